/*
 * Robolectric tests of the schedule screen and its two alarm receivers. setUp puts 111 on the
 * app's blacklist through BlacklistManager, then installs an empty "blocked" table behind the
 * BlockedNumberContract authority, so SqlProvider.count tells how many numbers the schedule pushed
 * to the system list. Each test first writes a window around the current hour with
 * windowAroundNow, then lets the screen or a receiver read it. AsyncTasks run inline and the main
 * looper is idled before each check, so the posted work has finished.
 */
package com.garrolio.callername.eb;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.BlockedNumberContract;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.garrolio.callername.R;
import com.garrolio.callername.SqlProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Calendar;

import unnamed.BlacklistManager;
import unnamed.ScheduleSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Prefix joined with suffixes such as FROM_HOUR, TO_HOUR, DAYn and ONOFF to make the keys in
     * ScheduleSettings.PREFS; it has to match the keys the schedule code reads.
     */
    static final String KEY = "com.example.android.eb.KEY_SCHEDULE_";
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Paused AsyncTasks now run their background step on the calling thread, so once the main
        // looper is idled the task's whole work has run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BlacklistManager manager = new BlacklistManager(context);
        manager.open();
        manager.blockNumber("111", "");
        manager.close();
        // The system list starts empty: only the schedule puts the number there.
        SqlProvider.install(new String[]{BlockedNumberContract.AUTHORITY},
                "CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT UNIQUE ON CONFLICT REPLACE)");
    }

    /** A window from an hour before now to an hour after, so the present is inside it. */
    void windowAroundNow() {
        // Adding 23 rather than subtracting 1 keeps the hour non-negative. At hour 0 the window is
        // 23 to 1, over midnight; at hour 14 it is 13 to 15.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        context.getSharedPreferences(ScheduleSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY + "FROM_HOUR", (hour + 23) % 24).putInt(KEY + "TO_HOUR", (hour + 1) % 24).apply();
    }

    AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void daysTimesAndTheSwitchApplyTheSchedule() {
        windowAroundNow();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        CheckBox monday = activity.findViewById(R.id.schedule_switch_day2);
        assertTrue(monday.isChecked());
        assertEquals(activity.formatDayName(Calendar.MONDAY), ((TextView) activity.findViewById(R.id.schedule_day2)).getText().toString());

        monday.performClick();
        assertFalse(activity.prefs.getBoolean(KEY + "DAY2", true));

        activity.findViewById(R.id.schedule_to).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Two hours ahead keeps the present inside the window, which starts an hour back; at hour
        // 23 the new end is 1.
        int toHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        picker.updateTime(toHour, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(toHour, activity.prefs.getInt(KEY + "TO_HOUR", -1));
        assertTrue(activity.toTimeView.getText().toString().contains(":30"));
        // Nothing is armed while the schedule is off.
        assertEquals(0, shadowOf(alarms()).getScheduledAlarms().size());

        ((Switch) activity.findViewById(R.id.schedule_switch_schedule)).setChecked(true);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.prefs.getBoolean(KEY + "ONOFF", false));
        // Turning the schedule on arms two alarms, as many as there are receivers in the second
        // test.
        assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
        // Today's checked and now inside the window: unless today is the unchecked Monday, the
        // numbers are pushed to the system list.
        boolean mondayToday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        assertEquals(mondayToday ? 0 : 1, SqlProvider.count("blocked"));
    }

    @Test
    public void fromAndToAlarmsApplyTheScheduleAndArmTheNextAlarms() {
        windowAroundNow();
        context.getSharedPreferences(ScheduleSettings.PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY + "ONOFF", true).apply();
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{new MyAlarmReceiverFromSchedule(), new MyAlarmReceiverToSchedule()}) {
            // The table is emptied before each receiver, so the count reflects only that
            // receiver's run.
            SqlProvider.db.delete("blocked", null, null);
            context.sendBroadcast(new Intent(context, receiver.getClass()));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
            // The alarm count is still 2 after the second receiver, so re-arming does not add to
            // the alarms the first receiver armed.
            assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
            assertEquals(1, SqlProvider.count("blocked"));
        }
    }
}
