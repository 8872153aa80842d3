// Stand-in for the Android Support Library v4 NotificationCompat (not on Maven Central): over the platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Each setter passes straight to a platform Notification.Builder, so unlike the support library
 * nothing adapts to older Android versions, and BigPictureStyle only wraps the platform style.
 */
public class NotificationCompat {
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context) {
            b = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
        public Builder setLargeIcon(Bitmap icon) { b.setLargeIcon(icon); return this; }
        public Builder setTicker(CharSequence text) { b.setTicker(text); return this; }
        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }
        public Builder setContent(RemoteViews views) { b.setContent(views); return this; }
        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }
        public Builder setStyle(BigPictureStyle style) { b.setStyle(style.style); return this; }
        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }
        public Builder setPriority(int priority) { b.setPriority(priority); return this; }

        public Notification build() {
            return b.build();
        }
    }

    public static class BigPictureStyle {
        final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public BigPictureStyle setBigContentTitle(CharSequence title) { style.setBigContentTitle(title); return this; }
        public BigPictureStyle setSummaryText(CharSequence text) { style.setSummaryText(text); return this; }
        public BigPictureStyle bigPicture(Bitmap picture) { style.bigPicture(picture); return this; }
    }
}
