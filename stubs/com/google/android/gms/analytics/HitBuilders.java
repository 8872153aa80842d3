// Stand-in for Google Play services' analytics HitBuilders: build hits as Measurement Protocol parameter maps.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new HashMap<>();
        private int products;

        HitBuilder(String type) {
            map.put("&t", type);
        }

        T set(String key, String value) {
            map.put(key, value);
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            map.putAll(action.fields);
            return (T) this;
        }

        // Products are numbered from 1 in the order added: "&pr1nm", "&pr2nm", ...
        public T addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> e : product.fields.entrySet()) {
                map.put("&pr" + products + e.getKey(), e.getValue());
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) { return set("&ec", category); }
        public EventBuilder setAction(String action) { return set("&ea", action); }
        public EventBuilder setLabel(String label) { return set("&el", label); }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
