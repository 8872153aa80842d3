/*
 * Robolectric tests for push registration and for turning a received push into a notification.
 * registration checks the id and app version stored per cp_id in the GcmManager preferences.
 * receive sends a RECEIVE broadcast, checks the wake lock and the started GcmIntentService, runs
 * that service directly and returns notification 1.
 */
package com.valravan.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valravan.kittypoppirates.Game;
import com.valravan.util.AValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers with the manifest's sender id once per cp_id and app version. */
    @Test
    public void registration() {
        // Runs AsyncTasks inline, so initGCM has finished registering by the time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SharedPreferences p = app.getSharedPreferences("GcmManager", 0);
        GcmManager.initGCM(app);
        String id = AValue.getGcmRegID();
        assertTrue(id, id.startsWith("com.valravan.kittypoppirates:kpp_sender:"));
        // The preference keys carry the cp_id as a suffix, so each cp_id keeps its own id and
        // version.
        assertEquals(id, p.getString("registration_id_kpp_android", null));
        assertEquals(1, p.getInt("appVersion_kpp_android", 0));
        // With the in-memory id cleared, the stored id is reused instead of registering again.
        AValue.setGcmRegID("");
        GcmManager.initGCM(app);
        assertEquals(id, AValue.getGcmRegID());
        // A stored version that differs from the app's forces a new registration, which stores
        // version 1 again.
        p.edit().putInt("appVersion_kpp_android", 0).commit();
        GcmManager.initGCM(app);
        assertNotEquals(id, AValue.getGcmRegID());
        assertEquals(1, p.getInt("appVersion_kpp_android", 0));
    }

    private Notification receive(String type, String img) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Clearing first means a null from getNotification(1) shows that this push posted nothing.
        nm.cancelAll();
        // Title and message carry HTML tags, which the notification shows as plain text:
        // "<i>Sale</i> now" becomes "Sale now".
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "<b>Hi</b>")
                .putExtra("message", "<i>Sale</i> now").putExtra("message_type", type).putExtra("img_url", img);
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The wake lock is held from the broadcast until the service has run; the message test
        // checks that it is released afterwards.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), s.getComponent().getClassName());
        // onHandleIntent is called directly, so the work runs synchronously on the test thread.
        Robolectric.buildService(GcmIntentService.class, s).create().get().onHandleIntent(s);
        return shadowOf(nm).getNotification(1);
    }

    /** A message becomes notification 1, with the big picture only when the image loads. */
    @Test
    public void message() throws Exception {
        Game.server();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StubServer.file("/pic.png", png.toByteArray());
        Notification n = receive("gcm", "https://notice.example/pic.png");
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale now", n.extras.getString(Notification.EXTRA_TEXT));
        // The ticker shows the title, not the message.
        assertEquals("Hi", n.tickerText);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // An image URL the stub does not serve still gives a notification, just without the big
        // picture.
        n = receive("gcm", "https://notice.example/none");
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        // send_error and deleted_messages pushes post no notification.
        assertNull(receive("send_error", null));
        assertNull(receive("deleted_messages", null));
    }
}
