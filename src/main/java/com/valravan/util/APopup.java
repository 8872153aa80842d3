package com.valravan.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class APopup {
    /**
     * Shows a long, centred toast with 16sp white centred text.
     */
    public static void showPopup(Context _context, String _msg) {
        Toast toast = Toast.makeText( _context, _msg, Toast.LENGTH_LONG );
        // Below target SDK 30 the toast view is a LinearLayout whose first child is the text view;
        // from 30 a text toast has no view and keeps the system's style.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        if (linearLayout != null && linearLayout.getChildCount() > 0) {
            TextView textView = (TextView) linearLayout.getChildAt(0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(Color.WHITE);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only STAT_CODE "4" shows the MESSAGE field; other codes show nothing.
     */
    public static void showPopup(Context _context, JSONObject _response) {
        try {
            if (_response.getString("STAT_CODE").equals("4")) {
                showPopup(_context, _response.getString("MESSAGE"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
