// Facebook SDK stand-in: ShareDialog, an activity started for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB4;

    /**
     * This is always true here; the SDK checks whether this content type can be shown.
     */
    public static boolean canShow(Class<?> contentType) { return true; }

    public static void show(Activity a, ShareOpenGraphContent c) {
        a.startActivityForResult(new Intent("com.facebook.SHARE").putExtras(c.extras), REQUEST_CODE);
    }
}
