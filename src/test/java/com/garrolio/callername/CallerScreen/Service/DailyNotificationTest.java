/*
 * Robolectric tests for the daily notification chain and the app's notification listener entry.
 * DailyService sends a broadcast to AlarmReceiver. Each time the receiver runs it arms the next
 * alarm one minute later and posts the notification once per scheduled hour, using a stored flag
 * such as daily9. The helpers at and fireAt set the hour the code sees by changing the default
 * time zone, and tearDown restores the zone so later tests are not affected.
 */
package com.garrolio.callername.CallerScreen.Service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.notification.NotificationListenerService;

import com.garrolio.callername.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.PreferenceStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily notification (DailyService, AlarmReceiver) and the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * The default zone at construction, restored after each test because at() changes it.
     */
    TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock into the given hour by picking a time zone. */
    void at(int hour) {
        // The offset is (hour - utc + 24) % 24, which is never negative, so the GMT+ form always
        // parses. For example, at 15 UTC asking for 9 gives GMT+18, and 15 + 18 = 33 wraps to
        // local hour 9.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utc + 24) % 24));
    }

    /** The system fires the pending alarm: the receiver's own re-armed intent. */
    void fireAt(int hour) {
        at(hour);
        // Fires whatever alarm is scheduled next, which is the one the receiver armed on its
        // previous run. Idling lets the delivered broadcast run.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void serviceStartsTheReceiverWhichPostsOncePerScheduledHour() {
        at(10);
        Robolectric.buildService(DailyService.class).create();
        shadowOf(getMainLooper()).idle();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AlarmReceiver.class.getName(), sent.getComponent().getClassName());
        // The first broadcast from the service is marked with the extra first=first.
        assertEquals("first", sent.getStringExtra("first"));
        // the receiver ran and re-armed itself for a minute later
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The re-armed alarm is one minute after now; the 2 s tolerance allows for the time the
        // test itself takes.
        assertEquals(System.currentTimeMillis() + 60_000, alarm.getTriggerAtMs(), 2_000);
        // Alarms the receiver arms for itself carry first=second, which sets them apart from the
        // service's first broadcast.
        assertEquals("second", shadowOf(alarm.operation).getSavedIntent().getStringExtra("first"));
        // Hour 10 is not scheduled, so nothing is posted yet.
        assertEquals(0, notifications.size());

        fireAt(9);
        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_tital), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), posted.extras.getString(Notification.EXTRA_TEXT));
        // Posting at hour 9 sets flag daily9, and that flag is what prevents a second post within
        // the same hour.
        assertTrue(new PreferenceStore(app).getFlag("daily9"));
        // the rest of the hour posts nothing more; an unscheduled hour clears the flag
        fireAt(9);
        assertEquals(1, notifications.size());
        fireAt(10);
        // Any unscheduled hour clears the flag, so hour 9 can post again on the next day.
        assertFalse(new PreferenceStore(app).getFlag("daily9"));
        app.getSystemService(NotificationManager.class).cancelAll();
        fireAt(18);
        // All notifications are cancelled first, so a count of 1 shows exactly one post for hour
        // 18.
        assertEquals(1, notifications.size());
    }

    @Test
    public void scheduledHoursAreTheBareNumbersOfTheList() {
        AlarmReceiver receiver = new AlarmReceiver();
        // The receiver's schedule is read from the notification_time string split on commas.
        receiver.times = app.getString(R.string.notification_time).split(",");
        assertTrue(receiver.isScheduledHour(9));
        assertTrue(receiver.isScheduledHour(18));
        assertFalse(receiver.isScheduledHour(10));
        assertFalse(receiver.isScheduledHour(0));
    }

    @Test
    public void nlServiceIsTheAppsNotificationListener() {
        // Asks the package manager for the app's services that handle the notification listener
        // interface; the first must be NLService, protected by the bind permission.
        ServiceInfo listener = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0).get(0).serviceInfo;
        assertEquals(NLService.class.getName(), listener.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.permission);
    }
}
