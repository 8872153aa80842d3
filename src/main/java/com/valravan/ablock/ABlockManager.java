package com.valravan.ablock;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Shows the blocked-account screen; the dialog cannot be cancelled, so a blocked user cannot go
 * back into the game.
 */
public class ABlockManager {
    public static void showABlock(Context _context) {
        Dialog ablock = new Dialog(_context);
        ablock.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Looked up by name, like the other SDK screens.
        ablock.setContentView(_context.getResources()
                .getIdentifier("ablock", "layout", _context.getPackageName()));
        // Without cancel, back and outside taps leave the dialog up, and nothing here dismisses
        // it.
        ablock.setCancelable(false);
        ablock.show();
    }
}
