/*
 * Stand-in for the ad service's native and banner glue (no ad SDK is part of this build). The
 * containers stay empty.
 */
package com.garrolio.callername.AdsCode;

import android.app.Activity;
import android.view.ViewGroup;

public class CommonAds {

    public static void NativeAdd(Activity activity, ViewGroup nativeContainer, ViewGroup bannerContainer) {
    }

    public static void NativeBannerAds(Activity activity, ViewGroup nativeContainer, ViewGroup bannerContainer) {
    }

    public static void BannerAds(Activity activity, ViewGroup bannerContainer) {
    }
}
