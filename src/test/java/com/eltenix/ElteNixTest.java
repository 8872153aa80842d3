/*
 * Robolectric tests for the clock check, the device id and the metric JSON helper, run against a
 * stub HTTP server. verify resets the verifier singleton and the stub before each case, so every
 * case makes a fresh server request. It then waits either for the listener or, for a broken reply,
 * for the request to arrive plus a grace period.
 */
package com.eltenix;

import android.content.Context;
import android.os.Build;
import com.eltenix.cheat.consts.TimeStatus;
import com.eltenix.cheat.timing.TimeVerifier;
import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.data.metrics.aggregated.AggregatedMetric;
import com.eltenix.core.identity.UdidProvider;
import com.eltenix.core.utils.IOUtils;
import com.valravan.kittypoppirates.Game;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import stubserver.StubServer;
import static com.eltenix.cheat.consts.TimeStatus.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ElteNixTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final List<TimeStatus> got = new ArrayList<>();

    /** A new verifier (it asks once per process) against this answer; null: listener not called. */
    private TimeStatus verify(String answer) throws Exception {
        // Without this reset, the next verify would reuse the answer from the first request.
        ReflectionHelpers.setStaticField(TimeVerifier.class, "instance", null);
        StubServer.reset();
        StubServer.answer("/web?f=get_current_time", answer);
        got.clear();
        TimeVerifier.getInstance().verify(got::add);
        // A reply starting with "{b" is the unparsable case, where the listener is expected never
        // to fire. The wait therefore ends when the request reaches the stub instead.
        boolean broken = answer.startsWith("{b");
        Game.waitFor(() -> !got.isEmpty() || broken && !StubServer.received("/web").isEmpty());
        // The extra 500 ms gives a late listener call time to show up, so a null result means it
        // really was not called.
        Thread.sleep(broken ? 500 : 0);
        Game.waitFor(() -> true);
        return got.isEmpty() ? null : got.get(0);
    }

    private static String at(long shift) {
        // The server answer is JSON whose time is the device's Unix seconds plus shift; a shift of
        // -7200 claims the server is two hours behind.
        return "{\"time\":" + (System.currentTimeMillis() / 1000 + shift) + "}";
    }

    /** Signed request; Valid, Forward, Rewind (server or saved time ahead); the cached server time runs on; empty: device time; broken: no call. */
    @Test
    public void verifyTime() throws Exception {
        Game.server();
        assertEquals(Valid, verify(at(0)));
        // The expected signed text: f, id and uid in key order with raw values, then the
        // application key appended once more, just as Request.getBody builds it.
        String plain = "f=get_current_timeid=kpp_eltenix_keyuid=" + Build.SERIAL + "kpp_eltenix_key";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), StubServer.received("/web").get(0).get("sig"));
        // A second verify on the same instance answers Valid again without a new request, which
        // the size check of 1 confirms.
        TimeVerifier.getInstance().verify(got::add);
        assertEquals(Arrays.asList(Valid, Valid), got);
        assertEquals(1, StubServer.received("/web").size());

        assertEquals(Forward, verify(at(-7200)));
        // Moving the clock on by the two hours the server was behind makes the device time and the
        // cached server time agree, so the next check is Valid.
        ShadowSystemClock.advanceBy(Duration.ofHours(2)); // the server's time went on, the device clock was set back
        TimeVerifier.getInstance().verify(got::add);
        assertEquals(Valid, got.get(1));
        assertEquals(Rewind, verify(at(7200)));
        // An empty reply, the request task's failure value, falls back to device time and so gives
        // Valid.
        assertEquals(Valid, verify(""));
        assertNull(verify("{broken"));
        // A saved time two hours ahead in the file "timed" gives Rewind even when the server
        // agrees, and the file keeps that value afterwards.
        String saved = "" + (System.currentTimeMillis() / 1000 + 7200);
        IOUtils.saveString(c, "timed", saved);
        assertEquals(Rewind, verify(at(0)));
        assertEquals(saved, IOUtils.loadString(c.getFileStreamPath("timed")));
    }

    /** Null without context; a stored id; else a new UUID, stored and returned again. */
    @Test
    public void udid() {
        assertNull(UdidProvider.getUdid(null));
        String id = UdidProvider.getUdid(c);
        UUID.fromString(id);
        assertEquals(id, UdidProvider.getUdid(c));
        assertEquals(id, IOUtils.loadString(c.getFileStreamPath("store_for_udid")));
        // Writing the file directly shows that later calls read the stored id back instead of
        // making a new one.
        IOUtils.saveString(c, "store_for_udid", "kept");
        assertEquals("kept", UdidProvider.getUdid(c));
    }

    /** Collections become JSON arrays; other values go in as given. */
    @Test
    public void putDataProperties() throws Exception {
        JSONObject json = new JSONObject();
        HashMap<String, Object> src = new HashMap<>();
        src.put("list", Arrays.asList(1, "b"));
        src.put("set", Collections.singleton("x"));
        src.put("n", 5);
        // An anonymous subclass is enough to reach putDataProperties. The list and the set both
        // become JSON arrays, while the number stays an Integer.
        new AggregatedMetric<Metric>("m", "c") {}.putDataProperties(json, src);
        assertEquals("[1,\"b\"]", json.getJSONArray("list").toString());
        assertEquals("x", json.getJSONArray("set").get(0));
        assertEquals(5, json.get("n"));
    }
}
