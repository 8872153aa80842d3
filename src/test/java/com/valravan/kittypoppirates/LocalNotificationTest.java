/*
 * Checks local notifications scheduled through SocialManager.addNotification, which takes message,
 * repeat flag, request code and delay in seconds, all as strings, and turns them into AlarmManager
 * alarms. One test fires the alarm's PendingIntent and checks the notification that the receiver
 * posts. The other checks repeating alarms, cancelling by request code, and a delay that is not a
 * number.
 */
package com.valravan.kittypoppirates;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * The shadow is fetched again on each call, so each assertion sees the alarms as they stand at
     * that moment.
     */
    private ShadowAlarmManager alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** One exact alarm an hour ahead; when it fires, the receiver shows its message. */
    @Test
    public void scheduledAlarmShowsTheMessage() throws Exception {
        Game.start();
        long now = System.currentTimeMillis();
        // A delay of "3600" seconds becomes 3 600 000 ms after now; the 5000 ms tolerance below
        // covers the time between reading now and scheduling.
        SocialManager.addNotification("Come back", "false", "100", "3600");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 3600000, alarm.getTriggerAtMs(), 5000);
        // The interval is 0 because the repeat argument is "false".
        assertEquals(0, alarm.getIntervalMs());

        // Sending the PendingIntent delivers the broadcast, and waitFor(() -> true) idles the main
        // looper once so the receiver runs before the notification manager is read.
        alarm.operation.send();
        Game.waitFor(() -> true);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Come back", shadowOf(shown.get(0)).getContentText().toString());
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A repeating alarm uses the delay as its interval; cancelNotifiers removes only request 100. */
    @Test
    public void repeatingAndCancel() {
        Game.start();
        // With repeat "true", a delay of "60" seconds becomes an interval of 60 × 1000 = 60000 ms.
        SocialManager.addNotification("Lives are full", "true", "101", "60");
        assertEquals(60000, alarms().peekNextScheduledAlarm().getIntervalMs());
        SocialManager.addNotification("Come back", "false", "100", "3600");
        assertEquals(2, alarms().getScheduledAlarms().size());

        SocialManager.cancelNotifiers();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The alarm that remains is request 101, recognised by its 60000 ms interval.
        assertEquals(60000, alarms().getScheduledAlarms().get(0).getIntervalMs());

        // The delay is parsed as a number, so "soon" throws NumberFormatException out of
        // addNotification and nothing is scheduled.
        assertThrows(NumberFormatException.class, () -> SocialManager.addNotification("x", "false", "100", "soon"));
    }
}
