/*
 * Starts the Facebook SDK, passes any deferred app link to Toast GameAnalytics as an install
 * source, and logs purchases in won. initFacebook stores the context that sendPurchase later uses,
 * so it must run first.
 */
package com.valravan.util;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.toast.android.analytics.GameAnalytics;

import java.math.BigDecimal;
import java.util.Currency;

public class AFacebook {

    static Context mContext;

    public static void initFacebook(final Context _context) {
        ATrace.trace("initFacebook");
        mContext = _context;

        FacebookSdk.sdkInitialize(_context);
        FacebookSdk.setIsDebugEnabled(false);

        AppLinkData.fetchDeferredAppLinkData(_context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // Process app link data
                        if (appLinkData != null) {
                            ATrace.trace("appLinkData:" + appLinkData);
                            // The callback runs only after the fetch finishes; a null result means
                            // no deferred link was found, and nothing is traced.
                            GameAnalytics.traceFacebookInstall(_context, String.valueOf(appLinkData.getTargetUri() ));
                        }
                    }
                });

        AppEventsLogger.activateApp(_context, AKey.getApiKeyFromManifest(_context, "com.facebook.sdk.ApplicationId"));
    }

    public static void sendPurchase(String _price) {

        AppEventsLogger.activateApp(mContext, AKey.getApiKeyFromManifest(mContext, "com.facebook.sdk.ApplicationId"));

        AppEventsLogger logger = AppEventsLogger.newLogger(mContext, AKey.getApiKeyFromManifest(mContext, "com.facebook.sdk.ApplicationId"));
        try {
            // Only whole-number prices are logged: "1200" becomes 1200 KRW, while "12.5" or an
            // empty string throws NumberFormatException, which is caught, and the purchase is
            // dropped.
            logger.logPurchase(BigDecimal.valueOf(Long.parseLong(_price)), Currency.getInstance("KRW"));
        } catch (NumberFormatException e) {
        }
    }

}
