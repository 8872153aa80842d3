/*
 * Builds and posts a notification for each broadcast it receives. The title is the app's label,
 * the text and ticker are the intent's message extra, and the notification clears itself once
 * tapped.
 */
package com.valravan.kittypoppirates;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the alarm that SocialManager.addNotification sets and shows its message; a tap opens
 * the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives null, and the notification then shows no text.
        String message = intent.getStringExtra("message");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With request code 0 and no flags, every call resolves to the same PendingIntent for the
        // launch intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gcm_noti_icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .setContentText(message)
                .setTicker(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so a new message replaces one still showing instead of adding a
        // second.
        notificationManager.notify(0, builder.build());
    }
}
