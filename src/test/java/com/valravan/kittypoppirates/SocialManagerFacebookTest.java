/*
 * Drives SocialManager's Facebook login, game-request, invite and share flows against the stubbed
 * Facebook SDK. Each flow starts a dialog activity for result; answer() checks the dialog's action
 * and feeds back a result the way the SDK's CallbackManager would get one. What SocialManager
 * hands the game lands in ShadowSocialManager.calls. Several checks assert the list is still empty
 * right after a result, because those calls wait for the GL thread, which runs on the main looper
 * here, and only appear once the looper is idled.
 */
package com.valravan.kittypoppirates;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.share.widget.GameRequestDialog;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import java.util.Arrays;
import static android.app.Activity.*;
import static android.os.Looper.getMainLooper;
import static com.facebook.login.LoginManager.*;
import static com.valravan.kittypoppirates.ShadowSocialManager.calls;
import static com.valravan.kittypoppirates.SocialManager.*;
import static java.util.Collections.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerFacebookTest {
    /**
     * The Graph stub returns this JSON, and fillAppFriends receives exactly the same text, so the
     * friend list passes through unchanged.
     */
    private static final String FRIENDS = "[{\"id\":\"7\",\"name\":\"Bo\"}]";
    private static final String LOGIN = "com.facebook.LOGIN";
    private static final String LOADED = "OnProceedeAfterFacebookDataUpdated";

    private AppActivity a;
    private ShadowActivity s;

    /**
     * Launches the game, drains every activity-for-result that the launch started, logs out so no
     * token carries over in static state from an earlier test, and clears the recorded calls.
     */
    private void start() {
        a = Game.start().get();
        s = shadowOf(a);
        while (s.getNextStartedActivityForResult() != null) ;
        logout();
        calls.clear();
    }

    /**
     * Takes the next intent started for result, fails if its action is not the expected dialog's,
     * delivers code and data as that dialog's result, and returns the intent so the caller can
     * check what was sent.
     */
    private Intent answer(String action, int code, Intent data) {
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        s.receiveResult(r.intent, code, data);
        return r.intent;
    }

    /** login() → login dialog → token result → profile and friends handed to the game on the GL thread. */
    @Test
    public void loginLoadsProfileAndFriends() throws Exception {
        start();
        GraphRequest.setFriends(new JSONArray(FRIENDS));
        login();
        answer(LOGIN, RESULT_OK, new Intent().putExtra(TOKEN, "tk").putExtra(USER_ID, "42")
                .putExtra(NAME, "Ann Lee").putExtra(FIRST_NAME, "Ann").putExtra(PICTURE, "http://p/a.png"));
        ShadowLooper main = shadowOf(getMainLooper());
        // The batch replies from outside the main looper; this waits up to 500 × 10 ms = 5 s for
        // that reply to be queued.
        for (int i = 0; main.isIdle() && i < 500; i++) Thread.sleep(10);
        main.runOneTask(); // the batch's answers: what they hand the game waits for the GL thread
        // After that single task nothing has reached the game yet.
        assertEquals(emptyList(), calls);
        Game.waitFor(() -> calls.contains(LOADED));
        // The game receives the profile first, then the friends, then the signal that loading is
        // done.
        assertEquals(Arrays.asList("callupdateProfileData", "fillAppFriends " + FRIENDS, LOADED), calls);
        String got = "";
        for (String k : new String[] {"name", "id", "first_name", "picture", "token"})
            got += getCurrentUserParam(k) + "|";
        assertEquals("Ann Lee|42|Ann|http://p/a.png|tk|", got);
    }

    /** Cancel and error: flag reset, false sent on the GL thread; no network: no login. */
    @Test
    public void failedLoginReportsFalse() throws Exception {
        start();
        // Two failures are tried: an empty intent delivered as RESULT_CANCELED is a cancel, and an
        // intent carrying CallbackManager.ERROR delivered as RESULT_OK is an error.
        for (Intent r : new Intent[] {new Intent(), new Intent().putExtra(CallbackManager.ERROR, "x")}) {
            login();
            // The flag turns true as soon as login() starts, before any result arrives.
            assertTrue(isFacebookLogedIn());
            answer(LOGIN, r.hasExtra(CallbackManager.ERROR) ? RESULT_OK : RESULT_CANCELED, r);
            assertFalse(isFacebookLogedIn());
            assertEquals(emptyList(), calls);
            Game.waitFor(() -> true);
            // Only after the looper has run does the game receive exactly one "setLoginResult
            // false".
            assertEquals(singletonList("setLoginResult false"), calls);
            calls.clear();
        }
        // With no active network, login() neither sets the flag nor starts a dialog.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login();
        assertFalse(isFacebookLogedIn());
        assertNull(s.getNextStartedActivityForResult());
    }

    /** Types 0..3 send the recipients to the game; type 4 shows nothing, a later result sends nothing. */
    @Test
    public void requestDialogResultGoesToGame() {
        start();
        for (int t = 0; t <= 3; t++) {
            // "1,2" and "hi" become the to and message extras of the request dialog.
            showRequestDialog("1,2", "hi", t);
            Intent sent = answer("com.facebook.GAME_REQUEST", RESULT_OK,
                    new Intent().putExtra(GameRequestDialog.RECIPIENTS, new String[] {"1", "2"}));
            assertEquals("1,2 hi", sent.getStringExtra("to") + " " + sent.getStringExtra("message"));
            // The game receives JSON built from the type and the recipients in the result; for
            // type 2 this is {"type":2,"friends":["1","2"]}.
            assertEquals(singletonList("sendMessagesToFriends {\"type\":" + t + ",\"friends\":[\"1\",\"2\"]}"), calls);
            calls.clear();
        }
        showRequestDialog("1", "hi", 1);
        // Takes the type-1 dialog off the queue without answering it.
        s.getNextStartedActivityForResult();
        showRequestDialog("1", "hi", 4);
        assertNull(s.getNextStartedActivityForResult());
        a.onActivityResult(GameRequestDialog.REQUEST_CODE, RESULT_OK,
                new Intent().putExtra(GameRequestDialog.RECIPIENTS, new String[] {"1"}));
        assertEquals(emptyList(), calls);
    }

    /** Late profile, logout, auto login once; invite and wall post content. */
    @Test
    public void deferredProfileAutoLoginAndDialogs() throws Exception {
        start();
        login();
        // This login result has a token and a user id but no profile fields.
        answer(LOGIN, RESULT_OK, new Intent().putExtra(TOKEN, "t2").putExtra(USER_ID, "9"));
        Game.waitFor(() -> true);
        // With no profile yet, nothing reaches the game.
        assertEquals(emptyList(), calls);
        // Setting a profile later starts the data load, and the profile's name becomes the current
        // user's name.
        Profile.setCurrentProfile(new Profile("Cy", "Cy Po", "u"));
        Game.waitFor(() -> calls.contains(LOADED));
        assertEquals("Cy Po", getCurrentUserParam("name"));

        logout();
        // logout clears both SocialManager's login flag and isLoggedIn.
        assertFalse(isFacebookLogedIn() || isLoggedIn());
        calls.clear();
        // A stored token lets ActivateAutoLogin load the user's data without opening a dialog.
        AccessToken.setCurrentAccessToken(new AccessToken("t3", "9"));
        ActivateAutoLogin();
        Game.waitFor(() -> calls.contains(LOADED));
        // A second call must not load again, which the count of exactly one LOADED below checks.
        ActivateAutoLogin();
        Game.waitFor(() -> true);
        assertEquals(1, frequency(calls, LOADED));

        inviteFriends();
        Intent i = s.getNextStartedActivityForResult().intent;
        // The invite carries the app link and the preview image taken from string resources.
        assertEquals(a.getString(R.string.appLinkUrl) + a.getString(R.string.previewImageUrl),
                i.getStringExtra("applink_url") + i.getStringExtra("preview_image_url"));
        // The arguments are title, description, message, link and image; og:description carries
        // the message "M", not the description "D".
        postOnWall("T", "D", "M", "http://l", "http://i");
        Bundle o = s.getNextStartedActivityForResult().intent.getBundleExtra("object");
        assertEquals("T M http://l http://i", o.getString("og:title") + " " + o.getString("og:description")
                + " " + o.getString("og:url") + " " + o.getString("og:image"));
    }
}
