/*
 * Checks SocialManager's static helpers that query the device: opening the store page, reading
 * network state, and formatting model and Android version. Robolectric's package manager and
 * connectivity manager are given the answers each case needs. Each started activity is read back
 * from the shadow activity.
 */
package com.valravan.kittypoppirates;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerDeviceTest {

    /**
     * Registers an activity for ACTION_VIEW on the given URI, so the package manager reports that
     * something can open it; the package and class names are not checked.
     */
    private static void handles(AppActivity activity, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /** The store app when one takes market://, else the Play Store web page. */
    @Test
    public void storePage() {
        AppActivity activity = Game.start().get();
        // With checkActivities on, starting an intent that no activity resolves throws, so each
        // launch below proves its URI was resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        handles(activity, "http://play.google.com/store/apps/details?id=com.valravan.kittypoppirates");
        // Only the web URI resolves at this point, so showMarketRatePage falls back to it.
        SocialManager.showMarketRatePage();
        assertEquals("http://play.google.com/store/apps/details?id=com.valravan.kittypoppirates",
                shadowOf(activity).getNextStartedActivity().getDataString());

        handles(activity, "market://details?id=com.valravan.kittypoppirates");
        SocialManager.showMarketRatePage();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.valravan.kittypoppirates", market.getDataString());
        // Masking with these bits checks that all three are set, without ruling out other flags.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(flags, market.getFlags() & flags);
    }

    /** Available needs a connected network; connected counts any active one. Device info strings. */
    @Test
    public void networkStateAndDeviceInfo() {
        AppActivity activity = Game.start().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is CONNECTING is active but not connected, so isNetworkAvailable is false
        // while isNetworkConnected is true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(SocialManager.isNetworkAvailable());
        assertTrue(SocialManager.instance().isNetworkConnected());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SocialManager.isNetworkAvailable());
        // With no active network both report false instead of throwing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(SocialManager.isNetworkAvailable());
        assertFalse(SocialManager.instance().isNetworkConnected());

        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        // The plain form joins model and release with " / "; the URL form puts a parameter name
        // before each, fixes osType to Android, and keeps the space in the model as it is.
        assertEquals("Pixel 9 / 15", SocialManager.getDeviceInfo());
        assertEquals("&device=Pixel 9&osType=Android&osVersion=15", SocialManager.getDeviceInfoInUrl());
    }
}
