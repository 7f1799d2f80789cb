package com.garrolio.callername.eb;

import android.app.TimePickerDialog;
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
        // Mode 0 is MODE_PRIVATE, the same file ScheduleActivity uses. apply() makes the values
        // visible before onTimeChanged reapplies the schedule.
        SharedPreferences.Editor edit = this.clickListener.activity.getSharedPreferences("com.example.android.eb.SP.SCHEDULE", 0).edit();
        edit.putInt("com.example.android.eb.KEY_SCHEDULE_FROM_HOUR", hour);
        edit.putInt("com.example.android.eb.KEY_SCHEDULE_FROM_MINUTE", minute);
        edit.apply();
        Calendar cal = Calendar.getInstance();
        // 11 is HOUR_OF_DAY (0–23) and 12 is MINUTE. This date is only used for display.
        cal.set(11, hour);
        cal.set(12, minute);
        this.clickListener.activity.fromTimeView.setText(this.clickListener.timeFormat.format(cal.getTime()));
        ScheduleActivity.onTimeChanged(this.clickListener.activity);
    }
}
