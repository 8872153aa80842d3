// Facebook SDK stand-in: AppLinkData, an install's deferred link (none reaches this machine).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    private Uri targetUri;

    public interface CompletionHandler { void onDeferredAppLinkDataFetched(AppLinkData appLinkData); }

    public static void fetchDeferredAppLinkData(Context c, CompletionHandler h) {
        // The SDK calls back on a background thread; this stub calls on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> h.onDeferredAppLinkDataFetched(null));
    }

    public Uri getTargetUri() { return targetUri; }
}
