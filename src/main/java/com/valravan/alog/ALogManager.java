/*
 * Posts one log line to the log server as form fields: the cp keys, user id, event name and a list
 * of parameters. It goes through a Volley queue made lazily, and the reply or any error is only
 * traced.
 */
package com.valravan.alog;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valravan.util.AKey;
import com.valravan.util.ATrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's log lines to the publisher's log server.
 */
public class ALogManager {
    // One queue serves every call: each new one would start dispatcher threads that never stop.
    private static RequestQueue queue;

    /**
     * The parameters go as param1..paramN, in the order given.
     */
    public static void sendALog(final Context _context, final String _userID, final String _event, final String[] _params) {
        // Volley reads the fields on its own thread when it builds the body, so the caller's array
        // should not change after this call.
        StringRequest ALogRequest = new StringRequest(Request.Method.POST,
                "https://api.sdkvendor.example/mobile/api/alog.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ATrace.trace("alog :" + response);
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
                // A HashMap has no order, so the server tells the fields apart only by name.
                Map<String, String> params = new HashMap<>();
                params.put("cp_id", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"));
                params.put("cp_key", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_key"));
                params.put("cp_os", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_os"));
                params.put("user_id", _userID);
                params.put("event", _event);
                // For example, {"3","gold"} becomes param1=3 and param2=gold; an empty array sends
                // no paramN fields.
                for (int i = 0; i < _params.length; i++) {
                    params.put("param" + (i + 1), _params[i]);
                }
                return params;
            }
        };
        // Made from the first call's context, then reused by every later call.
        if (queue == null) queue = Volley.newRequestQueue(_context);
        queue.add(ALogRequest);
    }
}
