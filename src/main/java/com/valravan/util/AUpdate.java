/*
 * Asks the server for the newest version code and, if it is higher than the installed one, shows a
 * dialog that cannot be dismissed and that opens the app's store page. The request posts the
 * manifest credentials as form fields. The comparison and the dialog run later in Volley's
 * response callback on the main thread. The two static fields hold the last values compared and
 * are shared across calls.
 */
package com.valravan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class AUpdate {
    /**
     * Last version code the server returned, or 0 when the reply was not an integer.
     */
    static int updateVersionCode;
    /**
     * Installed version code read in the callback, or 0 when the package lookup failed.
     */
    static int nowAppVersionCode;
    // One queue serves every call: each new one would start dispatcher threads that never stop.
    private static RequestQueue queue;

    public static void showUpdatePopup(final Context _context) {

        if (queue == null) queue = Volley.newRequestQueue( _context );
        StringRequest AUpdateRequest = new StringRequest(Request.Method.POST,
                "https://api.sdkvendor.example/mobile/api/get_versioncode.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ATrace.trace(response);
                        try {
                            // Trimming lets a reply with a trailing newline, such as "12\n", still
                            // parse as 12.
                            updateVersionCode = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            // an unreadable response means no update
                            updateVersionCode = 0;
                        }
                        nowAppVersionCode = 0;
                        try {
                            nowAppVersionCode = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e){
                            //Handle exception
                            nowAppVersionCode = 0;
                        }
                        ATrace.trace("nowAppVersionCode : " + nowAppVersionCode
                                + "/updateVersionCode : " + updateVersionCode);

                        // No dialog appears when the server gave no usable code or the app is
                        // already current: server 12 against installed 10 shows it, and 10 against
                        // 10 does not.
                        if(updateVersionCode==0 || updateVersionCode <= nowAppVersionCode) {
                        } else {
                            Dialog aupdate = new Dialog( _context );
                            aupdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The layout and button are looked up by name at run time, so the host
                            // app must supply a layout named aupdate that contains a view with id
                            // btnAUpdate.
                            aupdate.setContentView(_context.getResources()
                                    .getIdentifier("aupdate", "layout", _context.getPackageName()));
                            // Back presses and outside taps cannot close it, and the button does
                            // not dismiss it either.
                            aupdate.setCancelable(false);
                            final Button updateButton = aupdate.findViewById(_context.getResources()
                                    .getIdentifier("btnAUpdate", "id", _context.getPackageName()));
                            updateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //btnAUpdate 클릭시 실행됨
                                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                                    marketLaunch.setData(Uri.parse("market://details?id=" + _context.getPackageName()));
                                    _context.startActivity(marketLaunch);
                                }
                            });
                            aupdate.show();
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
                // Read when Volley builds the body, at send time.
                Map<String, String> params = new HashMap<>();
                params.put("cp_id", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id") );
                params.put("cp_key", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_key") );
                params.put("cp_os", AKey.getApiKeyFromManifest(_context, "com.valravan.cp_os") );
                return params;
            }
        };
        queue.add(AUpdateRequest);
    }
}
