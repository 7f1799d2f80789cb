/*
 * Keeps the schedule in one preferences file whose keys all share the KEY prefix. The from and to
 * times come from stored millis when those were saved, and otherwise from today at the stored hour
 * and minute (defaults 22:00 and 07:00). startSchedule rolls each time forward to its next future
 * occurrence and arms one alarm per receiver. isBlockingTime works from hours and minutes alone.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garrolio.callername.eb.MyAlarmReceiverFromSchedule;
import com.garrolio.callername.eb.MyAlarmReceiverToSchedule;

import java.util.Calendar;

/**
 * The blocking schedule kept by ScheduleActivity: its days and from/to times, the window saved
 * from them, and the from/to alarms.
 */
public class ScheduleSettings {
    public static final String PREFS = "com.example.android.eb.SP.SCHEDULE";
    public static final String KEY = "com.example.android.eb.KEY_SCHEDULE_";
    public final Context context;
    public final SharedPreferences prefs;

    public ScheduleSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isScheduleOn() {
        return prefs.getBoolean(KEY + "ONOFF", false);
    }

    public long getFromMillis() {
        // Only the time of day matters once nextTime rolls it forward, e.g. a saved 22:00 from
        // last week still gives tonight at 22:00.
        return prefs.getLong(KEY + "FROM_MILLIS", todayAt(prefs.getInt(KEY + "FROM_HOUR", 22), prefs.getInt(KEY + "FROM_MINUTE", 0)));
    }

    public long getToMillis() {
        return prefs.getLong(KEY + "TO_MILLIS", todayAt(prefs.getInt(KEY + "TO_HOUR", 7), prefs.getInt(KEY + "TO_MINUTE", 0)));
    }

    public void cancelAlarms() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel matches a PendingIntent built the same way (same receiver class, request code 0),
        // which is how these clear the alarms that startSchedule set.
        alarmManager.cancel(alarmIntent(MyAlarmReceiverFromSchedule.class));
        alarmManager.cancel(alarmIntent(MyAlarmReceiverToSchedule.class));
    }

    public void clearState() {
        prefs.edit().remove(KEY + "FROM_MILLIS").remove(KEY + "TO_MILLIS").apply();
    }

    /**
     * Saves today's window from the stored hours and minutes.
     */
    public void saveSettings() {
        // Each getter falls back to the stored hour and minute only while no millis are saved, so
        // a second save keeps the first values; call clearState first to pick up changed hours.
        prefs.edit().putLong(KEY + "FROM_MILLIS", getFromMillis()).putLong(KEY + "TO_MILLIS", getToMillis()).apply();
    }

    /**
     * Arms the from and to alarms at the next time each comes round.
     */
    public void startSchedule() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set fires once, not repeatedly, so the next day's alarm needs startSchedule to run
        // again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(getFromMillis()), alarmIntent(MyAlarmReceiverFromSchedule.class));
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(getToMillis()), alarmIntent(MyAlarmReceiverToSchedule.class));
    }

    /**
     * True on a checked day (DAY1 Sunday to DAY7 Saturday) between from and to; a window whose
     * end is before its start runs over midnight.
     */
    public boolean isBlockingTime(Calendar now) {
        // A day that was never stored reads true, so every day counts until it is unchecked.
        if (!prefs.getBoolean(KEY + "DAY" + now.get(Calendar.DAY_OF_WEEK), true)) {
            return false;
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = prefs.getInt(KEY + "FROM_HOUR", 22) * 60 + prefs.getInt(KEY + "FROM_MINUTE", 0);
        int to = prefs.getInt(KEY + "TO_HOUR", 7) * 60 + prefs.getInt(KEY + "TO_MINUTE", 0);
        // E.g. 22:00 to 07:00 gives from 1320 and to 420; 23:30 (1410) and 06:00 (360) are
        // blocking, while 12:00 (720) is not. When from equals to, the window is empty.
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    public PendingIntent alarmIntent(Class<?> receiver) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), 0);
    }

    public static long todayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long nextTime(long millis) {
        while (millis <= System.currentTimeMillis()) {
            // Adds whole days until the time lies in the future, so a time equal to now moves to
            // tomorrow.
            millis += AlarmManager.INTERVAL_DAY;
        }
        return millis;
    }
}
