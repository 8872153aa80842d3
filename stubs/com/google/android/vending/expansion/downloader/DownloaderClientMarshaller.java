// Stand-in for the Google Play downloader library's DownloaderClientMarshaller: starts the download service when the expansion file is missing and carries its reports to the client over Messengers.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    /**
     * DOWNLOAD_REQUIRED is 1 in this stub, while in the library 1 is LVL_CHECK_REQUIRED and
     * DOWNLOAD_REQUIRED is 2, so only comparisons against NO_DOWNLOAD_REQUIRED mean the same under
     * both.
     */
    public static final int DOWNLOAD_REQUIRED = 1;
    private static final int MSG_STATE = 1;
    private static final int MSG_PROGRESS = 2;

    public static int startDownloadServiceIfRequired(Context c, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        int version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        String path = Helpers.generateSaveFileName(c, Helpers.getExpansionAPKFileName(c, true, version));
        // This stub only looks for the main file of the installed version code and accepts it at
        // any size. The library also checks its download records and each file's expected size
        // before it reports that no download is needed.
        if (new File(path).isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        c.startService(new Intent(c, serviceClass).putExtra("pendingIntent", notificationClient));
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            private boolean mBound;
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_STATE) {
                        client.onDownloadStateChanged(msg.arg1);
                    } else if (msg.what == MSG_PROGRESS) {
                        Bundle b = msg.getData();
                        client.onDownloadProgress(new DownloadProgressInfo(b.getLong("total"), b.getLong("progress")));
                    }
                }
            });
            private final ServiceConnection mConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                public void onServiceDisconnected(ComponentName name) {
                }
            };

            public void connect(Context c) {
                if (!mBound) {
                    mBound = c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
                }
            }

            public void disconnect(Context c) {
                if (mBound) {
                    c.unbindService(mConnection);
                    mBound = false;
                }
            }

            public Messenger getMessenger() {
                return mMessenger;
            }
        };
    }

    // Used by the service to report to a client's Messenger.
    public static IDownloaderClient CreateProxy(final Messenger client) {
        return new IDownloaderClient() {
            public void onServiceConnected(Messenger m) {
            }

            public void onDownloadStateChanged(int newState) {
                send(Message.obtain(null, MSG_STATE, newState, 0));
            }

            public void onDownloadProgress(DownloadProgressInfo progress) {
                Message msg = Message.obtain(null, MSG_PROGRESS);
                msg.getData().putLong("total", progress.mOverallTotal);
                msg.getData().putLong("progress", progress.mOverallProgress);
                send(msg);
            }

            private void send(Message msg) {
                try {
                    client.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
