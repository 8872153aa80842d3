/*
 * Starts Toast GameAnalytics with the manifest key and the user id from AValue, then reports
 * purchases in won. initToast casts its context to Activity, so it must be given one.
 */
package com.valravan.util;

import android.app.Activity;
import android.content.Context;

import com.toast.android.analytics.GameAnalytics;

public class AToast {
    public static void initToast( Context _mContext ) {

        GameAnalytics.setDebugMode( false );
        GameAnalytics.initializeSdk(_mContext, AKey.getApiKeyFromManifest(_mContext, "com.toast.android.analytics.key"),
                "YOUR_COMPANY_ID",
                "1.0",
                true);
        GameAnalytics.setUserId(AValue.getUniqueUserID(), true);
        GameAnalytics.traceActivation( (Activity) _mContext );
    }

    public static void sendPurchase(String _col_value1) {
        // The one value serves as the item name suffix and as both price fields: "5000" traces
        // item_5000 at 5000.
        GameAnalytics.tracePurchase("item_" + _col_value1,
                Float.parseFloat(_col_value1),
                Float.parseFloat(_col_value1),
                "KRW",
                1);
    }

    public static void sendPurchase(Context _context, String _price, String _productID, String _orderID, String _productName) {
        GameAnalytics.tracePurchase( _productName,
                Float.parseFloat(_price),
                Float.parseFloat(_price),
                "KRW",
                1);
    }
}
