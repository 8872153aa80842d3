/*
 * Checks AppActivity under Robolectric: a full launch, pause, stop and destroy, then how
 * storage-permission results and the back key change shared state. Each test starts the activity
 * through Game.start, which clears the recorded native calls, so assertions on
 * ShadowSocialManager.calls see only that test's calls. The singletons SocialManager and
 * AdsManager hold the state checked after each lifecycle step.
 */
package com.valravan.kittypoppirates;

import android.Manifest;
import android.content.pm.PackageManager;

import com.valravan.ads.AdsManager;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Create to destroy: GL view, plugins and SocialManager, the permission asked, the ElteNix flag. */
    @Test
    public void launchesThroughItsLifecycle() {
        ActivityController<AppActivity> game = Game.start();
        AppActivity activity = game.get();

        // By the time setup() returns, onCreate has already put the GL view into PluginWrapper and
        // registered SocialManager as a plugin listener.
        assertTrue(PluginWrapper.glSurfaceView instanceof AndroidGLSurfaceView);
        assertTrue(PluginWrapper.listeners.contains(SocialManager.instance()));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertTrue(SocialManager.instance().getActivatedElteNix());

        // The controller pauses before it stops, as Android does; stopping clears the foreground
        // flag that starting set and reports the exit to the native side.
        game.pause().stop();
        assertFalse(SocialManager.instance().getActivatedElteNix());
        assertTrue(ShadowSocialManager.calls.contains("OnApplicationExit"));
        game.destroy();
        // Destroy is passed on to the ads module, and its last recorded call shows that it ran.
        assertEquals("onDestroy", AdsManager.getInstance().lastCall);
    }

    /** Only a granted first result sets the flag; an empty (cancelled) or denied one leaves it. */
    @Test
    public void permissionResultSetsTheFlag() {
        AppActivity activity = Game.start().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 1 with an empty result array stands for a dialog the user dismissed.
        activity.onRequestPermissionsResult(1, storage, new int[0]);
        assertFalse(AppActivity.isHasPermisssion());
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(AppActivity.isHasPermisssion());
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppActivity.isHasPermisssion());
    }

    /** With no ad on screen, back finishes the activity and asks for the game's exit scene. */
    @Test
    public void backKeyFinishesAndShowsTheExitScene() {
        AppActivity activity = Game.start().get();
        // No ad is showing here, so the back key goes straight to finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowSocialManager.calls.contains("callExitScene"));
    }
}
