/*
 * Stand-in for the ad service's interstitial glue (no ad SDK is part of this build). No ad is
 * loaded or shown; ShowInterstitialAds goes straight on to the screen the caller names.
 */
package com.garrolio.callername.AdsCode;

import android.app.Activity;
import android.content.Intent;

import com.garrolio.callername.sdkData.VideoAd;

import java.util.ArrayList;
import java.util.List;

public class AllAdsKeyPlace {

    // Which ad slot a screen asks for next; the caller-screen home sets "StrOpen".
    public static String Strcheckad;

    public static void LoadInterstitialAds(Activity activity) {
    }

    public static void LoadInterstitialBetaAds(Activity activity) {
    }

    public static void ShowInterstitialAdsOnCreate(Activity activity) {
    }

    /**
     * Starts target as the closed ad would. "True" also finishes the calling screen (the splash
     * hands off this way); "False" keeps it on the back stack.
     */
    public static void ShowInterstitialAds(Activity activity, Class<?> target, String finishCaller) {
        activity.startActivity(new Intent(activity, target));
        if ("True".equals(finishCaller)) {
            activity.finish();
        }
    }

    // The video ads of the last configuration, filled by the splash; no ad is played here.
    public static List<VideoAd> videoAds = new ArrayList<>();
}
