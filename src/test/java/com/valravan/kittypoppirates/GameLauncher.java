/*
 * Runs the game once through create, start, resume, pause, stop and destroy, and prints what each
 * step left behind: the stubbed SDKs, the permission request, the expansion-file manager and the
 * recorded native calls. It asserts nothing, so it fails only if a step throws. The prints follow
 * the lifecycle, so the values printed after stop and destroy show what those steps changed.
 */
package com.valravan.kittypoppirates;

import android.view.ViewGroup;

import com.eltenix.core.logic.SDKClient;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.toast.android.analytics.GameAnalytics;
import com.valravan.ads.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The start: Robolectric, as the device, runs AppActivity through its whole lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void launch() {
        ActivityController<AppActivity> game = Game.start();
        AppActivity activity = game.get();
        System.out.println("created, started, resumed: " + activity.getClass().getName());
        // The first child of android.R.id.content is the view that onCreate set as content; with
        // no content view, getChildAt(0) returns null and the chained call throws.
        System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
        System.out.println("permission asked: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        System.out.println("Facebook SDK initialised: " + (FacebookSdk.context != null) + ", app activations: " + AppEventsLogger.activations.size());
        System.out.println("Toast GameAnalytics: " + GameAnalytics.events);
        System.out.println("ElteNix SDK app key: " + SDKClient.getInstance().getApplicationKey() + ", foreground flag: " + SocialManager.instance().getActivatedElteNix());
        System.out.println("expansion file download active: " + DownloaderManager.IsObbDownloadActive() + ", complete: " + DownloaderManager.IsObbDownloadComplete());
        game.pause().stop();
        // This is the same flag printed before pause, so comparing the two lines shows that
        // stopping cleared it.
        System.out.println("paused, stopped; ElteNix foreground flag: " + SocialManager.instance().getActivatedElteNix());
        game.destroy();
        System.out.println("destroyed; ads module's last call: " + AdsManager.getInstance().lastCall);
        System.out.println("Google Analytics activity reports: " + GoogleAnalytics.getInstance(activity).reports);
        System.out.println("calls to the game's native side: " + ShadowSocialManager.calls);
    }
}
