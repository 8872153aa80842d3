// Stand-in for the IGAWorks Adbrix SDK (analytics service): keeps each call it was given, one line each, in events.
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IgawAdbrix {
    /**
     * Calls stay here; the SDK sends them to its servers.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void firstTimeExperience(String name) {
        events.add("firstTimeExperience " + name);
    }

    public static void retention(String name) {
        events.add("retention " + name);
    }

    public static void buy(String name) {
        events.add("buy " + name);
    }

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod method) {
        events.add("purchase " + orderId + " " + product + " " + method);
    }
}
