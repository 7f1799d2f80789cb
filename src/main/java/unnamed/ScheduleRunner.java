/*
 * Reads the switch fresh on each run and does nothing when it is off; alarms that are already set
 * are left alone.
 */
package unnamed;

import android.content.Context;

/**
 * Arms the next from/to alarms while the schedule is switched on.
 */
public class ScheduleRunner {

    public void run(Context context) {
        ScheduleSettings settings = new ScheduleSettings(context);
        if (settings.isScheduleOn()) {
            settings.startSchedule();
        }
    }
}
