// Facebook SDK stand-in: AppEventsLogger, keeps the activations and events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

public class AppEventsLogger {
    // The app id of each activation (null: the default one).
    public static final ArrayList<String> activations = new ArrayList<>();
    // Each event: {name, valueToSum (Double or null), params (Bundle or null)}.
    public static final ArrayList<Object[]> events = new ArrayList<>();

    public static void activateApp(Context c) { activations.add(null); }
    public static void activateApp(Context c, String appId) { activations.add(appId); }
    public static AppEventsLogger newLogger(Context c) { return new AppEventsLogger(); }
    /**
     * The app id is dropped; the SDK logs this logger's events under it.
     */
    public static AppEventsLogger newLogger(Context c, String appId) { return new AppEventsLogger(); }
    public void logEvent(String name) { logEvent(name, null); }
    public void logEvent(String name, Bundle params) { events.add(new Object[] {name, null, params}); }
    public void logEvent(String name, double valueToSum, Bundle params) { events.add(new Object[] {name, valueToSum, params}); }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Bundle params = new Bundle();
        params.putString("fb_currency", currency.getCurrencyCode());
        logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, amount.doubleValue(), params);
    }
}
