/*
 * Robolectric tests for the notice list: the request it posts, which items it lists, its throttle,
 * and what a tap on each kind of item does. Each test answers the notice endpoint with a JSON list
 * of items and starts the game activity. It then waits for an ANoticeDialog to appear before
 * reading its ListView.
 */
package com.valravan.anotice;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import com.loopj.android.image.SmartImageView;
import com.valravan.kittypoppirates.*;
import com.valravan.util.AValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANoticeTest {
    static final String URL = "/mobile/api/get_images_banner.php";

    /**
     * Sets the notice reply, a STAT_CODE "1" object holding the given items, before the activity
     * starts.
     */
    private AppActivity start(String items) throws Exception {
        Game.server();
        StubServer.answer(URL, "{\"STAT_CODE\":\"1\",\"IMAGE_VIEW\":[" + items + "]}");
        return Game.start().get();
    }

    private static ListView list() throws InterruptedException {
        Game.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ANoticeDialog);
        return ShadowDialog.getLatestDialog().findViewById(R.id.aNoticelistView);
    }

    /** showANotice posts the keys, lists only items with a small image (loaded), throttles 1.5 s; close dismisses. */
    @Test
    public void noticeFlow() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7x5 PNG, so the loaded picture can be recognised by its width of 7.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The first item has no SMALL_IMAGE_URL, so only the second one should be listed.
        start("{\"TARGET\":\"x\"},{\"SMALL_IMAGE_URL\":\"https://notice.example/s.png\"}");
        StubServer.file("/s.png", png.toByteArray());
        SocialManager.showANotice();
        // Two calls back to back; the log count of 1 below shows that the second was dropped by
        // the throttle.
        SocialManager.showANotice();
        ListView lv = list();
        assertEquals(1, ShadowLog.getLogsForTag("AvocadoSDK").stream().filter(l -> l.msg.equals("showANotice")).count());
        // The recorded request holds version 2 beside the posted cp keys and locale, and nothing
        // else.
        assertEquals(Map.of("version", "2", "cp_id", "kpp_android", "cp_key", "kpp_cp_key", "cp_os", "android",
                "locale", "en"), StubServer.received(URL).get(0));
        assertEquals(1, lv.getAdapter().getCount());
        SmartImageView iv = (SmartImageView) lv.getAdapter().getView(0, null, lv);
        Game.waitFor(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 7);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnCloseANotice).performClick();
        assertFalse(d.isShowing());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling the main looper for 1.5 s passes the throttle window, so the next showANotice
        // opens a new dialog.
        main.idleFor(Duration.ofMillis(1500));
        SocialManager.showANotice();
        Game.waitFor(() -> ShadowDialog.getLatestDialog() != d);
        main.idleFor(Duration.ofMillis(1500));
    }

    /** Taps: webview dialog (close dismisses), browser with the user id, other target's IMAGE_URL as full banner. */
    @Test
    public void tapTargets() throws Exception {
        String s = "{\"SMALL_IMAGE_URL\":\"https://notice.example/n\",";
        // Four items, one for each tap path: webview, browser without a query, browser with a
        // query, and another target with a large image.
        AppActivity a = start(s + "\"TARGET\":\"webview\",\"TARGET2\":\"https://w.example/p?a=1\"},"
                + s + "\"TARGET\":\"browser\",\"TARGET2\":\"https://b.example/p\"},"
                + s + "\"TARGET\":\"browser\",\"TARGET2\":\"https://b.example/p?x=2\"},"
                + s + "\"TARGET\":\"event\",\"IMAGE_URL\":\"https://notice.example/big\"}");
        AValue.setUniqueUserID("u7");
        ANoticeManager.showANotice(a);
        ListView lv = list();
        lv.getAdapter().getView(0, null, lv).performClick();
        Dialog web = ShadowDialog.getLatestDialog();
        WebView wv = web.findViewById(R.id.AWebview);
        // The webview gets the user id joined with "&", because its URL already has a query.
        assertEquals("https://w.example/p?a=1&kakao_id=u7", shadowOf(wv).getLastLoadedUrl());
        web.findViewById(R.id.btnCloseAWebview).performClick();
        assertFalse(web.isShowing());
        lv.getAdapter().getView(1, null, lv).performClick();
        // With no query in TARGET2, "?k=1&" is inserted before the user id.
        assertEquals("https://b.example/p?k=1&kakao_id=u7", shadowOf(a).getNextStartedActivity().getDataString());
        lv.getAdapter().getView(2, null, lv).performClick();
        // With a query already present, only "&" joins the user id.
        assertEquals("https://b.example/p?x=2&kakao_id=u7", shadowOf(a).getNextStartedActivity().getDataString());
        lv.getAdapter().getView(3, null, lv).performClick();
        // The banner is recognised by its ivABanner view, the one ABannerManager looks up.
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertNotNull(banner.findViewById(R.id.ivABanner));
    }

    /** A STAT_CODE other than "1", or broken JSON, shows nothing. */
    @Test
    public void otherCodeShowsNothing() throws Exception {
        AppActivity a = start("");
        // A STAT_CODE of 0 and a reply cut off mid-object must both end with only a trace and no
        // dialog.
        for (String body : new String[]{"{\"STAT_CODE\":\"0\",\"IMAGE_VIEW\":[]}", "{\"STAT_CODE\""}) {
            StubServer.answer(URL, body);
            ANoticeManager.showANotice(a);
            ShadowLog.clear();
            // The log is cleared first, so the wait ends on the trace from this reply and the
            // dialog check runs only after the reply was handled.
            Game.waitFor(() -> !ShadowLog.getLogsForTag("AvocadoSDK").isEmpty());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
