/*
 * Opens a 12-hour time picker that starts at the schedule's stored end time. The chosen time goes
 * to a ToTimeSetListener, which reads this object's activity and format to save the time and
 * redraw the end label.
 */
package com.garrolio.callername.eb;

import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ToTimeClickListener implements View.OnClickListener {
    public final ScheduleActivity activity;

    /**
     * This is the same instance ScheduleActivity used for the end label, so the redrawn text keeps
     * its format.
     */
    public final SimpleDateFormat timeFormat;

    public ToTimeClickListener(ScheduleActivity scheduleActivity, SimpleDateFormat timeFormat) {
        this.activity = scheduleActivity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void onClick(View v) {
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(this.activity.scheduler.getToMillis());
        // Opens at the stored end time. false selects the 12-hour
        // picker, matching the "hh:mm a" display.
        new TimePickerDialog(this.activity, new ToTimeSetListener(this), myCal.get(Calendar.HOUR_OF_DAY), myCal.get(Calendar.MINUTE), false).show();
    }
}
