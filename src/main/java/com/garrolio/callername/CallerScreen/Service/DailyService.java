/*
 * Starts the alarm chain: creating the service sends one broadcast to AlarmReceiver, which then
 * re-arms itself every minute. START_STICKY asks the system to recreate the service after it is
 * killed, and that runs onCreate and sends the broadcast again.
 */
package com.garrolio.callername.CallerScreen.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DailyService extends Service {
    public void prepareAlarmIntent() {
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra("first", "first");
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prepareAlarmIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    public void releaseResources() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
