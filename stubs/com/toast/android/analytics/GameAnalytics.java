// Stand-in for the Toast GameAnalytics SDK (analytics service): keeps each call it was given, one line each, in events.
package com.toast.android.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameAnalytics {
    /**
     * Calls stay here; the SDK sends them to its servers.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void initializeSdk(Context context, String appKey, String companyId, String appVersion, boolean useLoggingUserId) {
        events.add("initializeSdk " + appKey + " " + companyId + " " + appVersion + " " + useLoggingUserId);
    }

    public static void setDebugMode(boolean debug) {
        events.add("setDebugMode " + debug);
    }

    public static void setUserId(String userId, boolean useCampaignOrPromotion) {
        events.add("setUserId " + userId + " " + useCampaignOrPromotion);
    }

    public static void traceActivation(Activity activity) {
        events.add("traceActivation " + activity.getClass().getSimpleName());
    }

    public static void tracePurchase(String itemCode, float payment, float unitCost, String currency, int level) {
        events.add("tracePurchase " + itemCode + " " + payment + " " + unitCost + " " + currency + " " + level);
    }

    public static void traceFacebookInstall(Context context, String targetUri) {
        events.add("traceFacebookInstall " + targetUri);
    }
}
