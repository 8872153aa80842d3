/*
 * Records whether the server has blocked this app and shows the block screen. The flag is kept
 * both in AValue and in a private preferences file named after the cp_id, so a block seen once
 * still shows after a restart through the context-only overload.
 */
package com.valravan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravan.ablock.ABlockManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ABlock {
    private static SharedPreferences prefs;

    public static void showBlockPopup(Context _context, JSONObject _response) {
        prefs = _context.getSharedPreferences("block_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try {
            // Only STAT_CODE 1 (clear) and 2 (block) change state; any other code leaves both the
            // stored flag and AValue untouched.
            if (_response.getString("STAT_CODE").equals("1")) {
                editor.putString("block", "false");
                editor.commit();
                AValue.setBlock(false);
            } else if (_response.getString("STAT_CODE").equals("2")) {
                ATrace.trace("ABlock showBlockPopup yes");
                editor.putString("block", "true");
                editor.commit();
                AValue.setBlock(true);
                ABlockManager.showABlock(_context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showBlockPopup(Context _context) {
        prefs = _context.getSharedPreferences("block_" + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"), Context.MODE_PRIVATE);
        // Either source is enough: the stored string or the in-memory flag set earlier in this
        // process.
        if (prefs.getString("block", "").equals("true") || AValue.getBlock()) {
            ATrace.trace(" showBlockPopup : " + AKey.getApiKeyFromManifest(_context, "com.valravan.cp_id"));
            ABlockManager.showABlock(_context);
        }
    }
}
