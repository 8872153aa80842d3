/*
 * Writes every SDK trace message to logcat at debug level under one tag.
 */
package com.valravan.util;

import android.util.Log;

public class ATrace {
    public static void trace(String _msg) {
        Log.d("AvocadoSDK", _msg);
    }
}
