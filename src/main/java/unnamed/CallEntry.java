/*
 * Keeps one call's state for the call screen in public fields, each with a plain getter and
 * setter. Nothing here updates duration, so whatever tracks the call must keep setting it.
 */
package unnamed;

import android.telecom.Call;

/**
 * One call on the call screen: the call, its controller and how long it has been active (ms).
 */
public class CallEntry {
    public Call call;
    public CallController controller;
    public long duration;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public CallController getController() {
        return controller;
    }

    public void setController(CallController controller) {
        this.controller = controller;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
