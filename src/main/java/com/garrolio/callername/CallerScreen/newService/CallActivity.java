/*
 * Runs the full-screen in-call screen, driven by the static CallData list of call entries and by
 * the static CallController.state stream. startIncomingCall launches the screen when no list
 * exists; otherwise it only posts a call-waiting notification. onResume calls selectCall on the
 * last entry. selectCall copies that entry into the static cd, call2 and control fields, posts the
 * answer/reject notification, loads the background, wires the buttons and subscribes
 * onCallStateChanged to the state stream. State changes swap the ringing and in-call layouts, stop
 * ringing and start the duration timer. A destroyed call removes its entry or, if it was the last
 * one, calls finishCalls, which resets all static state and opens trueCallerScreen.
 */
package com.garrolio.callername.CallerScreen.newService;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.garrolio.callername.CallerScreen.Service.NLService;
import com.garrolio.callername.CallerScreen.trueCallerScreen;
import com.garrolio.callername.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import unnamed.AppPrefs;
import unnamed.CallController;
import unnamed.CallEntry;
import unnamed.CallerSettings;

/**
 * Static fields carry the selected call across activity instances and into the notification
 * receivers, while instance fields hold views, timer values and wake-lock state for one screen.
 */
public class CallActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Controller of the selected entry, set by selectCall; the answer, hangup, hold and DTMF
     * handlers all go through it, so selectCall must run before any of them fires.
     */
    public static CallController control;
    /**
     * Call of the selected entry, set by selectCall and read by the notifications, onPause and
     * onUserLeaveHint; finishCalls sets it to null.
     */
    public static Call call2;
    /**
     * Selected entry; the timer writes the running duration into it so that a later ACTIVE state
     * can resume the count.
     */
    public static CallEntry cd;
    /**
     * Null means no call screen is up: startIncomingCall tests this to choose between launching
     * and a waiting notification, and finishCalls sets it back to null. selectCall always binds
     * the last element.
     */
    public static ArrayList<CallEntry> CallData;
    /**
     * Set by merge; while true, the destroy callback leaves the list as it is. A new list resets
     * it to false.
     */
    public static boolean inConferance;
    /**
     * True from onCreate until finishCalls; while true, each state change writes the state label
     * above the number.
     */
    public static boolean active;
    /**
     * When true, the next destroy callback only clears it and skips the removal logic; onCreate
     * resets it.
     */
    public static boolean SkipDisconnect;
    /**
     * Reset by every selectCall so the destroy callback counts at most once per selection.
     */
    public static boolean counted;
    /**
     * Static so a ringtone started by an earlier instance is reused instead of a second one being
     * created.
     */
    public static Ringtone ringtone;
    /**
     * Set when the user answers; it makes any later non-ringing state show the in-call layout.
     * finishCalls clears it.
     */
    public static boolean Ansver;

    public ImageView btnRejectImage;
    public ImageView btnReverseImage;
    public ImageView btnMerge;
    public boolean disconnected;
    public LinearLayout KeyboardLayout;
    public LinearLayout llMergerToolbar;
    public ImageView btnCollpaseCall;
    public ImageView btnClear;
    public String upname;
    public RelativeLayout btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, btnStar, btnHash;
    public EditText textDigit;
    /**
     * Index in CallData that the destroy callback and the delayed disconnect handler remove; set
     * from the pos given to selectCall.
     */
    public int selectedpos;
    public Vibrator vibrator;
    /**
     * Number of destroyed callbacks counted, limited to one per selection by counted; it is only
     * logged.
     */
    public int disconnectCounter;
    public Context appContext;
    public PowerManager mPowerManager;
    public PowerManager.WakeLock mWakeLock;
    public ConstraintLayout incomelay, CallerRelLayout, ConstraintLayout2, incallRelLayout;
    public SensorManager sensorManager;
    public Sensor sensor;
    public AppPrefs settingsOli;
    public CallerSettings mediaSettings;
    public TextView nameText;
    public TextView numberText;
    public TextView durationText;
    public TextView toolbarName;
    public TextView toolbarNumber;
    /**
     * Milliseconds since startTime, recomputed on every timer pass.
     */
    public long elapsedTime;
    /**
     * Uptime base of the count; onCallStateChanged moves it back by the stored duration so a
     * resumed call keeps counting.
     */
    public long startTime;
    /**
     * Nothing in this class assigns it, so it adds 0 and totalTime equals elapsedTime.
     */
    public long baseDuration;
    public int milliseconds, minutes, seconds;
    /**
     * Subscriptions to CallController.state for the current selection; it is disposed and replaced
     * on every selectCall and bindCurrentCall.
     */
    public CompositeDisposable disposables;
    /**
     * Main-thread handler that runs the timer; it is swapped on each selection so that
     * removeCallbacksAndMessages on the old one ends the running loop.
     */
    public Handler handler;
    public String uphonenumber;
    public VideoView andExoPlayerView;
    public NotificationCompat.Builder notification;
    public RemoteViews remoteViews;
    public ImageView backgroundimage;
    public ImageView imgAccept;
    public ImageView imgReject;
    public ImageView imgReject1;
    public ImageView btnSpeaker;
    public ImageView btnHold;
    public ImageView btnMute;
    public ImageView btnDialpad;
    public ImageView btnAddCall;
    public ImageView btnVideoCall;
    public ImageView btnRecord;
    /**
     * Kept so the next showIncomingNotification can unregister the previous pair before
     * registering new ones.
     */
    public BroadcastReceiver acceptReceiver, declineReceiver;
    /**
     * Callback currently registered on call2, kept so the next selectCall can unregister it.
     */
    public Call.Callback destroyCallback;
    /**
     * Level used when onAccuracyChanged rebuilds the wake lock.
     */
    public int wakeLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    public long totalTime = 0L;

    // runs without a timer by reposting this handler at the end of the runnable
    public Runnable timerTask = new Runnable() {

        public void run() {

            try {
                // Example: startTime 10,000 and uptime 75,300 give elapsedTime 65,300.
                elapsedTime = SystemClock.uptimeMillis() - startTime;
                totalTime = baseDuration + elapsedTime;

                // Example: totalTime 65,300 gives seconds 65, then minutes 1, seconds 5 and
                // milliseconds 300, shown as "1:05".
                seconds = (int) (totalTime / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;
                milliseconds = (int) (totalTime % 1000);


                // elapsedTime is stored rather than totalTime; onCallStateChanged later sets
                // startTime to now minus this value to continue the count.
                cd.setDuration( elapsedTime );
                // The index check is skipped on an empty list; set replaces the entry at
                // selectedpos with cd.
                if (CallActivity.CallData.size() != 0) {
                    CallActivity.CallData.set(selectedpos, cd);
                }

                durationText.setText("" + minutes + ":"
                        + String.format("%02d", seconds));

                // Zero delay queues the next pass right behind other main-thread messages, so only
                // removeCallbacksAndMessages on this handler, or an exception, ends the loop.
                handler.postDelayed(this, 0);


            } catch (Exception ex) {
                // An exception skips the repost, so the timer stops until the next ACTIVE state
                // restarts it.
                ex.printStackTrace();
            }
        }

    };


    /**
     * Only the first call, when no list exists, becomes an entry with zero duration and opens the
     * screen. A call arriving while the list exists is not added to CallData; it only gets the
     * call-waiting notification.
     */
    public static void startIncomingCall(Context context, Call call, CallController controls)
    {
        if ( CallActivity.CallData == null ) {
            CallActivity.CallData = null;
            CallActivity.CallData = new ArrayList<CallEntry>();
            CallActivity.CallData.clear();
            CallEntry callEntry = new CallEntry();
            callEntry.setCall( call );
            callEntry.setController( controls );
            callEntry.setDuration( 0 );
            CallActivity.CallData.add( callEntry );
            String schemeSpecificPart = CallActivity.CallData.get( CallActivity.CallData.size() - 1 ).getCall().getDetails().getHandle().getSchemeSpecificPart();
            // A new list always starts outside a conference.
            CallActivity.inConferance = false;

            // NEW_TASK is needed from a non-activity context, and CLEAR_TASK empties any existing
            // task, so the screen starts as the only activity of its task.
            context.startActivity( new Intent( context, CallActivity.class ).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK ) );
        } else {
            showCallWaitingNotification(context, call);
        }
    }

    /**
     * Posts an information-only notice under id 1, separate from the incoming notice under id 0,
     * so both can show together; finishCalls cancels both ids.
     */
    public static void showCallWaitingNotification(Context context, Call call) {
        final RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.call_notification );
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is built only on O and later, where channels exist; it is registered
            // further down just before posting.
            notificationChannel = new NotificationChannel( "call_channel_02", "Call Notification", NotificationManager.IMPORTANCE_MAX );
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder( context );
            builder.setAutoCancel( true );
            builder.setOngoing( true );
            builder.setChannelId( "call_channel_02" );
            builder.setSmallIcon( R.drawable.logo );
            builder.setContent( remoteViews );
        } else {
            builder = new NotificationCompat.Builder( context );
            builder.setAutoCancel( true );
            builder.setOngoing( true );
            builder.setSmallIcon( R.drawable.logo );
            builder.setContent( remoteViews );
        }
        // Both buttons are hidden because no receiver is tied to this notice; it only shows the
        // waiting number.
        remoteViews.setViewVisibility( R.id.imgAns, View.GONE );
        remoteViews.setViewVisibility( R.id.imgCut, View.GONE );
        remoteViews.setTextViewText( R.id.txtName, "Call Waiting" );
        remoteViews.setTextViewText( R.id.txtNum, call.getDetails().getHandle().getSchemeSpecificPart() );
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService( "notification" );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel( notificationChannel );
        }
        notificationManager.notify( 1, builder.build() );

    }

    /**
     * Turns a Call state constant into the label shown above the number. Example: STATE_ACTIVE
     * gives "ACTIVE", so the text reads "ACTIVE" and the number on the next line; any other value
     * logs a warning and gives "UNKNOWN".
     */
    public static String describeState(int state) {
        switch (state) {
            case Call.STATE_NEW:
                return "NEW";
            case Call.STATE_DIALING:
                return "DIALING";
            case Call.STATE_RINGING:
                return "RINGING";
            case Call.STATE_HOLDING:
                return "HOLDING";
            case Call.STATE_ACTIVE:
                return "ACTIVE";
            case Call.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case Call.STATE_CONNECTING:
                return "CONNECTING";
            case Call.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                return "SELECT_PHONE_ACCOUNT";
            default:
                Log.w("state", "Unknown state " + state);
                return "UNKNOWN";
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume keys change the volume and stop the ringtone, and returning true stops the
        // default handling from running as well. Only key down changes the volume, so one press
        // is one step.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    audio.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                // Both the down and the up event reach this stop; it relies on onCreate having set
                // the static ringtone before any key arrives.
                ringtone.stop();
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    audio.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                ringtone.stop();
                return true;
            }
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Ends the whole call session. It cancels both notification ids, clears the list and nulls the
     * static call fields so the next startIncomingCall launches a fresh screen, stops the floating
     * window and opens trueCallerScreen with the last shown name and number.
     */
    public void finishCalls() {
        String ns = Context.NOTIFICATION_SERVICE;
        final NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
        nMgr.cancel(0);
        nMgr.cancel(1);
        CallData.clear();

        // Null rather than empty is what startIncomingCall tests for, so this reset lets the next
        // call open the screen again.
        CallData = null;
        control = null;
        call2 = null;
        active = false;
        Ansver = false;
        stopService(new Intent(CallActivity.this, FloatingWindowGFG.class));
        // appContext is this activity, assigned in onCreate.
        Intent i = new Intent(appContext, trueCallerScreen.class);
        i.putExtra("State", "M");
        i.putExtra("UName", upname);
        i.putExtra("UPhone", uphonenumber);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(i);
        finish();

    }

    /**
     * Opens whatever app handles ACTION_DIAL so another call can be placed; if none does, the
     * exception is printed and nothing opens.
     */
    public void openDialer() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(
                "add_call_mode", true
        );
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by the add-call button when overlay drawing is not allowed; it only warns, and the
     * dial pad opens anyway.
     */
    public final void showOverlayPermissionToast() {
        Toast.makeText(CallActivity.this, "Draw over other app permission not available. Can't start the application without the permission.", Toast.LENGTH_LONG).show();
    }

    // Answers through a headset-hook key press sent to the telecom media session
    public class TelecomMediaKeyTask implements Runnable {

        /**
         * Context used for the media session lookup; the task may run on its own thread.
         */
        public final Context context;

        public TelecomMediaKeyTask(Context context) {
            this.context = context;
        }

        /**
         * getActiveSessions needs notification-listener access for the NLService component, or it
         * throws SecurityException, which is printed. Only the first session from the telecom
         * package gets the down and up headset-hook events.
         */
        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    MediaSessionManager sessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                    List<MediaController> listMediaController = sessionManager.getActiveSessions(new ComponentName(context, NLService.class));

                    for (MediaController mc : listMediaController) {
                        if ("com.android.server.telecom".equals(mc.getPackageName())) {
                            mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                            mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            break;
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the PhoneLookup filter URI for the number and returns the display name of the first
     * match. It returns "" when there is no match or the cursor is null, so an unknown number
     * shows an empty name.
     */
    public String lookupContactName(String incomingNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        String name = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }

        return name;
    }

    /**
     * Builds the ongoing incoming-call notice under id 0, with answer and reject buttons that send
     * app-local broadcasts. Each call replaces the receivers and the token, and onCallStateChanged
     * later re-posts the same builder to show or hide the answer button.
     */
    public void showIncomingNotification()
    {
        remoteViews = new RemoteViews( this.getPackageName(), R.layout.call_notification );

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationChannel = new NotificationChannel("call_channel_01", "Call Notification", NotificationManager.IMPORTANCE_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notification = new NotificationCompat.Builder(this);
            notification.setAutoCancel(false);
            notification.setOngoing(true);
            notification.setChannelId("call_channel_01");
            notification.setSmallIcon(R.drawable.logo);
            notification.setContent(remoteViews);

        }
        else{
            notification = new NotificationCompat.Builder(this);
            notification.setAutoCancel(false);
            notification.setOngoing(true);
            notification.setSmallIcon(R.drawable.logo);
            notification.setContent(remoteViews);
        }

        // A new random token per call of this method; both intents carry it and both receivers
        // compare against it.
        final String callToken = UUID.randomUUID().toString();
        Intent acceptIntent = new Intent("ACTION_ACCEPT_CALL");
        // setPackage keeps the broadcast inside this app.
        acceptIntent.setPackage( getPackageName() );
        acceptIntent.putExtra( "call_token", callToken );
        Intent rejectIntent = new Intent("ACTION_REJECT_CALL");
        rejectIntent.setPackage( getPackageName() );
        rejectIntent.putExtra( "call_token", callToken );
        // Both PendingIntents use request code 0 but have different actions, so they stay
        // distinct; FLAG_UPDATE_CURRENT swaps in the new token extra.
        PendingIntent aPendingIntent = PendingIntent.getBroadcast( appContext, 0, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        PendingIntent rPendingIntent = PendingIntent.getBroadcast( appContext, 0, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        remoteViews.setOnClickPendingIntent( R.id.imgAns, aPendingIntent );
        remoteViews.setOnClickPendingIntent( R.id.imgCut, rPendingIntent );
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent i) {
                // Each call of this method replaces the receiver pair and refreshes both
                // PendingIntents with a new token, so only the latest receivers match.
                if (i == null || !callToken.equals(i.getStringExtra("call_token"))) {
                    return;
                }

                try {
                    // Ansver is set before answering so the next non-ringing state shows the
                    // in-call layout.
                    Ansver = true;

                    control.answer();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If answering through the controller throws, the headset-hook key press is
                    // tried on a background thread.
                    new Thread(new TelecomMediaKeyTask(context)).start();
                }
            }
        };
        final BroadcastReceiver decline = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !callToken.equals(intent.getStringExtra("call_token"))) {
                    return;
                }
                try {
                    control.hangup();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only the disconnected flag changes here; removing the entry is left to the
                // destroy callback.
                disconnected = false;
            }
        };

        // Both receivers are always registered together, so checking one shows that both need
        // unregistering.
        if (acceptReceiver != null) {
            appContext.unregisterReceiver( acceptReceiver );
            appContext.unregisterReceiver( declineReceiver );
        }
        acceptReceiver = receiver;
        declineReceiver = decline;
        appContext.registerReceiver( receiver, new IntentFilter( "ACTION_ACCEPT_CALL" ) );
        appContext.registerReceiver( decline, new IntentFilter( "ACTION_REJECT_CALL" ) );


        // The title is the contact name, or "" for an unknown number.
        remoteViews.setTextViewText(R.id.txtName,lookupContactName(call2.getDetails().getHandle().getSchemeSpecificPart(),CallActivity.this));

        remoteViews.setTextViewText(R.id.txtNum,call2.getDetails().getHandle().getSchemeSpecificPart());


        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(notificationChannel);

        // Id 0 is the same id that onCallStateChanged re-posts and finishCalls cancels.
        notificationManager.notify(0, notification.build());

    }

    /**
     * Handles each value from CallController.state. Non-ringing states hide the answer button and
     * stop the ringtone and vibration, while RINGING shows the answer button again. ACTIVE starts
     * the timer, and DIALING, RINGING or ACTIVE keep reject visible. Example: after the user
     * answers, ACTIVE arrives with Ansver true, the in-call layout shows and the timer starts 500
     * ms later.
     */
    public Consumer<? super Integer> onCallStateChanged(int state) {

        if (state != Call.STATE_RINGING) {

            // Answered calls and outgoing dialing calls switch to the in-call layout; other
            // non-ringing states, such as HOLDING with Ansver false, keep the current layout.
            if (Ansver ){
                imgAccept.setVisibility(View.GONE);
                CallerRelLayout.setVisibility(View.GONE);
                ConstraintLayout2.setVisibility(View.VISIBLE);
                incallRelLayout.setVisibility(View.VISIBLE);
            }
            else if (state == Call.STATE_DIALING) {
                imgAccept.setVisibility(View.GONE);
                CallerRelLayout.setVisibility(View.GONE);
                ConstraintLayout2.setVisibility(View.VISIBLE);
                incallRelLayout.setVisibility(View.VISIBLE);
            }

            // A RemoteViews change only shows once the notification
            // is posted again, so id 0 is re-posted with the answer button hidden.
            // showIncomingNotification must have set remoteViews and notification before this
            // branch runs.
            if (state != Call.STATE_DISCONNECTED) {
                remoteViews.setViewVisibility( R.id.imgAns, View.GONE );
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
                nMgr.notify(0, notification.build());
            }
            // Every non-ringing state, DISCONNECTED included, stops vibration and ringing.
            vibrator.cancel();
            ringtone.stop();
        } else {
            // remoteViews is null before the first showIncomingNotification, and then only the
            // on-screen button changes.
            imgAccept.setVisibility(View.VISIBLE);
            if (remoteViews != null ){
                remoteViews.setViewVisibility( R.id.imgAns, View.VISIBLE );
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
                nMgr.notify(0, notification.build());
            }

        }

        // The duration is shown and the timer starts 500 ms later.
        if (state == Call.STATE_ACTIVE) {
            durationText.setVisibility( View.VISIBLE);
            // Example: a stored duration of 65,300 at uptime 200,000 sets startTime to 134,700, so
            // the first pass shows "1:05" instead of starting over.
            handler.postDelayed( new Runnable() {
                public void run() {

                    if (cd.getDuration() == 0) {

                        startTime = SystemClock.uptimeMillis();

                    } else {
                        startTime = SystemClock.uptimeMillis() - cd.getDuration();
                    }

                    timerTask.run();

                }

            }, 500 );

        }
        // The label uses the number captured by the last selectCall or bindCurrentCall.
        if (active) numberText.setText(describeState(state)+"\n"+uphonenumber);


        // Reject stays visible for dialing, ringing and active.
        if (Arrays.asList(Call.STATE_DIALING, Call.STATE_RINGING, Call.STATE_ACTIVE).contains(state)) {
            imgReject.setVisibility(View.VISIBLE);
        }
        // The return value is not used; the subscriber only calls this method for its side
        // effects.
        return null;

    }

    /**
     * Only prepares the window, ringtone, vibration and view references; binding a call happens in
     * onResume through selectCall.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerscreen_activity_preview);
        Log.e("onCreate", "Yes");

        // Marks a live screen so state changes write the state label; finishCalls clears it.
        active = true;
        appContext = this;
        disconnectCounter = 0;
        settingsOli = new AppPrefs(this);
        mediaSettings = new CallerSettings(appContext);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // proximity wake lock level is looked up reflectively
        try {
            // Any failure is swallowed and wakeLockLevel keeps its current value.
            wakeLockLevel = PowerManager.class.getClass().getField(
                    "PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable th) {

        }

        mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; onResume acquires it
        // and onPause releases it.
        mWakeLock = mPowerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getLocalClassName() );

        // The mask equals the flags, so exactly these four are set: fullscreen, shown over the
        // lock screen, screen turned on and keyguard dismissed.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        // Only a newly created ringtone is set to loop; a reused one is just restarted when it is
        // not playing.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone( getApplicationContext(), uri );
            if (!ringtone.isPlaying()) {
                ringtone.play();
                ringtone.setLooping(true);
            }
        } else if (!ringtone.isPlaying()) {
            ringtone.play();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // With repeat index 0, the pattern repeats from the start: 1 s off, 1 s on, 1 s off, 1 s
        // on, 1 s off. It runs until onCallStateChanged cancels it.
        long pattern[] = {1000, 1000, 1000, 1000, 1000};
        vibrator.vibrate(pattern, 0);
        SkipDisconnect = false;
        // CallerRelLayout is the ringing layout, and ConstraintLayout2 with incallRelLayout is the
        // in-call layout; onResume and onCallStateChanged swap their visibility.
        incomelay = findViewById(R.id.incomingLay);
        CallerRelLayout = findViewById(R.id.test);
        ConstraintLayout2 = findViewById(R.id.test1);
        incallRelLayout = findViewById(R.id.options);

        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        nameText = findViewById(R.id.username);
        numberText = findViewById(R.id.usernumber);
        backgroundimage = findViewById(R.id.backgroundimage);
        imgReject = findViewById(R.id.reject);
        imgReject1 = findViewById(R.id.reject1);
        imgAccept = findViewById(R.id.accept);
        KeyboardLayout = findViewById(R.id.KeyboardLayout);
        btnSpeaker = findViewById(R.id.speaker);
        btnHold = findViewById(R.id.callhold);
        durationText = findViewById(R.id.callduration);
        btnMute = findViewById(R.id.mic_mute);
        btnDialpad = findViewById(R.id.dialpad);
        btnAddCall = findViewById(R.id.addcall);
        btnVideoCall = findViewById(R.id.videocall);
        btnRecord = findViewById(R.id.record);
        btnCollpaseCall = findViewById(R.id.Collspane);
        btnMerge = findViewById(R.id.mergecall);
        llMergerToolbar =findViewById(R.id.llMergerToolbar);
        btnRejectImage =findViewById(R.id.toolReject);
        btnReverseImage = findViewById(R.id.toolImgReverse);
        toolbarName = findViewById(R.id.tooltxtName);
        toolbarNumber = findViewById(R.id.tooltxtNumber);

        // The twelve dial pad keys are wired to onClick in setupMediaAndControls.
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn0 = findViewById(R.id.btn0);
        btnStar = findViewById(R.id.btnStar);
        btnHash = findViewById(R.id.btnHash);
        textDigit = findViewById(R.id.textDigit);
        btnClear = findViewById(R.id.btnClear);



    }

    /**
     * Covers the locked case: leaving the screen while the keyguard is up and the call is live
     * moves it to the floating window. onPause covers the unlocked case, and both need call2 set
     * by selectCall.
     */
    @Override
    public void onUserLeaveHint() {
        KeyguardManager myKM = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode() && CallActivity.call2.getState() != Call.STATE_DISCONNECTED) {
            startService(new Intent(this, FloatingWindowGFG.class));
            finish();
        }

    }

    /**
     * Rebinds the screen after a merge without changing the selection or re-posting the
     * notification. It refreshes the texts, background and buttons, registers a destroy callback
     * on the last entry and resubscribes to the state stream.
     */
    public void bindCurrentCall()
    {
        // Hiding the toolbar and disabling merge keeps a second merge from running on the same
        // calls.
        this.llMergerToolbar.setVisibility( View.GONE);
        this.btnMerge.setEnabled( false);
        // The state stream below restarts the timer, so the running one stops here.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            this.numberText.setText( CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart());
        }
        this.nameText.setText( lookupContactName( CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this));

        this.upname = lookupContactName( CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this);

        applyCallFont();
        setupMediaAndControls();
        uphonenumber = CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart();
        numberText.setText(describeState(call2.getState()) + "\n" + uphonenumber);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This callback is not stored in destroyCallback, so the unregister in selectCall
            // leaves it on the call.
            CallActivity.CallData.get(CallActivity.CallData.size() - 1).getCall().registerCallback(new Call.Callback() {
                @Override
                public void onCallDestroyed(Call call) {
                    super.onCallDestroyed(call);
                    // On destroy it hangs up the last entry and clears the list, then finishCalls
                    // nulls the list and opens trueCallerScreen.
                    CallActivity.CallData.get(CallActivity.CallData.size() - 1).getController().hangup();
                    CallActivity.CallData.clear();
                    disconnected = false;
                    finish();
                    finishCalls();
                }

                @Override
                public void onDetailsChanged(Call call, Call.Details details)
                {
                    super.onDetailsChanged(call, details);
                }
            });
        }
        // The state stream is static: the earlier subscriptions end before new ones start.
        this.disposables.dispose();
        this.disposables = new CompositeDisposable();
        this.disposables.add(CallController.state.subscribe(callState -> onCallStateChanged(callState)));
        // Takes only the first DISCONNECTED value, 1 s late. A single entry clears the list and
        // finishes; otherwise selectedpos is removed and the last entry selected. Example: three
        // entries with selectedpos 2 leave two, and selectCall(1) binds the new last one.
        this.disposables.add(CallController.state.filter(callState -> callState == Call.STATE_DISCONNECTED).delay(1L, TimeUnit.SECONDS).firstElement().subscribe(callState -> {
            if (CallActivity.CallData.size() == 1) {
                CallActivity.CallData.clear();
                finish();
            } else {
                Log.e("Remove", "Yes");
                CallActivity.CallData.remove(this.selectedpos);
                selectCall(CallActivity.CallData.size() - 1);
            }
        }));
    }


    /**
     * Requires a non-empty CallData, since it reads the last entry. It acquires the wake lock,
     * listens to the proximity sensor and closes the floating window now that the screen is in
     * front. It then sets the layout from the call state and rebinds.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // Accuracy reports from this listener make onAccuracyChanged rebuild the wake lock.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);



        if(isFloatingWindowRunning()){
            stopService(new Intent(CallActivity.this, FloatingWindowGFG.class));

        }

        // A dialing call shows the in-call layout and a ringing call shows the ringing layout; any
        // other state keeps the layout as it is.
        if (CallActivity.CallData.get(CallActivity.CallData.size() - 1).getCall().getState() == Call.STATE_DIALING) {
            imgAccept.setVisibility(View.GONE);
            CallerRelLayout.setVisibility(View.GONE);
            ConstraintLayout2.setVisibility(View.VISIBLE);
            incallRelLayout.setVisibility(View.VISIBLE);
        }
        if (CallActivity.CallData.get(CallActivity.CallData.size() - 1).getCall().getState() == Call.STATE_RINGING) {
            imgAccept.setVisibility(View.VISIBLE);
            CallerRelLayout.setVisibility(View.VISIBLE);
            ConstraintLayout2.setVisibility(View.GONE);
            incallRelLayout.setVisibility(View.GONE);
        }

        // On every resume, selectCall also re-posts the notification, replaces the call callback
        // and rebinds the controls.
        selectCall(CallActivity.CallData.size() - 1);

    }

    /**
     * Scans running services for the FloatingWindowGFG class name; Integer.MAX_VALUE asks for the
     * whole list.
     */
    public final boolean isFloatingWindowRunning(){
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingWindowGFG.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the lock taken in onResume or onAccuracyChanged, whichever the field holds now.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        sensorManager.unregisterListener(this);

        KeyguardManager myKM = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (!myKM.inKeyguardRestrictedInputMode()) {
            // not locked: continue the call in the floating window
            try {
                // A disconnected call is not moved to the floating window; errors here
                // are printed and ignored.
                if (CallActivity.call2.getState() != Call.STATE_DISCONNECTED) {
                    startService(new Intent(this, FloatingWindowGFG.class));
                    finish();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state stream is static, so this screen's subscriptions and timer end with it.
        if (disposables != null) {
            disposables.dispose();
            // handler is checked only through disposables, because selectCall sets both; a screen
            // never bound has neither.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores pos as selectedpos for later removal but always binds the last entry, whatever pos
     * is. It stops the old timer, refreshes texts, re-posts the notification, loads the background
     * and buttons, replaces the destroy callback and resubscribes to the state stream.
     */
    public void selectCall(int pos) {
        Log.e("pos", "" + pos);

        selectedpos = pos;
        counted = false;
        // Merge is enabled only with more than one call and pos 0.
        if (CallActivity.CallData.size() > 1 && pos == 0) {
            btnMerge.setEnabled( true);
        } else {
            btnMerge.setEnabled( false);
        }
        Log.e("Size", "" + CallActivity.CallData.size());

        // The bound entry is the last one, not the one at pos.
        CallActivity.cd = CallActivity.CallData.get(CallActivity.CallData.size() - 1);
        CallActivity.call2 = CallActivity.cd.getCall();
        CallActivity.control = CallActivity.cd.getController();
        Log.e("number1", CallActivity.CallData.get(CallActivity.CallData.size() - 1).getCall().getDetails().getHandle().getSchemeSpecificPart());
        // The state stream below restarts the timer, so the running one stops here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();

        try {
            numberText.setText(CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart());

            nameText.setText(lookupContactName( CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this));

            upname = lookupContactName( CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this);

            uphonenumber = CallActivity.call2.getDetails().getHandle().getSchemeSpecificPart();

        } catch (Exception ex) {
            ex.printStackTrace();
            upname = "Unknown";
            uphonenumber = "";
            nameText.setText("Unknown");
        }




        // Re-posting gives the notice a new token and receivers for the newly selected call.
        showIncomingNotification();

        applyCallFont();
        setupMediaAndControls();
        numberText.setText((describeState(call2.getState())) + "\n" + uphonenumber);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The callback of an earlier selectCall is replaced, so one call holds one; counted
            // keeps disconnectCounter from rising more than once.
            call2.unregisterCallback(destroyCallback);
            // On destroy, a set SkipDisconnect is only consumed, and an active conference leaves
            // the list unchanged. Otherwise the last call ends the session through finishCalls,
            // and with more calls selectedpos is removed and the new last entry selected. Example:
            // two entries with selectedpos 1 leave one, and selectCall(0) binds it.
            call2.registerCallback(destroyCallback = new Call.Callback() {
                @Override
                public void onCallDestroyed(Call call) {
                    super.onCallDestroyed(call);
                    try {
                        Log.e("CallBack", "Call");
                        Log.e("state", "" + call.getState());
                        if (!counted) {
                            counted = true;
                            disconnectCounter++;
                            Log.e("Counter",""+disconnectCounter);
                        }
                        if (!SkipDisconnect) {
                            if (!inConferance) {
                                if (CallActivity.CallData.size() == 1) {
                                    Log.e("Clear", "Yes");
                                    CallActivity.CallData.clear();
                                    disconnected = false;
                                    finishCalls();
                                } else {
                                    Log.e("Remove", "Yes");
                                    // The timer stops before the entry it writes to is removed.
                                    handler.removeCallbacksAndMessages(null);
                                    CallActivity.CallData.remove(selectedpos);
                                    selectCall(CallActivity.CallData.size() - 1);
                                }
                            }
                        } else {
                            SkipDisconnect = false;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        // The state stream is static: the earlier subscriptions end before new ones start.
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
        disposables.add(CallController.state.subscribe(callState -> onCallStateChanged(callState)));
        disposables.add(CallController.state.filter(callState -> callState == Call.STATE_DISCONNECTED).delay(1, TimeUnit.SECONDS).firstElement().subscribe(callState -> {

        }));

    }


    /**
     * Picks the background and then wires every button. It runs on each selectCall and
     * bindCurrentCall, so listeners and video are set again each time.
     */
    public void setupMediaAndControls() {
        if (mediaSettings.isRandomVideo()) {
            // Random-video mode takes every file in Downloads/My_Video, with no type filter. A
            // missing folder makes listFiles return null, which leaves the list empty and falls
            // back to the saved background.
            String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
            File directory = new File(filepath);
            File[] files = directory.listFiles();
            ArrayList<String> filePathArray = new ArrayList<String>();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filePathArray.add(files[i].getAbsolutePath());
                }
            }

            backgroundimage.setVisibility(View.GONE);
            andExoPlayerView.setVisibility(View.VISIBLE);

            if (filePathArray.size() > 0) {

                try {

                    // Example: with three files, nextInt(3) picks index 0, 1 or 2.
                    andExoPlayerView.setVideoPath(filePathArray.get(new Random().nextInt(filePathArray.size())));
                    andExoPlayerView.start();

                    // Restarting on completion loops the video for as long as the screen shows.
                    andExoPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (Exception e) {

                    backgroundimage.setVisibility(View.VISIBLE);
                    andExoPlayerView.setVisibility(View.GONE);
                    // The fallback shows the saved background: a drawable id in digits, else an
                    // image file (or none).
                    if (mediaSettings.getBackgroundPath() != null && mediaSettings.getBackgroundPath().matches("\\d+")) {
                        // An all-digit path is parsed as a drawable resource id.
                        backgroundimage.setImageResource(Integer.parseInt(mediaSettings.getBackgroundPath()));
                    } else {
                        Glide.with(this).load(mediaSettings.getBackgroundPath()).into(backgroundimage);
                    }
                }
            } else {
                backgroundimage.setVisibility(View.VISIBLE);
                andExoPlayerView.setVisibility(View.GONE);

                if (mediaSettings.getBackgroundPath() != null && mediaSettings.getBackgroundPath().matches("\\d+")) {
                    backgroundimage.setImageResource(Integer.parseInt(mediaSettings.getBackgroundPath()));
                } else {
                    Glide.with(this).load(mediaSettings.getBackgroundPath()).into(backgroundimage);
                }
            }

        } else {
            if (mediaSettings.getBackgroundPath() != null) {
                Log.e("@@@@@", "" + mediaSettings.getBackgroundPath());

                // Paths ending in .jpg or .png load as image files and .mp4 plays as video;
                // "R.<type>.<name>" names a bundled resource, and any other value is parsed as a
                // resource id.
                if ((mediaSettings.getBackgroundPath().endsWith(".jpg")) || (mediaSettings.getBackgroundPath().endsWith(".png"))) {
                    Log.e("@@@@@", "" + mediaSettings.getBackgroundPath());
                    Glide.with(this).load(mediaSettings.getBackgroundPath()).into(backgroundimage);
                    backgroundimage.setVisibility(View.VISIBLE);
                    andExoPlayerView.setVisibility(View.GONE);

                } else if (mediaSettings.getBackgroundPath().endsWith(".mp4")) {
                    backgroundimage.setVisibility(View.GONE);
                    Log.e("@@@@@", "" + mediaSettings.getBackgroundPath());
                    andExoPlayerView.setVisibility(View.VISIBLE);
                    //Starting video

                    andExoPlayerView.setVideoPath(mediaSettings.getBackgroundPath());
                    andExoPlayerView.start();

                    andExoPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } else if (mediaSettings.getBackgroundPath().startsWith("R.")) {
                    Log.e("@@@@@", mediaSettings.getBackgroundPath());
                    // Example: "R.drawable.bg" becomes "drawable/bg", which getIdentifier resolves
                    // in this package; a name that isn't found gives 0.
                    backgroundimage.setImageResource(getResources().getIdentifier(mediaSettings.getBackgroundPath().substring(2).replace('.', '/'), null, getPackageName()));
                    backgroundimage.setVisibility(View.VISIBLE);
                    andExoPlayerView.setVisibility(View.GONE);

                } else {
                    // This case expects the stored value to be a decimal resource id.
                    backgroundimage.setImageResource(Integer.parseInt(mediaSettings.getBackgroundPath()));
                    backgroundimage.setVisibility(View.VISIBLE);
                    andExoPlayerView.setVisibility(View.GONE);

                }
            } else {

                // With nothing saved, the bundled raw video plays through an android.resource URI.
                String uri = "android.resource://" + this.getPackageName() + "/" + R.raw.background_one;
                backgroundimage.setVisibility(View.GONE);
                andExoPlayerView.setVisibility(View.VISIBLE);
                //Starting video

                andExoPlayerView.setVideoPath(uri);
                andExoPlayerView.start();

                andExoPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                    }
                });

            }


        }
        imgAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Ansver is set first so the next non-ringing state shows the in-call layout,
                    // as in the notification receiver.
                    Ansver = true;
                    CallActivity.control.answer();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If the controller fails, the headset-hook key press is tried on a background
                    // thread.
                    new Thread(new TelecomMediaKeyTask(appContext)).start();
                }
            }
        });

        // Both reject buttons hang up through the controller of the selected call; a failure is
        // printed and nothing else changes.
        imgReject.setOnClickListener(v -> {
            try {
                control.hangup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        imgReject1.setOnClickListener(v -> {
            try {
                control.hangup();
            }catch (Exception ex) {
                ex.printStackTrace(); }

        });

        if (settingsOli.getBoolean("alvideo")) {
            settingsOli.getString("videouri");
        }
        if (settingsOli.getBoolean("isColor")) {
            settingsOli.getString("coloruri");

        }
        btnMute.setOnClickListener(v -> {

            // Reads the current mute state from CallService.instance and flips it; the button
            // background mirrors the new state. Unmuting is sent only on M and later.
            if (CallService.instance.getCallAudioState().isMuted()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CallService.instance.setMuted(false);
                }
                this.btnMute.setBackgroundResource(R.drawable.circle_btn_bg);
            } else {
                CallService.instance.setMuted(true);
                this.btnMute.setBackgroundResource(R.drawable.circle_btn_bg_selected);
            }

        });


        btnSpeaker.setOnClickListener(v -> {

            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            // The button background is the only record of the speaker toggle, so its constant
            // state is compared with the unselected drawable.
            if ((btnSpeaker.getBackground().getConstantState() == getResources().getDrawable(R.drawable.circle_btn_bg).getConstantState())) {
                this.btnSpeaker.setBackgroundResource(R.drawable.circle_btn_bg_selected);
                // The speaker is switched both on AudioManager and, on M and later, through the
                // telecom audio route.
                audioManager.setWiredHeadsetOn(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CallService.instance.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }

            } else {
                this.btnSpeaker.setBackgroundResource(R.drawable.circle_btn_bg);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setWiredHeadsetOn(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CallService.instance.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                }
            }
        });


        btnHold.setOnClickListener( v->
        {
            // Hold uses the same background test to decide between hold and unhold.
            if ((btnHold.getBackground().getConstantState() == getResources().getDrawable(R.drawable.circle_btn_bg).getConstantState()))
            {
                btnHold.setBackgroundResource(R.drawable.circle_btn_bg_selected);
                control.hold();
            }
            else
            {
                btnHold.setBackgroundResource(R.drawable.circle_btn_bg);
                control.unhold();
            }

        } );


        btnAddCall.setOnClickListener( v ->
        {
            // Without overlay permission only a toast shows, and the dial pad still opens.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                    !Settings.canDrawOverlays(CallActivity.this)) {
                showOverlayPermissionToast();
            }
            openDialer();
        } );


        btnDialpad.setOnClickListener( v ->
        {
            // The dial pad replaces the in-call buttons; the collapse button or back press brings
            // them back.
            KeyboardLayout.setVisibility(View.VISIBLE);
            incallRelLayout.setVisibility(View.GONE);
        } );


        btnCollpaseCall.setOnClickListener( v ->
        {
            // Any DTMF tone still playing is stopped before the dial pad closes.
            control.stopDtmfTone();
            incallRelLayout.setVisibility(View.VISIBLE);
            KeyboardLayout.setVisibility(View.GONE);
        } );


        // Pulse the accept button
        Animation anim = AnimationUtils.loadAnimation( getApplicationContext(),
                R.anim.vibration );
        // Starts the vibration animation on the accept button, whatever the call state.
        this.imgAccept.startAnimation(anim);

        // The dial pad keys and merge all go to onClick on this activity.
        this.btn1.setOnClickListener(this);
        this.btn2.setOnClickListener(this);
        this.btn3.setOnClickListener(this);
        this.btn4.setOnClickListener(this);
        this.btn5.setOnClickListener(this);
        this.btn6.setOnClickListener(this);
        this.btn7.setOnClickListener(this);
        this.btn8.setOnClickListener(this);
        this.btnStar.setOnClickListener(this);
        this.btn0.setOnClickListener(this);
        this.btnHash.setOnClickListener(this);
        this.btn9.setOnClickListener(this);
        this.btnMerge.setOnClickListener( this );

        // Backspace removes the last digit; empty text is left alone.
        this.btnClear.setOnClickListener( v ->
        {
            int length = textDigit.getText().length();
            if (length > 0)
            {
                textDigit.getText().delete( length - 1, length );
            }
        } );

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        try {
            // Each accuracy change releases the held lock, then builds a new wake lock with level
            // wakeLockLevel and acquires it. The field then points to the new lock, and onPause releases
            // the lock held in the field.
            wakeLockLevel = PowerManager.class.getClass().getField(
                    "PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable th) {

        }
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // With the proximity level, the screen goes off while the sensor is covered, for example
        // against the ear.
        mWakeLock = mPowerManager.newWakeLock(wakeLockLevel, getLocalClassName());
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * Back only closes the dial pad; super is never called, so back never leaves the call screen.
     */
    @Override
    public void onBackPressed() {
        if (KeyboardLayout.getVisibility() == View.VISIBLE) {
            KeyboardLayout.setVisibility(View.GONE);
            incallRelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads Roboto-Medium from assets for the name and number each time it is called, on every
     * selection.
     */
    public final void applyCallFont() {
        this.nameText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf"));
        this.numberText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf"));
    }

    /**
     * Each dial pad key plays its DTMF tone through the selected call's controller and appends the
     * same character to the digit field. Merge joins the calls into a conference and then rebinds
     * the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                control.playDtmfTone( '1' );
                textDigit.append( "1" );
                break;
            case R.id.btn2:
                control.playDtmfTone( '2' );
                textDigit.append( "2" );
                break;
            case R.id.btn3:
                control.playDtmfTone( '3' );
                textDigit.append( "3" );
                break;
            case R.id.btn4:
                control.playDtmfTone( '4' );
                textDigit.append( "4" );
                break;
            case R.id.btn5:
                control.playDtmfTone( '5' );
                textDigit.append( "5" );
                break;
            case R.id.btn6:
                control.playDtmfTone( '6' );
                textDigit.append( "6" );
                break;
            case R.id.btn7:
                control.playDtmfTone( '7' );
                textDigit.append( "7" );
                break;
            case R.id.btn8:
                control.playDtmfTone( '8' );
                textDigit.append( "8" );
                break;
            case R.id.btn9:
                control.playDtmfTone( '9' );
                textDigit.append( "9" );
                break;
            case R.id.btn0:
                control.playDtmfTone( '0' );
                textDigit.append( "0" );
                break;
            case R.id.btnStar:
                control.playDtmfTone( '*' );
                textDigit.append( "*" );
                break;
            case R.id.btnHash:
                control.playDtmfTone( '#' );
                textDigit.append( "#" );
                break;
            case R.id.mergecall:
                // While inConferance is true, destroy callbacks leave the list unchanged.
                inConferance = true;

                // Merge is enabled only at position 0, so the selected entry is the first and the
                // loop joins each later call to it.
                for (int i = 1; i < CallData.size(); i++) {
                    CallData.get( selectedpos ).getCall().conference( CallData.get( i ).getCall() );
                }

                // Rebinding disables merge and hides its toolbar, so the merge runs once.
                bindCurrentCall();
                break;
        }
    }
}
