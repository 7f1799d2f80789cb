/*
 * Opens a 12-hour time picker that starts at the schedule's stored start time. The chosen time
 * goes to a FromTimeSetListener, which reads this object's activity and format to save the time
 * and redraw the start label.
 */
package com.garrolio.callername.eb;

import android.app.TimePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FromTimeClickListener implements View.OnClickListener {
    public final ScheduleActivity activity;

    /**
     * This is the same instance ScheduleActivity used for the start label, so the redrawn text
     * keeps its format.
     */
    public final SimpleDateFormat timeFormat;

    public FromTimeClickListener(ScheduleActivity scheduleActivity, SimpleDateFormat timeFormat) {
        this.activity = scheduleActivity;
        this.timeFormat = timeFormat;
    }

    @Override
    public void onClick(View view) {
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(this.activity.scheduler.getFromMillis());
        // Opens at the stored start time. false selects the 12-hour
        // picker, matching the "hh:mm a" display.
        new TimePickerDialog(this.activity, new FromTimeSetListener(this), myCal.get(Calendar.HOUR_OF_DAY), myCal.get(Calendar.MINUTE), false).show();
    }
}
