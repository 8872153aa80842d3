/*
 * Returns an identifier that persists in a file named store_for_udid in the app's private files
 * directory. getUdid first tries the app's own file. It then looks for a file at the same relative
 * path under each installed app's data directory, and only then generates a random UUID. A value
 * found elsewhere or newly created is written to the own file, so later calls stop at the first
 * step.
 */
package com.eltenix.core.identity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eltenix.core.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Provides a persistent UDID, shared between apps through a stored file
 */
public class UdidProvider {

    public static final String TAG = UdidProvider.class.getSimpleName();

    private static final String COMMON_FILE_NAME = "store_for_udid";

    /**
     * Get UDID
     */
    public static String getUdid(Context context) {
        if (context == null) {
            return null;
        }

        String udid = null;

        //check current app
        udid = loadFromAppFile(context, COMMON_FILE_NAME);

        //check other apps
        if (udid == null) {
            udid = loadFromOtherApps(context, COMMON_FILE_NAME);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
            }
            // Runs only when the own file was absent or unreadable, so a copy found under another
            // app is adopted as this app's value.
            IOUtils.saveString(context, COMMON_FILE_NAME, udid);
        }

        return udid;
    }

    /**
     * Load data from current app file
     */
    private static String loadFromAppFile(Context context, String fileName) {
        String udid = null;

        //check current app
        File currentAppFile = context.getFileStreamPath(fileName);

        if (currentAppFile.exists()) {
            udid = IOUtils.loadString(currentAppFile);
        }

        return udid;
    }

    /**
     * Load data from store in other applications
     */
    private static String loadFromOtherApps(Context context, String fileName) {
        String udid = null;

        File currentAppFile = context.getFileStreamPath(fileName);

        try {
            PackageManager pmg = context.getPackageManager();

            ApplicationInfo applicationInfo = null;

            try {
                applicationInfo = pmg.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String localFullPath = currentAppFile.getCanonicalPath();
            if (applicationInfo != null && localFullPath.startsWith(applicationInfo.dataDir)) {
                // For example, a file at /data/data/pkg/files/store_for_udid under data directory
                // /data/data/pkg yields /files/store_for_udid, which is then appended to every
                // app's dataDir.
                String independPathPart = localFullPath.substring(applicationInfo.dataDir.length());

                // The order of this list decides which copy wins when several apps hold one.
                List<ApplicationInfo> applications = pmg.getInstalledApplications(0);
                File otherAppFile = null;

                for (ApplicationInfo ai : applications) {
                    otherAppFile = new File(ai.dataDir, independPathPart);
                    if (otherAppFile.exists()) {
                        currentAppFile = otherAppFile;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return udid;
        } finally {
            // the file found in another app (or the own one) wins over any return above
            if (currentAppFile.exists()) {
                return IOUtils.loadString(currentAppFile);
            }
        }

        return udid;
    }

}
