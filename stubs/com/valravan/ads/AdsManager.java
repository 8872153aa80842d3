// Stand-in for the game's ads module (its ad networks cannot be had): follows the activity's lifecycle; no ad is ever on screen.
package com.valravan.ads;

import android.app.Activity;
import android.content.Context;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    public Activity activity;
    public String lastCall;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void Init(Activity activity, Context context) {
        this.activity = activity;
        lastCall = "Init";
    }

    public void onStart(Activity a) { lastCall = "onStart"; }
    public void onResume(Activity a) { lastCall = "onResume"; }
    public void onPause(Activity a) { lastCall = "onPause"; }
    public void onStop(Activity a) { lastCall = "onStop"; }
    public void onDestroy(Activity a) { lastCall = "onDestroy"; }

    public boolean onBackPressed() {
        return false;
    }
}
