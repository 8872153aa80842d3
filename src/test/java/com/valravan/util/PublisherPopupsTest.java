/*
 * Checks the publisher popups: the banner flag, the banner dialog, the block popup, toast messages
 * and the update prompt. Tests that talk to a server start StubServer through Game.server, script
 * its answer for each path, and wait until the SDK logs a reply, since each request finishes
 * outside the test thread and reports back through the main looper. State carried between steps
 * lives in SocialManager's flag, AValue and SharedPreferences, which is why block() checks a
 * second activity after resetting AValue.
 */
package com.valravan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.*;

import com.valravan.abanner.ABannerManager;
import com.valravan.kittypoppirates.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublisherPopupsTest {
    /**
     * These are the paths that StubServer answers for the banner-flag request and the
     * latest-version-code request.
     */
    static final String FLAG = "/mobile/api/banner_ui_flag.php", UPDATE = "/mobile/api/get_versioncode.php";

    /** Idles until the SDK has logged the server's answer (each listener logs). */
    private static void answered() throws InterruptedException {
        // The log is cleared first so that an entry from an earlier request cannot end the wait.
        ShadowLog.clear();
        Game.waitFor(() -> !ShadowLog.getLogsForTag("AvocadoSDK").isEmpty());
    }

    private static void flag(AppActivity a, String body) throws InterruptedException {
        // A null body resets the server, so the request fails and the flag is left unchanged.
        if (body == null) StubServer.reset(); else StubServer.answer(FLAG, body);
        ABanner.checkFlagABanner(a);
        answered();
    }

    /** True before any answer; UI_FLAG other than "1" clears it, a network error keeps it, "1" sets it. */
    @Test
    public void bannerFlag() throws Exception {
        Game.server();
        AppActivity a = Game.start().get();
        assertTrue(SocialManager.getABannerFlag());
        flag(a, "{\"UI_FLAG\":\"0\"}");
        assertFalse(SocialManager.getABannerFlag());
        // The first FLAG request sent exactly these form parameters.
        assertEquals(Map.of("version", "2", "cp_id", "kpp_android", "cp_key", "kpp_cp_key", "cp_os", "android",
                "locale", "en"), StubServer.received(FLAG).get(0));
        flag(a, null);
        assertFalse(SocialManager.getABannerFlag());
        flag(a, "{\"UI_FLAG\":\"1\"}");
        assertTrue(SocialManager.getABannerFlag());
    }

    /** showABanner() shows the server's banner, a tap opens its target, close dismisses; the 5-arg form too. */
    @Test
    public void banner() throws Exception {
        Game.server();
        StubServer.answer("/mobile/api/get_banner.php", "{\"STAT_CODE\":\"1\",\"IMAGE_URL\":\"https://notice.example/b\","
                + "\"TARGET\":\"browser\",\"TARGET2\":\"https://x.example/e\"}");
        AppActivity a = Game.start().get();
        // This user id is added as a query parameter to every target URL opened from the banner.
        AValue.setUniqueUserID("u8");
        SocialManager.showABanner();
        Game.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ivABanner).performClick();
        // Target "browser" opens TARGET2 with k=1 and the user id added; the URL had no query, so
        // they follow a "?".
        assertEquals("https://x.example/e?k=1&kakao_id=u8", shadowOf(a).getNextStartedActivity().getDataString());
        d.findViewById(R.id.btnCloseABanner).performClick();
        assertFalse(d.isShowing());
        // Target "webview" loads in the dialog's WebView; this URL already has "?a=1", so only the
        // user id follows, after a "&".
        ABannerManager.showABanner(a, "https://notice.example/b", "webview", "https://x.example/w?a=1", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.ivABanner).performClick();
        WebView wv = ShadowDialog.getLatestDialog().findViewById(R.id.AWebview);
        assertEquals("https://x.example/w?a=1&kakao_id=u8", shadowOf(wv).getLastLoadedUrl());
    }

    /** STAT_CODE 2 stores the block and shows a non-cancellable dialog, others keep it, 1 clears; shown again after restart. */
    @Test
    public void block() throws Exception {
        AppActivity a = Game.start().get();
        SharedPreferences p = a.getSharedPreferences("block_kpp_android", 0);
        // STAT_CODE "2" saves the block and opens the dialog.
        ABlock.showBlockPopup(a, new JSONObject("{\"STAT_CODE\":\"2\"}"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        // STAT_CODE "3" neither blocks nor clears: the saved value stays "true" and no new dialog
        // opens.
        ABlock.showBlockPopup(a, new JSONObject("{\"STAT_CODE\":\"3\"}"));
        assertEquals("true", p.getString("block", null));
        assertSame(d, ShadowDialog.getLatestDialog());
        // Clearing AValue's in-memory flag and starting a new activity acts as a restart; the
        // block then comes back from the "block_kpp_android" preferences.
        AValue.setBlock(false);
        AppActivity b = Game.start().get();
        ABlock.showBlockPopup(b);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ABlock.showBlockPopup(b, new JSONObject("{\"STAT_CODE\":\"1\"}"));
        assertEquals("false", p.getString("block", null));
        // After "1" saved "false", the form without JSON opens nothing new.
        ABlock.showBlockPopup(b);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /** makeText with the text view the platform gives apps targeting SDK < 30 (Robolectric's has none). */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context c, CharSequence text, int duration) {
            Toast t = ShadowToast.makeText(c, text, duration);
            // Attaching the platform's text view gives the toast a view, as it would have for
            // targets below SDK 30.
            t.setView(ToastPresenter.getTextToastView(c, text));
            return t;
        }
    }

    /** A long centred toast; the JSON form shows MESSAGE only for STAT_CODE "4". */
    @Test
    @Config(shadows = TextToast.class)
    public void popup() throws Exception {
        AppActivity a = Game.start().get();
        // STAT_CODE "4" is shown and "1" is ignored, so only one toast is counted.
        APopup.showPopup(a, new JSONObject("{\"STAT_CODE\":\"4\",\"MESSAGE\":\"Hi\"}"));
        APopup.showPopup(a, new JSONObject("{\"STAT_CODE\":\"1\",\"MESSAGE\":\"No\"}"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
        Toast t = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, t.getDuration());
        assertEquals(Gravity.CENTER, t.getGravity());
    }

    /** Apps targeting SDK 30+ get a text toast with no view: it is still shown. */
    @Test
    public void popupWithoutView() {
        APopup.showPopup(Game.start().get(), "Hi");
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
    }

    /** Equal, lower, 0 and unreadable codes show nothing; a newer one a non-cancellable dialog opening the store. */
    @Test
    public void updateDialog() throws Exception {
        Game.server();
        AppActivity a = Game.start().get();
        // "1" equals the installed code, so nothing opens; "-1" is lower, "0" is zero and "v2"
        // cannot be read, so these show nothing either. The last answer, " 2\n", is read as 2 once
        // trimmed, which is newer than 1, so it opens the dialog checked below.
        for (String code : new String[]{"1", "-1", "0", "v2", " 2\n"}) {
            assertNull(ShadowDialog.getLatestDialog());
            StubServer.answer(UPDATE, code);
            AUpdate.showUpdatePopup(a);
            answered();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.btnAUpdate).performClick();
        assertEquals("market://details?id=com.valravan.kittypoppirates",
                shadowOf(a).getNextStartedActivity().getDataString());
    }
}
