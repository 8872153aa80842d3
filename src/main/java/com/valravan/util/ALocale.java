/*
 * Returns the app's string resource named "locale", found by name at run time in the app's own
 * package.
 */
package com.valravan.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public class ALocale {

    @TargetApi(Build.VERSION_CODES.M)
    public static String getCurrentDefaultLocaleStr( Context context ) { // 현재 사용 locale

        int localeId = context.getResources().getIdentifier("locale", "string", context.getPackageName() );

        return context.getString( localeId );
    }
}
