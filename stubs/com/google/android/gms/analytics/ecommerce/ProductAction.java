// Stand-in for Google Play services' analytics ProductAction: its fields under Measurement Protocol keys.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public ProductAction setTransactionAffiliation(String affiliation) { fields.put("&ta", affiliation); return this; }
    public ProductAction setTransactionRevenue(double revenue) { fields.put("&tr", String.valueOf(revenue)); return this; }
}
