/*
 * Main Cocos2d-x activity that ties the game's platform services to the Android lifecycle.
 * onCreate registers the activity, starts Facebook and Toast game analytics, then hands the
 * activity to the ads, OBB storage and expansion-download singletons and starts a download when
 * the expansion file is missing. onCreateView builds the GL surface and the plugin layer and
 * constructs SocialManager, which the later callbacks reach through SocialManager.instance(). Each
 * lifecycle callback forwards to the same services, and a static flag records whether read access
 * to external storage has been granted.
 */
package com.valravan.kittypoppirates;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.valravan.GameKit.Core.ActivityLocator;
import com.valravan.ads.AdsManager;
import com.valravan.storage.ObbStorage;
import com.valravan.util.AKey;
import com.valravan.util.ATrace;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.toast.android.analytics.GameAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Static so other code can read it through isHasPermisssion(); it starts false and is only
     * ever set to true, either when the permission is already held or when the request callback
     * reports a grant.
     */
    private static boolean hasPermisssion = false;
    /**
     * Request code that links the request made in requestPermissions to its case in
     * onRequestPermissionsResult.
     */
    private final int PERMISSIONS_READ_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityLocator.setMainActivity(this);

        // initialize facebook
        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setIsDebugEnabled(true);

        AppEventsLogger.activateApp(this);

        // initialize game analytics
        GameAnalytics.initializeSdk(this, AKey.getApiKeyFromManifest(this, "com.toast.android.analytics.key"), "C36MmF8x", "1.0", true);

        // The handler is called back with any deferred link data; a non-null result has its target
        // URI reported to game analytics as a Facebook install, and a null result is ignored.
        AppLinkData.fetchDeferredAppLinkData(this
                , new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if(null != appLinkData) {
                            ATrace.trace("appLinkData:" + appLinkData);
                            GameAnalytics.traceFacebookInstall(getApplicationContext(), String.valueOf(appLinkData.getTargetUri()));
                        }
                    }
                });


        AdsManager.getInstance().Init(this, getContext());
        ObbStorage.getInstance().init(getContext());
        // init must come before startDownloadIfNeeded, because the expansion file path is computed
        // from the activity stored here; without it the existence check would have no context to
        // work with.
        DownloaderManager.getInstance().init(this);
        DownloaderManager.getInstance().startDownloadIfNeeded();

        Log.d("AppActivity", "onCreate");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new AndroidGLSurfaceView(this);

        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);

        // The new object is not stored here; the lifecycle methods below reach SocialManager only
        // through SocialManager.instance().
        new SocialManager(this);

        glSurfaceView.setKeepScreenOn(true);

        return glSurfaceView;
    }

    @Override
    public void onStart() {

        // Runs on every start, so a permission that was denied earlier is asked for again the next
        // time the activity starts.
        requestPermissions();

        Log.d("KPPSocialManager", "AppActivity onStart");
        // The flag is true while the activity is started and onStop clears it again.
        if (!SocialManager.instance().getActivatedElteNix()) {
            SocialManager.instance().setActivatedElteNix(true);
        }
        super.onStart();

        // Notifiers are cancelled both here and in onResume, so they are cleared whenever the game
        // comes back to the foreground.
        SocialManager.instance().cancelNotifiers();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        AdsManager.getInstance().onStart(this);
        DownloaderManager.getInstance().onStart(this);
    }

    @Override
    public void onStop() {

        Log.d("KPPSocialManager", "AppActivity onStop");

        super.onStop();
        SocialManager.instance().OnApplicationExit();

        if (SocialManager.instance().getActivatedElteNix()) {
            SocialManager.instance().setActivatedElteNix(false);
        }

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        AdsManager.getInstance().onStop(this);
        DownloaderManager.getInstance().onStop(this);
    }

    @Override
    protected void onResume() {
        Log.d("KPPSocialManager", "AppActivity onResume");
        super.onResume();

        SocialManager.instance().cancelNotifiers();

        PluginWrapper.onResume();

        AdsManager.getInstance().onResume(this);
        DownloaderManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        Log.d("KPPSocialManager", "AppActivity onPause");
        super.onPause();
        PluginWrapper.onPause();

        AdsManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        PluginWrapper.onDestroy();

        AdsManager.getInstance().onDestroy(this);
    }

    @Override
    public void onBackPressed(){

        Log.d("KPPSocialManager", "AppActivity onBackPressed");

        // AdsManager sees the Back press first; only when it does not consume it does the activity
        // run its own Back handling and ask SocialManager to run its exit scene.
        if(!AdsManager.getInstance().onBackPressed()) {
            super.onBackPressed();
            SocialManager.instance().callExitScene();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin layer gets the result first, and the default handling runs only when no
        // plugin claims it.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static boolean isHasPermisssion()
    {
        return hasPermisssion;
    }

    private void requestPermissions() {
        // Below Android 6.0 (API 23) storage permissions are granted at install time, so the flag
        // is set without asking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives later in onRequestPermissionsResult, and until then
                // hasPermisssion stays false.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_READ_STORAGE);
            } else {
                hasPermisssion = true;
            }
        } else {
            hasPermisssion = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request code is handled; a denial or a cancelled request leaves the
        // flag as it was.
        switch (requestCode) {
            case PERMISSIONS_READ_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasPermisssion = true;
                }
                return;
            }
        }
    }
}
