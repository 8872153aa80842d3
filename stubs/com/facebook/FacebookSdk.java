// Facebook SDK stand-in: FacebookSdk, keeps its set-up state.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context context;
    public static boolean debugEnabled;

    /**
     * Only the application context is kept; the SDK also reads its app id and loads its state.
     */
    public static void sdkInitialize(Context c) { context = c.getApplicationContext(); }
    public static void setIsDebugEnabled(boolean enabled) { debugEnabled = enabled; }
}
