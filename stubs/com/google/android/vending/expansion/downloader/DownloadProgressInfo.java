// Stand-in for the Google Play downloader library's DownloadProgressInfo: bytes done and total over all files.
package com.google.android.vending.expansion.downloader;

/**
 * Only two fields; the library's also carries time remaining and current speed.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;

    public DownloadProgressInfo(long overallTotal, long overallProgress) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
    }
}
