package com.garrolio.callername.eb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import unnamed.AsyncCallTask;
import unnamed.ScheduleRunner;
import unnamed.ScheduleSettings;

public class MyAlarmReceiverToSchedule extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, Intent intent) {
        Toast.makeText(context,"To",Toast.LENGTH_LONG).show();
        ScheduleSettings sp=new ScheduleSettings(context);
        // When the to time exceeds the from time, the same work runs 7500 ms (7.5 s) later instead of at once.
        if(sp.getToMillis()>sp.getFromMillis())
        {
            // new Handler() uses the current thread's Looper, the main thread inside onReceive.
            // goAsync keeps the broadcast, and so the process, alive until the delayed work ran.
            final PendingResult result = goAsync();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncCallTask(context).execute(0);
                    new ScheduleRunner().run(context);
                    Toast.makeText(context,"After Delay execute",Toast.LENGTH_LONG).show();
                    result.finish();
                }
            }, 7500);
        }
        else
        {
            // Both branches make the same two calls. They differ only in timing and in the toast
            // text.
            new AsyncCallTask(context).execute(0);
            new ScheduleRunner().run(context);
            Toast.makeText(context,"Direct execute Done",Toast.LENGTH_LONG).show();

        }
    }
}
