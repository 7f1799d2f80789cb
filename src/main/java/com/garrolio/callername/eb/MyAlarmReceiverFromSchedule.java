package com.garrolio.callername.eb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive is empty, so this broadcast has no effect.
 */
public class MyAlarmReceiverFromSchedule extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
