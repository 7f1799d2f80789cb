/*
 * On each broadcast it starts AsyncCallTask with execute(0), then runs ScheduleRunner with the
 * same context, both at once.
 */
package com.garrolio.callername.eb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AsyncCallTask;
import unnamed.ScheduleRunner;

public class MyAlarmReceiverFromSchedule extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        new AsyncCallTask(context).execute(0);
        new ScheduleRunner().run(context);
    }
}
