/*
 * track must run before the other methods, which all act on the stored call and throw
 * NullPointerException otherwise; the static stream mixes states from every controller, so a
 * subscriber sees whichever call changed last.
 */
package unnamed;

import android.telecom.Call;
import android.telecom.VideoProfile;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Controls one telecom call for the call screen. Every tracked call pushes its state (a
 * Call.STATE_* value) into the shared stream, which the call screen follows.
 */
public class CallController {
    // The latest state of the tracked calls; a new subscriber gets the last one at once.
    public static BehaviorSubject<Integer> state = BehaviorSubject.create();

    public Call call;

    /** Pushes the call's present state, then each state it changes to. */
    public void track(Call call) {
        this.call = call;
        state.onNext(call.getState());
        // No code here unregisters this callback, so it keeps pushing states for as long as the
        // call lives.
        call.registerCallback(new Call.Callback() {
            @Override
            public void onStateChanged(Call call, int newState) {
                state.onNext(newState);
            }
        });
    }

    public void answer() {
        call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    public void hangup() {
        call.disconnect();
    }

    public void hold() {
        call.hold();
    }

    public void unhold() {
        call.unhold();
    }

    /**
     * The tone keeps playing until stopDtmfTone is called.
     */
    public void playDtmfTone(char digit) {
        call.playDtmfTone(digit);
    }

    public void stopDtmfTone() {
        call.stopDtmfTone();
    }
}
