/*
 * Robolectric tests of the in-call flow. setUp creates CallService, binds it and hands it a proxy
 * adapter that records every command the app sends back to telecom. Tests then add and update
 * calls through the binder and check CallActivity, the notifications, the floating window service
 * and the recorded commands. CallActivity and CallController keep static state across tests, so
 * setUp resets it before each test. After each binder call the main looper is idled, because
 * telecom callbacks post their work to it.
 */
package com.garrolio.callername.CallerScreen.newService;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.ParcelableCall;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.garrolio.callername.CallerScreen.TestSupport;
import com.garrolio.callername.CallerScreen.trueCallerScreen;
import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import unnamed.CallController;
import unnamed.CallEntry;
import unnamed.CallerSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-call screen as telecom drives it: telecom binds CallService, hands it each call as a
 * ParcelableCall and reports state changes the same way; the commands the app sends back to
 * telecom are recorded in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Each adapter call as method name plus Arrays.toString of its arguments, for example
     * answerCall[1, 0].
     */
    List<String> sent = new ArrayList<>();
    IInCallService telecom;
    CallService service;

    @Before
    public void setUp() throws Exception {
        // the screen's statics outlive a test
        CallActivity.CallData = null;
        // These statics hold the current calls, the ringtone and the conference and answer flags.
        CallActivity.ringtone = null;
        CallActivity.inConferance = false;
        CallActivity.Ansver = false;
        // A BehaviorSubject replays its latest value to new subscribers, so a fresh one keeps an
        // earlier test's last call state from reaching this test.
        CallController.state = BehaviorSubject.create();
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // ShadowMediaPlayer needs media info for a source before it can be prepared; this lets the
        // default ringtone play, with a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The contact lookup the screen makes for a caller's number answers with the name Ann.
        TestSupport.provide("com.android.contacts").add("/phone_lookup", new String[]{"display_name"}, new Object[]{"Ann"});

        service = Robolectric.buildService(CallService.class).create().get();
        // telecom gives the bound service its adapter; Robolectric's ready-made phone has none
        ReflectionHelpers.setField(service, "mPhone", null);
        // The binder onBind returns is the interface telecom uses to push calls to the service.
        telecom = (IInCallService) service.onBind(new Intent());
        // A dynamic proxy stands in for telecom's adapter: each method only records itself in sent
        // and returns null.
        telecom.setInCallAdapter((IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    sent.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // Starting audio state: not muted, routed to the earpiece, with earpiece and speaker (1 |
        // 8 = 9) supported.
        telecom.onCallAudioStateChanged(new CallAudioState(false, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER));
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Call id n from number 555123n. */
    static ParcelableCall call(int id, int state) {
        // The id doubles as the last digit of the number, so call(2, ...) comes from 5551232.
        // Empty child and conferenceable id lists mean no conference.
        return new ParcelableCall.ParcelableCallBuilder().setId("" + id).setState(state).setHandle(Uri.parse("tel:555123" + id))
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList()).createParcelableCall();
    }

    void add(int id, int state) throws Exception {
        // Idling runs the callbacks the service posts for the new call before the caller checks
        // anything.
        telecom.addCall(call(id, state));
        idle();
    }

    void update(int id, int state) throws Exception {
        telecom.updateCall(call(id, state));
        idle();
    }

    /** Telecom adds call 1; the screen the service opens. */
    ActivityController<CallActivity> open(int state) throws Exception {
        // Adding the first call must make the service start CallActivity. The screen is built from
        // that same intent so it sees the extras the service set.
        add(1, state);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, started).setup();
    }

    View notification(int id) {
        // Inflates the posted notification's RemoteViews so its text and buttons can be read. Id 0
        // is the current call and id 1 the waiting call.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id).contentView.apply(app, null);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Runs the looper one task at a time: the call timers repost themselves at once. */
    static void runUntilTimer(TextView text) {
        // Runs one task at a time, because idle would keep running the timers that repost
        // themselves. The loop stops at the first text containing a colon, within 1000 tasks.
        for (int i = 0; i < 1000 && !text.getText().toString().contains(":"); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void incomingCallOpensTheScreenAndASecondCallWaits() throws Exception {
        CallActivity screen = open(Call.STATE_RINGING).get();
        assertEquals("Ann", screen.nameText.getText().toString());
        // The number line is the state label, a line break and then the number.
        assertEquals("RINGING\n5551231", screen.numberText.getText().toString());
        assertEquals(View.VISIBLE, screen.CallerRelLayout.getVisibility());
        assertEquals(View.GONE, screen.ConstraintLayout2.getVisibility());
        assertTrue(CallActivity.ringtone.isPlaying());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals("Ann", text(notification(0), R.id.txtName));

        // A second ringing call only posts a waiting notification, with no answer button. It opens
        // no screen and adds no entry to CallData.
        add(2, Call.STATE_RINGING);
        View waiting = notification(1);
        assertEquals("Call Waiting", text(waiting, R.id.txtName));
        assertEquals("5551232", text(waiting, R.id.txtNum));
        assertEquals(View.GONE, waiting.findViewById(R.id.imgAns).getVisibility());
        assertEquals(1, CallActivity.CallData.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void acceptAnswersAndTheActiveStateShowsTheCallWithItsTimer() throws Exception {
        CallActivity screen = open(Call.STATE_RINGING).get();
        screen.imgAccept.performClick();
        // Accepting sends answerCall for call 1 with a second argument of 0.
        assertEquals(Arrays.asList("answerCall[1, 0]"), sent);

        // a duration already counted carries on
        CallActivity.cd.setDuration(30_000);
        // Call 1 becomes active, which hides the ringing layout, stops the ringtone and vibration,
        // and removes the answer button from notification 0.
        update(1, Call.STATE_ACTIVE);
        assertEquals("ACTIVE\n5551231", screen.numberText.getText().toString());
        assertEquals(View.GONE, screen.CallerRelLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.ConstraintLayout2.getVisibility());
        assertEquals(View.VISIBLE, screen.incallRelLayout.getVisibility());
        assertFalse(CallActivity.ringtone.isPlaying());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(View.GONE, notification(0).findViewById(R.id.imgAns).getVisibility());
        runUntilTimer(screen.durationText);
        // The 30 000 ms already counted on cd shows as 0:30.
        assertEquals("0:30", screen.durationText.getText().toString());
    }

    @Test
    public void notificationButtonsAnswerAndHangUp() throws Exception {
        open(Call.STATE_RINGING);
        for (String action : new String[]{"ACTION_ACCEPT_CALL", "ACTION_REJECT_CALL"}) {
            // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this finds the
            // accept and reject actions the notification registered; sending each one reaches
            // telecom.
            PendingIntent.getBroadcast(app, 0, new Intent(action).setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE).send();
            idle();
        }
        assertEquals(Arrays.asList("answerCall[1, 0]", "disconnectCall[1]"), sent);
    }

    @Test
    public void callControlsReachTelecom() throws Exception {
        // an outgoing call opens straight on the in-call controls
        CallActivity screen = open(Call.STATE_DIALING).get();
        // A dialing call opens straight on the in-call controls, with no accept button.
        assertEquals(View.VISIBLE, screen.incallRelLayout.getVisibility());
        assertEquals(View.GONE, screen.imgAccept.getVisibility());

        screen.btnMute.performClick();
        // A mute click sends mute[true] and marks the button selected at once.
        assertEquals(R.drawable.circle_btn_bg_selected, background(screen.btnMute));
        // Telecom reports the muted state back, so the next click sends mute[false] and clears the
        // button.
        telecom.onCallAudioStateChanged(new CallAudioState(true, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER));
        idle();
        screen.btnMute.performClick();
        assertEquals(R.drawable.circle_btn_bg, background(screen.btnMute));

        screen.btnSpeaker.performClick();
        // Speaker on sends setAudioRoute with ROUTE_SPEAKER (8); turning it off sends
        // ROUTE_WIRED_OR_EARPIECE (5).
        assertTrue(app.getSystemService(AudioManager.class).isSpeakerphoneOn());
        assertEquals(R.drawable.circle_btn_bg_selected, background(screen.btnSpeaker));
        screen.btnSpeaker.performClick();
        assertFalse(app.getSystemService(AudioManager.class).isSpeakerphoneOn());
        // Hold sends holdCall and a second click sends unholdCall, both for call 1.
        screen.btnHold.performClick();
        assertEquals(R.drawable.circle_btn_bg_selected, background(screen.btnHold));
        screen.btnHold.performClick();

        screen.btnDialpad.performClick();
        assertEquals(View.VISIBLE, screen.KeyboardLayout.getVisibility());
        assertEquals(View.GONE, screen.incallRelLayout.getVisibility());
        // Each key press appends to the digit field and plays its DTMF tone on call 1; clear
        // removes only the last character.
        screen.btn5.performClick();
        screen.btnHash.performClick();
        assertEquals("5#", screen.textDigit.getText().toString());
        screen.btnClear.performClick();
        assertEquals("5", screen.textDigit.getText().toString());
        screen.btnCollpaseCall.performClick();
        assertEquals(View.GONE, screen.KeyboardLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.incallRelLayout.getVisibility());
        screen.btnDialpad.performClick();
        // With the keypad open, back closes the keypad instead of the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.KeyboardLayout.getVisibility());
        assertFalse(screen.isFinishing());

        assertEquals(Arrays.asList("mute[true]", "mute[false]", "setAudioRoute[8, null]", "setAudioRoute[5, null]",
                "holdCall[1]", "unholdCall[1]", "playDtmfTone[1, 5]", "playDtmfTone[1, #]", "stopDtmfTone[1]"), sent);

        // add call: no overlay permission is only told; the dialer opens either way
        screen.btnAddCall.performClick();
        // Without overlay permission the screen only shows this toast; the dialer still opens,
        // with add_call_mode set.
        assertEquals("Draw over other app permission not available. Can't start the application without the permission.", ShadowToast.getTextOfLatestToast());
        Intent dialer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertTrue(dialer.getBooleanExtra("add_call_mode", false));
    }

    @Test
    public void mergeConferencesAndAddedCallsWaitMeanwhile() throws Exception {
        CallActivity screen = open(Call.STATE_RINGING).get();
        add(2, Call.STATE_RINGING);
        // A ringing second call does not enter CallData, so the test adds an entry for it directly
        // so the merge can see two calls.
        CallEntry second = new CallEntry();
        second.setCall(service.getCalls().get(1));
        CallActivity.CallData.add(second);
        // With the first call selected, merging sends conference for call 1 with call 2.
        screen.selectCall(0);
        assertTrue(screen.btnMerge.isEnabled());
        screen.btnMerge.performClick();
        // the selected first call is joined with the second
        assertEquals(Arrays.asList("conference[1, 2]"), sent);
        // After the merge the conference flag is set and the merge control is disabled and hidden.
        assertTrue(CallActivity.inConferance);
        assertFalse(screen.btnMerge.isEnabled());
        assertEquals(View.GONE, screen.llMergerToolbar.getVisibility());

        // while the conference is flagged, a new call neither opens the screen nor waits
        add(3, Call.STATE_RINGING);
        // While the conference flag is set, call 3 opens no screen and leaves waiting notification
        // 1 showing call 2's number.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("5551232", text(notification(1), R.id.txtNum));
    }

    @Test
    public void resumedScreenDropsOnlyTheEndedCallAndStopsFollowingWhenClosed() throws Exception {
        // locked: leaving the screen keeps it
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        // With the keyguard in restricted input mode, pausing the screen does not finish it,
        // unlike the floating-window test.
        ActivityController<CallActivity> controller = open(Call.STATE_RINGING);
        CallActivity screen = controller.get();
        // a sensor accuracy change swaps the wake lock and lets the held one go
        PowerManager.WakeLock held = screen.mWakeLock;
        // An accuracy change swaps the wake lock, and the lock held before is released.
        screen.onAccuracyChanged(screen.sensor, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertFalse(held.isHeld());

        add(2, Call.STATE_ACTIVE);
        CallEntry second = new CallEntry();
        second.setCall(service.getCalls().get(1));
        CallActivity.CallData.add(second);
        // The screen goes through pause and resume twice before the call update arrives.
        controller.pause().resume().pause().resume();
        update(2, Call.STATE_DISCONNECTED);
        // The disconnect of call 2 removes only its entry; call2 then points at call 1, and the
        // screen stays open.
        assertEquals(1, CallActivity.CallData.size());
        assertEquals(service.getCalls().get(0), CallActivity.call2);
        assertFalse(screen.isFinishing());

        // the closed screen no longer follows the call states
        controller.pause().stop().destroy();
        update(1, Call.STATE_ACTIVE);
        // Once the screen is destroyed, an active update for call 1 no longer makes its duration
        // visible.
        assertEquals(View.GONE, screen.durationText.getVisibility());
    }

    @Test
    public void endedCallClosesTheScreenAndOpensTheAfterCallCard() throws Exception {
        CallActivity screen = open(Call.STATE_RINGING).get();
        screen.imgReject.performClick();
        // Rejecting sends disconnectCall for call 1; telecom's disconnected update then ends the
        // call.
        assertEquals(Arrays.asList("disconnectCall[1]"), sent);
        update(1, Call.STATE_DISCONNECTED);

        // With the last call gone, the state subject holds DISCONNECTED, the screen finishes,
        // CallData is cleared and notification 0 is cancelled.
        assertTrue(service.getCalls().isEmpty());
        assertEquals(Integer.valueOf(Call.STATE_DISCONNECTED), CallController.state.getValue());
        assertTrue(screen.isFinishing());
        assertNull(CallActivity.CallData);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
        // The after-call card receives the looked-up name and the bare number.
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(trueCallerScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("Ann", card.getStringExtra("UName"));
        assertEquals("5551231", card.getStringExtra("UPhone"));
    }

    @Test
    public void leavingTheScreenShowsTheFloatingWindowWhichReturnsToIt() throws Exception {
        ActivityController<CallActivity> screen = open(Call.STATE_RINGING);
        // With the device unlocked, pausing the ringing screen finishes it and starts the floating
        // window service.
        screen.pause();
        assertTrue(screen.get().isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowGFG.class.getName(), started.getComponent().getClassName());

        ServiceController<FloatingWindowGFG> controller = Robolectric.buildService(FloatingWindowGFG.class, started).create();
        FloatingWindowGFG window = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(window.windowManager);
        // The window's root view is added to the window manager when the service is created.
        assertTrue(windows.getViews().contains(window.rootView));
        assertEquals("Connecting", window.connectText.getText().toString());
        // no background chosen: the bundled video plays
        assertEquals(View.VISIBLE, window.videoView.getVisibility());

        // A drag from (500, 500) to (620, 560) moves the window by the touch delta, so x ends at
        // 120 and y at 60.
        window.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        window.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 620, 560, 0));
        assertEquals(120, window.mParams.x);
        assertEquals(60, window.mParams.y);

        window.openButton.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), back.getComponent().getClassName());
        // Reopening clears the task so the call screen starts fresh, and the window service stops
        // itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(shadowOf(window).isStoppedBySelf());
        // the view goes once, when the service is destroyed
        assertTrue(windows.getViews().contains(window.rootView));
        controller.destroy();
        assertFalse(windows.getViews().contains(window.rootView));
    }

    @Test
    public void floatingWindowRunsTheDurationOfAnActiveCall() throws Exception {
        add(1, Call.STATE_ACTIVE);
        // 65 000 ms counted on the active call shows as 1:05 in the window.
        CallActivity.CallData.get(0).setDuration(65_000);
        FloatingWindowGFG window = Robolectric.buildService(FloatingWindowGFG.class).create().get();
        runUntilTimer(window.connectText);
        assertEquals("1:05", window.connectText.getText().toString());
        // the timer stops with the service (the controller's destroy would run the looper dry)
        window.onDestroy();
        window.connectText.setText("");
        runUntilTimer(window.connectText);
        assertEquals("", window.connectText.getText().toString());
    }

    @Test
    public void savedBackgroundsOtherThanADrawableIdShow() throws Exception {
        // random videos from a missing folder fall back to the saved image file
        CallerSettings settings = new CallerSettings(app);
        // Random video is on but no video folder exists, so both the call screen and the floating
        // window show the saved image file.
        settings.preferences.edit().putBoolean("randomVideo", true).apply();
        settings.setBackgroundPath(new File(app.getFilesDir(), "me.jpg").getPath());
        ActivityController<CallActivity> screen = open(Call.STATE_RINGING);
        assertEquals(View.VISIBLE, screen.get().backgroundimage.getVisibility());
        screen.pause();
        FloatingWindowGFG window = Robolectric.buildService(FloatingWindowGFG.class, shadowOf(app).getNextStartedService()).create().get();
        assertEquals(View.VISIBLE, window.backgroundImage.getVisibility());

        // "R.drawable.<name>" names a bundled drawable
        settings.preferences.edit().putBoolean("randomVideo", false).apply();
        // A background path of the form R.drawable.<name> is resolved to that bundled drawable in
        // both the window and the call screen.
        settings.setBackgroundPath("R.drawable.wallpaper2");
        window = Robolectric.buildService(FloatingWindowGFG.class).create().get();
        assertEquals(R.drawable.wallpaper2, shadowOf(window.backgroundImage.getDrawable()).getCreatedFromResId());
        CallActivity back = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals(R.drawable.wallpaper2, shadowOf(back.backgroundimage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stateLabels() {
        assertEquals("RINGING", CallActivity.describeState(Call.STATE_RINGING));
        assertEquals("DIALING", CallActivity.describeState(Call.STATE_DIALING));
        assertEquals("ACTIVE", CallActivity.describeState(Call.STATE_ACTIVE));
        assertEquals("HOLDING", CallActivity.describeState(Call.STATE_HOLDING));
        assertEquals("DISCONNECTED", CallActivity.describeState(Call.STATE_DISCONNECTED));
        // Any state value without a label, such as 42, is described as UNKNOWN.
        assertEquals("UNKNOWN", CallActivity.describeState(42));
    }
}
