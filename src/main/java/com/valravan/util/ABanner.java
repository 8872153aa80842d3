/*
 * Queries the server for the banner flag, stores the result in AValue, and passes banner display
 * on to ABannerManager. checkFlagABanner posts the app's manifest credentials and locale as form
 * fields. The reply arrives later in Volley's callback, so AValue.getFlagABanner keeps its earlier
 * value (true by default) until then.
 */
package com.valravan.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valravan.abanner.ABannerManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ABanner {
    // One queue serves every call: each new one would start dispatcher threads that never stop.
    private static RequestQueue queue;

    public static void showABanner(Context mContext) {
        ABannerManager.showABanner(mContext);
    }

    public static void checkFlagABanner(final Context mContext) {
        // The queue is built from the first context passed in and reused on every later call.
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest ABannerRequest = new StringRequest(Request.Method.POST,
                "https://api.sdkvendor.example/mobile/api/banner_ui_flag.php?version=2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "1" turns the banner on and any other string turns it off; a missing
                            // UI_FLAG key or a non-JSON body throws instead and leaves the flag as
                            // it was.
                            if (jsonObject.getString("UI_FLAG").equals("1")) {
                                AValue.setFlagABanner(true);
                            } else {
                                AValue.setFlagABanner(false);
                            }

                            ATrace.trace("banner_ui_flag :" + response);
                        } catch (JSONException e) {
                            ATrace.trace("banner_ui_flag error" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ATrace.trace("" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cp_id", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_id"));
                params.put("cp_key", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_key"));
                params.put("cp_os", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_os"));
                params.put("locale", ALocale.getCurrentDefaultLocaleStr(mContext));
                return params;
            }
        };
        queue.add(ABannerRequest);
    }
}
