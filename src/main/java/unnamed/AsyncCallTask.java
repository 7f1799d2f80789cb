/*
 * doInBackground runs off the main thread: with the schedule off it returns 0 and touches nothing,
 * else it opens the blacklist, picks the state, syncs and returns 1.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Calendar;

/**
 * Applies the schedule for the present moment: blocking on inside a checked day's window, off
 * outside it, by the same system-list push as the blocking switch.
 */
public class AsyncCallTask extends AsyncTask<Integer, Integer, Integer> {
    public final Context context;

    public AsyncCallTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        ScheduleSettings settings = new ScheduleSettings(context);
        if (!settings.isScheduleOn()) {
            return 0;
        }
        BlacklistManager manager = new BlacklistManager(context);
        manager.open();
        // A fresh manager starts with blocking disabled, so outside the window syncBlocking
        // removes every number from the system list.
        if (settings.isBlockingTime(Calendar.getInstance())) {
            manager.enableBlocking();
        }
        manager.syncBlocking();
        manager.close();
        return 1;
    }
}
