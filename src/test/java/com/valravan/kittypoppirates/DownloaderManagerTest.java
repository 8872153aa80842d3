/*
 * Checks how the activity decides whether to fetch the expansion (obb) file. With no file,
 * onCreate starts DownloaderServiceImpl, and DownloaderManager tracks the download through its
 * progress and state callbacks. With the file in place, no service is started or bound. The
 * manager is a static singleton, so reset() clears _instance before and after each test to keep
 * one test's download state out of the next.
 */
package com.valravan.kittypoppirates;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.valravan.GameKit.Services.DownloaderServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloaderManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before @After
    public void reset() {
        ReflectionHelpers.setStaticField(DownloaderManager.class, "_instance", null);
    }

    /** Without the expansion file onCreate starts the download service, which ends unlicensed. */
    @Test
    public void downloadEndsUnlicensed() throws Exception {
        // Only create() runs at first, so the service start can be checked before start and
        // resume.
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        assertEquals(DownloaderServiceImpl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(DownloaderManager.IsObbDownloadActive());
        c.start().resume();
        // The download ends on its own; waitFor keeps idling the main looper until the manager
        // reports it inactive, and fails after ten seconds.
        Game.waitFor(() -> !DownloaderManager.IsObbDownloadActive());
        assertFalse(DownloaderManager.IsObbDownloadComplete());
        // DownloadProgressInfo(200, 50) means 200 bytes in total and 50 done, and the static
        // getters read them back in that sense.
        DownloaderManager.getInstance().onDownloadProgress(new DownloadProgressInfo(200, 50));
        assertEquals(50, DownloaderManager.GetCurrentObbSize());
        assertEquals(200, DownloaderManager.GetTotalObbSize());
        // STATE_COMPLETED alone marks the download complete, even after it ended unlicensed.
        DownloaderManager.getInstance().onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertTrue(DownloaderManager.IsObbDownloadComplete());
    }

    /** With the expansion file in place nothing starts. */
    @Test
    public void filePresent() throws Exception {
        // The name follows Android/obb/<package>/main.<version>.<package>.obb with version 1; a
        // name that does not match what the activity looks for would start the download again.
        File f = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.valravan.kittypoppirates/main.1.com.valravan.kittypoppirates.obb");
        f.getParentFile().mkdirs();
        f.createNewFile();
        Game.start();
        // The service is neither started nor bound.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(DownloaderManager.IsObbDownloadActive());
    }
}
