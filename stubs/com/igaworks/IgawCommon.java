// Stand-in for the IGAWorks common SDK (analytics service): keeps each call it was given, one line each, in events.
package com.igaworks;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IgawCommon {
    /**
     * Calls stay here; the SDK sends them out.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setUserId(Context context, String userId) {
        events.add("setUserId " + userId);
    }

    public static void startSession(Activity activity) {
        events.add("startSession " + activity.getClass().getSimpleName());
    }

    public static void endSession() {
        events.add("endSession");
    }
}
