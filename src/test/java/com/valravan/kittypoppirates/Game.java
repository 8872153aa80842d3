package com.valravan.kittypoppirates;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as Android does, and waits for work that other threads hand to the main thread. */
public class Game {
    /**
     * setup runs create, start, resume and makes the activity visible. Clearing calls first means
     * a test sees only its own launch.
     */
    public static ActivityController<AppActivity> start() {
        ShadowSocialManager.calls.clear();
        return Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    /**
     * reset after start drops answers queued by an earlier test.
     */
    public static void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets posted main-thread work run. This is why waitFor(() ->
            // true) drains the queue exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
