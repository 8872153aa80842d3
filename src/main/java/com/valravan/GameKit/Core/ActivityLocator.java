package com.valravan.GameKit.Core;

import android.app.Activity;

/**
 * Keeps the game's main activity for the SDK parts that are set up after it.
 */
public class ActivityLocator {
    private static Activity mainActivity;

    /**
     * Only the last activity passed in is kept.
     */
    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }
}
