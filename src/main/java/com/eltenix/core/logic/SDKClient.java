/*
 * Process-wide singleton for the application context and key that init stores. Request signing and
 * event logging read them from here, and they are null until init has run.
 */
package com.eltenix.core.logic;

import android.content.Context;

public class SDKClient {
    private static final SDKClient instance = new SDKClient();
    private Context context;
    private String applicationKey;

    public static SDKClient getInstance() {
        return instance;
    }

    public void init(Context context, String applicationKey) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held past its life.
        this.context = context.getApplicationContext();
        this.applicationKey = applicationKey;
    }

    public Context getContext() {
        return context;
    }

    public String getApplicationKey() {
        return applicationKey;
    }
}
