/*
 * Posts a reminder notification once in each hour listed in the comma-separated notification_time
 * resource, checking about once a minute. Each broadcast reloads the hour list and the preference
 * store, schedules the next broadcast to itself, then compares the current hour against the list.
 * The only state kept between runs is the per-hour "daily" flags in the preference store.
 * isScheduledHour reads the times field, so onReceive must fill it before calling it.
 */
package com.garrolio.callername.CallerScreen.Service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.garrolio.callername.CallerScreen.PhotoPhoneDialer_HomeActivity;
import com.garrolio.callername.R;

import java.util.Calendar;

import unnamed.PreferenceStore;

/**
 * Receiver that re-arms itself every minute and posts one notification per scheduled hour, with
 * that hour's "daily" flag blocking repeats within it.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public String[] times;
    public PreferenceStore preferences;

    /**
     * Returns true as soon as an entry parses to currentHour, and false if none does.
     * Integer.parseInt throws NumberFormatException on entries such as " 10", so the resource must
     * hold bare digits separated by commas.
     */
    public boolean isScheduledHour(int currentHour) {
        boolean scheduled = false;
        for (String hour : times) {
            int value = Integer.parseInt(hour);
            if (value == currentHour) {
                scheduled = true;
                break;
            }

        }
        return scheduled;
    }

    public void showNotification(Context context, String title, String message) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, PhotoPhoneDialer_HomeActivity.class), 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        Notification notification;
        NotificationChannel notificationChannel;
        // From Android O a notification must name a registered channel, so the high-importance
        // channel notification_id is created before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH);
            builder = new Notification.Builder(context, "notification_id")
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setChannelId("notification_id")
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }

        } else {
            // Before O there are no channels, and the builder's priority sets how prominently the
            // notification appears.
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        }


        // The accent colour is set on the shared builder after the version-specific setup, so it
        // reaches the notification built below on either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_background);
            builder.setColor(context.getResources().getColor(R.color.black));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher_background);
        }


        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        if (nm != null) {
            // The id is the current time in milliseconds cast to int, so posts made in different
            // milliseconds get different ids and do not replace each other.
            nm.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR", "Receiver");
        times = context.getString(R.string.notification_time).split(",");
        preferences = new PreferenceStore(context);
        String action = intent.getStringExtra("first");
        Intent intent1 = new Intent(context, AlarmReceiver.class);
        intent1.putExtra("first", "second");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // re-arm this receiver to run again in one minute
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm is set before the hour check, so an exception while notifying still leaves the
        // next run scheduled. Each run arms only the next one. Because set may be delivered late
        // on newer Android, the interval is about one minute.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, pendingIntent);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The key joins "daily" with the 24-hour value, so a run at 14:05 reads "daily14". The
        // clearing loop builds its keys from the raw resource strings. The two match only when
        // hours are written without leading zeros, such as "9" rather than "09".
        Boolean isDaily = preferences.getFlag("daily" + hour);
        Log.d("HHH", "" + hour);
        // Each scheduled hour has its own flag, set after posting and cleared in an unscheduled
        // hour. With times "9", the first tick in 9:xx posts, the other ticks that hour are
        // skipped, and 10:00 clears the flag; back-to-back hours such as "9,10" post once each.
        if (isScheduledHour(hour)) {
            Log.d("HHH", "Hour matched");
            if (!isDaily) {
                showNotification(context, context.getString(R.string.notification_tital), context.getString(R.string.notification_message));
                preferences.setFlag("daily" + hour, true);
            }
        } else {
            for (String time : times) {
                preferences.setFlag("daily" + time, false);
            }
        }
        Log.d("HHH", "func end");
    }

}
