/*
 * Receives calls from the telecom framework as the in-call service and hands each new call to
 * CallActivity with a new CallController. The static instance points at the live service and is
 * set in both onCreate and onCallAdded. Calls added while CallActivity.inConferance is true open
 * nothing here. onCallRemoved passes the ended call to a new controller's track.
 */
package com.garrolio.callername.CallerScreen.newService;

import android.content.Context;
import android.telecom.Call;
import android.telecom.InCallService;
import android.util.Log;

import unnamed.CallController;

public class CallService extends InCallService {

    public static CallService instance;

    public Context context;
    public long lastTime = 0;

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        CallActivity.active = false;
        instance = null;
        instance = this;

        if (!CallActivity.inConferance) {

            context = this;

            Log.e("call", "again" + call);
            // Only when CallActivity has no call list yet is the call passed to track before
            // launch. Otherwise the controller goes to startIncomingCall without it.
            if (CallActivity.CallData == null) {
                CallController callTracker = new CallController();
                callTracker.track(call);
                CallActivity.startIncomingCall(context, call, callTracker);
            } else {
                CallController callTracker = new CallController();
                CallActivity.startIncomingCall(context, call, callTracker);
            }
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallController tracker = new CallController();
        tracker.track(call);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = null;
        instance = this;
    }
}
