package com.valravan.kittypoppirates;

import android.app.Application;

import com.eltenix.core.logic.SDKClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valravan.util.AKey;

/**
 * The game's Application: starts the ElteNix SDK and holds the one Google Analytics tracker.
 */
public class StarterApplication extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so later SDK calls find the key and the context already set.
        SDKClient.getInstance().init(this, AKey.getApiKeyFromManifest(this, "com.eltenix.app_key"));
    }

    /**
     * Made on first use, so every analytics call shares one tracker and its fields.
     */
    synchronized public Tracker getTracker() {
        // The method is synchronized, so two threads cannot make two trackers.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(AKey.getApiKeyFromManifest(this, "com.google.android.gms.analytics.trackingId"));
        }
        return mTracker;
    }
}
