// Stand-in for Google Play services' analytics Product: its fields under Measurement Protocol product keys.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    public final Map<String, String> fields = new HashMap<>();

    public Product setId(String id) { fields.put("id", id); return this; }
    public Product setName(String name) { fields.put("nm", name); return this; }
    public Product setCategory(String category) { fields.put("ca", category); return this; }
    public Product setPrice(double price) { fields.put("pr", String.valueOf(price)); return this; }
    public Product setQuantity(int quantity) { fields.put("qt", String.valueOf(quantity)); return this; }
}
