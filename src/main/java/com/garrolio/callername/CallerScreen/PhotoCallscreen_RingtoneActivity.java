/*
 * Sets up the ringtone list screen. On first launch it also runs a background task that copies
 * ringtones through RingtoneStore behind a progress dialog. The "lastVersion" preference records
 * that the task finished: onPostExecute writes 1, and runFirstLaunchSetup skips the task once the
 * stored value is 1 or more. A static MediaPlayer follows the activity lifecycle.
 */
package com.garrolio.callername.CallerScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.ProgressHelper;
import unnamed.RingtoneStore;

public class PhotoCallscreen_RingtoneActivity extends BaseActivity {
    public static MediaPlayer previewPlayer;
    public SharedPreferences preferences;
    public RecyclerView ringtoneList;

    // One-time setup run on first launch, guarded by the "lastVersion" preference.
    public class RingtoneSetupTask extends AsyncTask<String, String, String> {
        public Context context;
        public RingtoneStore ringtoneStore;

        public RingtoneSetupTask(Context ctx) {
            this.context = ctx;
            this.ringtoneStore = new RingtoneStore(ctx);
        }

        @Override
        public void onPreExecute() {
            ProgressHelper.showProgress(this.context);
        }

        /**
         * Runs on a worker thread, copying before it marks setup done. onPreExecute and
         * onPostExecute run on the main thread, which is where the progress dialog is shown and
         * dismissed.
         */
        @Override
        public String doInBackground(String... params) {
            this.ringtoneStore.copyRingtones();
            this.ringtoneStore.markSetupDone();
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            ProgressHelper.dismissProgress();
            // The flag is written only after the copy ends. A relaunch before then starts the task
            // again.
            SharedPreferences.Editor editor = PhotoCallscreen_RingtoneActivity.this.preferences.edit();
            editor.putInt("lastVersion", 1);
            editor.apply();
        }
    }

    public final void runFirstLaunchSetup() {
        // A missing key reads as 0, so a fresh install runs the task.
        if (this.preferences.getInt("lastVersion", 0) < 1) {
            new RingtoneSetupTask(this).execute("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerscreen_activity_ringtone);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        runFirstLaunchSetup();
        // The player is static and so shared by everything using this class. onPause pauses it,
        // Back stops it and onDestroy releases it.
        previewPlayer = new MediaPlayer();
        previewPlayer.stop();
        // Vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.ringtoneList = findViewById(R.id.rcvRingtone);
        this.ringtoneList.setLayoutManager(layoutManager);
        this.ringtoneList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        previewPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previewPlayer.release();
    }

    @Override
    public void onBackPressed() {
        previewPlayer.stop();
        finish();
    }
}
