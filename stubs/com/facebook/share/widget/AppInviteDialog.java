// Facebook SDK stand-in: AppInviteDialog, an activity started for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static final int REQUEST_CODE = 0xFB2;

    /**
     * This is always true here; the SDK checks that the device can show the dialog.
     */
    public static boolean canShow() { return true; }

    public static void show(Activity a, AppInviteContent c) {
        a.startActivityForResult(new Intent("com.facebook.APP_INVITE").putExtras(c.extras), REQUEST_CODE);
    }
}
