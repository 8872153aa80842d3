// Stand-in for the Google Play downloader library's DownloaderService: checks the licence (always refused here) and reports its state and progress to bound clients.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * Unlike the library's, no abstract key, salt or alarm-receiver methods to supply, and nothing is
 * ever downloaded.
 */
public abstract class DownloaderService extends Service {
    private int mState;
    private final DownloadProgressInfo mProgress = new DownloadProgressInfo(0, 0);
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                IDownloaderClient client = DownloaderClientMarshaller.CreateProxy(msg.replyTo);
                client.onDownloadProgress(mProgress);
                client.onDownloadStateChanged(mState);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        if (!isLicensed()) {
            mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
        }
    }

    // Google Play's licensing server, which hands out the file's URL, is not reachable from this stand-in.
    private boolean isLicensed() {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to download without a licence; bound clients keep the service until they unbind.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
