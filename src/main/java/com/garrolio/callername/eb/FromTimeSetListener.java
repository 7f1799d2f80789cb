/*
 * Saves a time picked for the schedule's start in the schedule preferences. It then shows that
 * time in the activity's start label, using the click listener's format, and asks the activity to
 * reapply the schedule.
 */
package com.garrolio.callername.eb;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import java.util.Calendar;

public class FromTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final FromTimeClickListener clickListener;

    public FromTimeSetListener(FromTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // The same file ScheduleActivity uses. apply() makes the values
        // visible before onTimeChanged reapplies the schedule.
        SharedPreferences.Editor edit = this.clickListener.activity.getSharedPreferences("com.example.android.eb.SP.SCHEDULE", Context.MODE_PRIVATE).edit();
        // The picker always reports hour in 0–23 form, even in 12-hour mode, so 2:05 PM is stored
        // as 14 and 5.
        edit.putInt("com.example.android.eb.KEY_SCHEDULE_FROM_HOUR", hour);
        edit.putInt("com.example.android.eb.KEY_SCHEDULE_FROM_MINUTE", minute);
        edit.apply();
        Calendar cal = Calendar.getInstance();
        // This date is only used for display.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // With the "hh:mm a" pattern in an English locale, 14:05 shows as "02:05 PM".
        this.clickListener.activity.fromTimeView.setText(this.clickListener.timeFormat.format(cal.getTime()));
        // This goes through applySchedule's on/off checks, so a time picked while the schedule is
        // off is only stored.
        ScheduleActivity.onTimeChanged(this.clickListener.activity);
    }
}
