// Stand-in for the Google Play downloader library's IDownloaderService: what a client asks of the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's also asks to pause, continue, abort and for status.
 */
public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
