/*
 * Reads a string meta-data entry from the app's manifest by key. It returns null when the app has
 * no meta-data, the key is absent, the value is not a string, or any lookup throws.
 */
package com.valravan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AKey {

    public static String getApiKeyFromManifest(Context context, String code) {
        String apiKey = null;
        try {
            String packageName = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            if (b != null) {
                apiKey = b.getString(code);
            }
        } catch (Exception e) {

        }
        return apiKey;
    }

}
