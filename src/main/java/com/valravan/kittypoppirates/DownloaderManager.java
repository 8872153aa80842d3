/*
 * Singleton that drives the download of the main APK expansion (OBB) file through the Play
 * expansion downloader library and keeps its status for polling. AppActivity first calls init with
 * itself, then startDownloadIfNeeded, which builds the expected file path from the app's version
 * code and, when no file is there, starts the downloader service and creates a client stub.
 * onStart, onResume and onStop connect and disconnect that stub. The library calls back into
 * onServiceConnected, onDownloadStateChanged and onDownloadProgress, which fill a small State
 * record that the static Is and Get methods read.
 */
package com.valravan.kittypoppirates;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.valravan.GameKit.Services.DownloaderServiceImpl;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

public class DownloaderManager implements IDownloaderClient{

    private static final String LOG_TAG = "[DownloaderManager]";

    /**
     * Proxy to the download service, set once the stub reports a connection in onServiceConnected.
     */
    private IDownloaderService mRemoteService;
    /**
     * Created only when a download actually starts; otherwise it stays null and the lifecycle
     * methods do nothing.
     */
    private IStub mDownloaderClientStub;

    private static DownloaderManager _instance = null;
    private AppActivity _activity = null;
    private State state = new State();

    /**
     * Download status written by the downloader callbacks and read by the static accessors;
     * complete is only ever set to true, while active follows the downloading, completed and
     * failed states.
     */
    private static class State {
        boolean active = false;
        boolean complete = false;
        long currentProgress = 0;
        long totalProgress = 0;
    }

    public static DownloaderManager getInstance() {
        if(null == _instance)
            _instance = new DownloaderManager();
        return _instance;
    }

    private DownloaderManager() { }

    public static boolean isFileExist() {
        return new File(getFileName()).exists();
    }

    /**
     * The name comes from Helpers.getExpansionAPKFileName for the main file and the installed
     * versionCode, and generateSaveFileName places it in the library's save directory; init must
     * have supplied the activity first.
     */
    public static String getFileName() {
        Context c = DownloaderManager.getInstance()._activity;
        PackageInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = pInfo.versionCode;
        String fileName = Helpers.getExpansionAPKFileName(c, true, version);
        return Helpers.generateSaveFileName(c, fileName);
    }

    public void init(AppActivity activity)
    {
        _activity = activity;
    }

    public void startDownloadIfNeeded() {
        // When the file is already present nothing starts, so the stub stays null and the
        // lifecycle hooks have no effect.
        if (isFileExist() == false) {
            try {
                // Build an Intent to start this activity from the Notification
                Intent launchIntent = _activity.getIntent();
                // Copies the launch intent's action and categories onto an intent for this
                // activity class, so a tap on the downloader's notification reopens this activity.
                Intent notifierIntent = new Intent(_activity, _activity.getClass());
                notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notifierIntent.setAction(launchIntent.getAction());

                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        notifierIntent.addCategory(category);
                    }
                }

                // Build a PendingIntent for the downloader to start on notification events
                PendingIntent pendingIntent = PendingIntent.getActivity(_activity, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Log.v(LOG_TAG, "Start the download service");
                // Start the download service (if required)
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(_activity, pendingIntent, DownloaderServiceImpl.class);
                // If download has started, create the client stub to receive
                // download progress
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    // Any result other than NO_DOWNLOAD_REQUIRED means the service will run, so a
                    // stub is created to receive its callbacks and the download is marked active
                    // before the first state change arrives.
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, DownloaderServiceImpl.class);
                    state.active = true;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void onStart(Context c) {
        // onStart and onResume both connect, and a stub exists only after a download was started
        // in this process.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(c);
        }
    }

    public void onResume(Context c) {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(c);
        }
    }

    public void onStop(Context c) {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(c);
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        // Hands the stub's messenger to the service so that state and progress updates flow back
        // to this object.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    ///////////////////////////////////
    // IDownloaderClient
    ///////////////////////////////////
    @Override
    public void onDownloadStateChanged(int newState) {

        // Logs the library's readable text for the state, looked up as a string resource through
        // the activity.
        Log.v(LOG_TAG, "DownloadStateChanged : " + _activity.getString(Helpers.getDownloaderStringResourceIDFromState(newState)));

        // Only downloading, completed and the failure states change the flags; any other state,
        // such as a paused one, leaves them as they were.
        switch (newState) {
            case IDownloaderClient.STATE_DOWNLOADING:
                Log.v(LOG_TAG, "Downloading...");
                state.active = true;
                break;
            case IDownloaderClient.STATE_COMPLETED:
                state.active = false;
                state.complete = true;
                break;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
                state.active = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Overall byte counts for the whole download, e.g. after 3000000 of 10000000 bytes callers
        // see 3000000 and 10000000.
        state.currentProgress = progress.mOverallProgress;
        state.totalProgress = progress.mOverallTotal;
    }

    ////////////////////////////////////////////////////////////////
    public static boolean IsObbDownloadActive(){
        // These accessors go through getInstance, so they create the singleton if needed and
        // report false or zero until a download reports in.
        return getInstance().state.active;
    }

    public static boolean IsObbDownloadComplete(){
        return getInstance().state.complete;
    }

    public static long GetCurrentObbSize(){ return getInstance().state.currentProgress;}

    public static long GetTotalObbSize(){ return getInstance().state.totalProgress;}
}
