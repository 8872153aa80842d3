/*
 * Fetches the current banner and shows it as a dialog. The one-argument showABanner posts the cp
 * keys and locale through the shared Volley queue. When the reply holds STAT_CODE "1", it calls
 * the five-argument overload. That overload builds the dialog from layout and view ids resolved by
 * name, loads the image, and wires the image tap and the close button. Errors and bad JSON are
 * only traced.
 */
package com.valravan.abanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.image.SmartImageView;
import com.valravan.util.AKey;
import com.valravan.util.ALocale;
import com.valravan.util.ATrace;
import com.valravan.util.AValue;
import com.valravan.webview.AWebviewManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen banner: one image with a close button; a tap on the image goes to the banner's
 * target the way the notice list does.
 */
public class ABannerManager {
    // One queue serves every call: each new one would start dispatcher threads that never stop.
    private static RequestQueue queue;

    /**
     * Asks the server for the current banner and shows it when STAT_CODE is "1".
     */
    public static void showABanner(final Context mContext) {
        // Volley delivers both listeners on the main thread, so the dialog can be built straight
        // from onResponse.
        StringRequest ABannerRequest = new StringRequest(Request.Method.POST,
                "https://api.sdkvendor.example/mobile/api/get_banner.php?version=2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ATrace.trace("get_banner :" + response);
                        try {
                            JSONObject banner = new JSONObject(response);
                            // getString throws when STAT_CODE is missing, and the catch below only
                            // traces that. optString gives "" for any other missing field.
                            if (banner.getString("STAT_CODE").equals("1")) {
                                showABanner(mContext, banner.optString("IMAGE_URL"), banner.optString("TARGET"),
                                        banner.optString("TARGET2"), banner.optString("TARGET3"));
                            }
                        } catch (JSONException e) {
                            ATrace.trace("get_banner error" + e);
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
                // Volley calls getParams when it builds the body, so the manifest values and the
                // locale are read at send time, not when showABanner is called.
                Map<String, String> params = new HashMap<>();
                params.put("cp_id", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_id"));
                params.put("cp_key", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_key"));
                params.put("cp_os", AKey.getApiKeyFromManifest(mContext, "com.valravan.cp_os"));
                params.put("locale", ALocale.getCurrentDefaultLocaleStr(mContext));
                return params;
            }
        };
        // The queue is made lazily from the first caller's context and reused for every later
        // request.
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        queue.add(ABannerRequest);
    }

    /**
     * TARGET "webview" opens TARGET2 in the web view dialog, "browser" opens it in the browser with
     * the user id appended; other targets only show the image.
     */
    public static void showABanner(final Context mContext, String _imageUrl, final String _target, final String _target2, String _target3) {
        final Dialog abanner = new Dialog(mContext);
        abanner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Ids are resolved by name at run time, so the app must ship a layout named abanner with
        // views named ivABanner and btnCloseABanner.
        abanner.setContentView(mContext.getResources().getIdentifier("abanner", "layout", mContext.getPackageName()));
        // A full-screen size plus a transparent background lets the layout cover the screen with
        // no dialog frame showing around it.
        abanner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        abanner.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        SmartImageView ivABanner = abanner.findViewById(mContext.getResources().getIdentifier("ivABanner", "id", mContext.getPackageName()));
        // The image loads in the background, so the dialog can appear before the picture does.
        ivABanner.setImageUrl(_imageUrl);
        ivABanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the fetch path TARGET is never null, because optString gives "" for a missing
                // one. That value matches neither branch, so the tap does nothing.
                if (_target.equals("webview")) {
                    AWebviewManager.showAWebview(mContext, _target2);
                } else if (_target.equals("browser")) {
                    // With no query, "?k=1&" starts one: …/p becomes …/p?k=1&kakao_id=u7. With a
                    // query, only "&" is added: …/p?x=2 becomes …/p?x=2&kakao_id=u7.
                    String url = _target2 + (_target2.contains("?") ? "&" : "?k=1&") + "kakao_id=" + AValue.getUniqueUserID();
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        Button btnCloseABanner = abanner.findViewById(mContext.getResources().getIdentifier("btnCloseABanner", "id", mContext.getPackageName()));
        btnCloseABanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image leaves the banner showing; this button, or the back key (a
                // Dialog is cancelable by default), closes it.
                abanner.dismiss();
            }
        });
        abanner.show();
    }
}
