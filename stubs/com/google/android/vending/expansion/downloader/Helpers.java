// Stand-in for the Google Play downloader library's Helpers: expansion file names, where they are saved, state strings.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    // The folder that ObbStorage searches: <external storage>/Android/obb/<package>/.
    public static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName()
                + File.separator + fileName;
    }

    /**
     * Any other state, 0 included, gives the failure string in this stub; the library also covers
     * its idle, connecting and paused states and answers unknown values with an unknown-state
     * string.
     */
    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_DOWNLOADING:
                return R.string.dl_state_downloading;
            case IDownloaderClient.STATE_COMPLETED:
                return R.string.dl_state_completed;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.dl_state_failed_unlicensed;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return R.string.dl_state_failed_fetching_url;
            case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
                return R.string.dl_state_failed_sdcard_full;
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return R.string.dl_state_failed_cancelled;
            default:
                return R.string.dl_state_failed;
        }
    }
}
