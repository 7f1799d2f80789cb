/*
 * Runs the launch sequence. onCreate starts AuthenticationTask: its onPreExecute gathers values
 * from the native library, its doInBackground passes them to four AuthenticationHelper checks, and
 * its onPostExecute calls fetchSdkData. fetchSdkData requests the SDK model over Retrofit. From
 * the reply it fills the static ThemeData.allApps and topApps lists, AllAdsKeyPlace.videoAds and
 * the ad settings in AppPrefrence. Success, exception and failure all end in openNextScreen, which
 * waits six seconds and then picks the next screen by whether allApps holds any entry.
 */
package com.garrolio.callername.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;
import com.garrolio.callername.sdkData.APIClient;
import com.garrolio.callername.sdkData.APIInterface;
import com.garrolio.callername.sdkData.AccountwiseApp;
import com.garrolio.callername.sdkData.AllHotlink;
import com.garrolio.callername.sdkData.AppPrefrence;
import com.garrolio.callername.sdkData.CrossPlatformDatum;
import com.garrolio.callername.sdkData.JsonData;
import com.garrolio.callername.sdkData.SdkMainModel;
import com.garrolio.callername.sdkData.VideoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AuthenticationHelper;
import unnamed.BaseActivity;
import unnamed.ThemeData;

public class ActivitySplash extends BaseActivity {
    /**
     * Hold the lists from the latest server response, assigned at the start of onResponse before
     * they are copied into the static lists.
     */
    public List<CrossPlatformDatum> crossPlatformData;
    public List<AllHotlink> allHotlinks;
    public List<AccountwiseApp> accountwiseApps;
    public AppPrefrence appPrefrence;
    /**
     * Starts as an empty list, but onResponse replaces it with the response's own list, which may
     * be null; the null check before copying covers that case.
     */
    public List<VideoAd> videoAds = new ArrayList<>();

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Created before the task starts, because onResponse later writes the ad settings through
        // this object.
        appPrefrence = new AppPrefrence(ActivitySplash.this);
        // The whole startup chain hangs off this task; in this class, openNextScreen is reached
        // only through it and fetchSdkData.
        new AuthenticationTask().execute();

    }

    /**
     * These native methods are implemented in the library loaded by the static block below; in
     * this class they are called only from AuthenticationTask.
     */
    public native String DescMode(String appName);

    public native int IncValue();

    public native int decCode();

    public native int MultiValue();

    public native int PlusValue();

    public native int[] returnfibo(int numVal, String appPackage, int decVal);

    public native int[] returnUser(int numVal, int decVal);

    static {
        // Loads the native library when the class is initialised, so the native methods are bound
        // before onCreate can call them; if the library cannot be found, class initialisation
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("conference-video");

    }

    /**
     * Inner, non-static class so it can call the activity's native methods and getPackageName; its
     * fields carry values from onPreExecute to doInBackground.
     */
    public class AuthenticationTask extends AsyncTask<Void, Integer, String> {
        public String firstResult;
        public String secondResult;
        public int incVlaue, decVal, userIncValue, userDecValue, multiValue, plusValue;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so every field the checks use is set
            // before they start. IncValue and decCode are each called twice and each result is
            // kept in its own field: the primary pair feeds the first and third checks, the user
            // pair the second and fourth.
            incVlaue = IncValue();
            decVal = decCode();
            int[] finalValues = returnfibo(incVlaue, getPackageName(), decVal);
            userIncValue = IncValue();
            userDecValue = decCode();
            multiValue = MultiValue();
            plusValue = PlusValue();

            int[] uservale = returnUser(userIncValue, userDecValue);
            // Arrays.toString renders an array as text, e.g. {4, 7} becomes "[4, 7]" and a null
            // array becomes "null"; these strings are what the checks receive.
            firstResult = Arrays.toString(finalValues);
            secondResult = Arrays.toString(uservale);

        }

        @Override
        public String doInBackground(Void... params) {


            // Each check has its own try, so an exception in one is printed and the next check
            // still runs.
            try {
                // The second argument is built by concatenation, e.g. multiValue 5 gives
                // "authentication5".
                AuthenticationHelper.checkPrimaryKey(firstResult, "authentication" + multiValue, DescMode(getPackageName()), getApplicationContext(), incVlaue, decVal);

            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                AuthenticationHelper.checkUserKey(secondResult, "authentication" + plusValue, DescMode(getPackageName()), getApplicationContext(), userIncValue, userDecValue);

            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                AuthenticationHelper.checkPrimaryCode(firstResult, "authentication" + DescMode(getPackageName()), getApplicationContext(), incVlaue, decVal);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Here the user values are appended as text, not added: DescMode's string followed
                // by 3 and 4 ends in "34", not "7".
                AuthenticationHelper.checkUserCode(secondResult, "authentication", DescMode(getPackageName()) + userIncValue + userDecValue, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();

            }
            // The return value is ignored by onPostExecute.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // Because doInBackground catches every Exception, it returns normally and this
            // UI-thread callback goes on to the network fetch whatever the checks throw.
            fetchSdkData();

        }

    }

    public final void openNextScreen() {
        // Waits 6000 ms on a Handler tied to the calling thread's looper. allApps is read when the
        // delay ends, not when it was scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty allApps leads to ActivityAllOption through the interstitial
                // helper; otherwise SkipActivity is started and this activity is finished.
                if (ThemeData.allApps == null || ThemeData.allApps.isEmpty()) {
                    AllAdsKeyPlace.ShowInterstitialAds(ActivitySplash.this, ActivityAllOption.class, "True");
                } else {
                    Log.e("SIZE", "" + ThemeData.allApps.size());
                    Intent i = new Intent(ActivitySplash.this, SkipActivity.class);
                    startActivity(i);
                    finish();

                }

            }
        }, 6000);
    }

    /**
     * Shuffles the list in place and appends it to allApps repeatCount times, so allApps receives
     * repeatCount × size references to the same objects, each pass in a new order. For example, 3
     * items with repeatCount 5 add 15 entries. The caller's list is left in the last shuffled
     * order.
     */
    public void repeatAndShuffle(int repeatCount, ArrayList<CrossPlatformDatum> prioritySdk) {
        for (int i = 0; i < repeatCount; i++) {
            Collections.shuffle(prioritySdk);
            ThemeData.allApps.addAll(prioritySdk);
        }
    }

    public final void fetchSdkData() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // enqueue sends the request asynchronously; on Android, Retrofit delivers these callbacks
        // on the main thread, so openNextScreen's Handler is created on the main looper.
        Call<SdkMainModel> call = apiInterface.doGetListResources();
        call.enqueue(new Callback<SdkMainModel>() {
            @Override
            public void onResponse(Call<SdkMainModel> call, Response<SdkMainModel> response) {
                try {
                    // A null body makes these calls throw; the catch below then still opens the
                    // next screen.
                    crossPlatformData = response.body().getCrossPlatformData();
                    allHotlinks = response.body().getAllHotlink();
                    accountwiseApps = response.body().getAccountwiseApp();
                    videoAds = response.body().getVideoAds();

                    Log.e("hotlinSize", "" + (allHotlinks != null ? allHotlinks.size() : 0));
                    // Hotlinks go into allApps first, and the first two also go into topApps, each
                    // copied into a new CrossPlatformDatum. The static lists are only appended to
                    // here and are never cleared first.
                    if (allHotlinks != null && allHotlinks.size() != 0) {

                        for (int i = 0; i < allHotlinks.size(); i++) {
                            CrossPlatformDatum item = new CrossPlatformDatum();

                            item.setAppName(allHotlinks.get(i).getAppName());
                            item.setLogo(allHotlinks.get(i).getLogo());
                            item.setPackageName(allHotlinks.get(i).getPackageName());
                            item.setPromoBanner(allHotlinks.get(i).getPromoBanner());
                            item.setShortDiscription(allHotlinks.get(i).getShortDiscription());
                            if (i < 2) {
                                ThemeData.topApps.add(item);
                            }
                            ThemeData.allApps.add(item);

                        }
                    }
                    // Cross-platform entries are first collected into a local list so they can be
                    // repeated and shuffled before being appended.
                    ArrayList<CrossPlatformDatum> prioritySdk = new ArrayList<>();

                    if (crossPlatformData != null && crossPlatformData.size() != 0) {
                        for (int i = 0; i < crossPlatformData.size(); i++) {
                            CrossPlatformDatum item = new CrossPlatformDatum();

                            item.setAppName(crossPlatformData.get(i).getAppName());
                            item.setLogo(crossPlatformData.get(i).getLogo());
                            item.setPackageName(crossPlatformData.get(i).getPackageName());
                            item.setPromoBanner(crossPlatformData.get(i).getPromoBanner());
                            item.setShortDiscription(crossPlatformData.get(i).getShortDiscription());
                            prioritySdk.add(item);

                        }

                    }

                    // Repetition depends on size: fewer than 10 items are added five times (6
                    // items give 30 entries), and 11 to 29 items are added four times. Exactly 10
                    // items, or 30 and more, are added once. An empty list passes the first test
                    // and adds nothing.
                    if (prioritySdk.size() < 10) {
                        repeatAndShuffle(5, prioritySdk);
                    } else if (prioritySdk.size() > 10 && prioritySdk.size() < 30) {
                        repeatAndShuffle(4, prioritySdk);
                    } else {
                        ThemeData.allApps.addAll(prioritySdk);
                    }

                    // Accountwise apps are shuffled within the response's own list and appended
                    // once, after the cross-platform entries.
                    if (accountwiseApps != null && accountwiseApps.size() != 0) {
                        Collections.shuffle(accountwiseApps);
                        for (int i = 0; i < accountwiseApps.size(); i++) {
                            CrossPlatformDatum item = new CrossPlatformDatum();

                            item.setAppName(accountwiseApps.get(i).getAppName());
                            item.setLogo(accountwiseApps.get(i).getLogo());
                            item.setPackageName(accountwiseApps.get(i).getPackageName());
                            item.setPromoBanner(accountwiseApps.get(i).getPromoBanner());
                            item.setShortDiscription(accountwiseApps.get(i).getShortDiscription());
                            ThemeData.allApps.add(item);

                        }
                    }
                    // If no hotlink reached topApps, topApps falls back to everything allApps
                    // holds at this point.
                    if (ThemeData.topApps != null && ThemeData.topApps.size() == 0) {
                        ThemeData.topApps.addAll(ThemeData.allApps);
                    }


                    // getJsonData is used without a null check, so a missing object throws into
                    // the catch after the app lists have already been filled.
                    JsonData jsonData = response.body().getJsonData();
                    ThemeData.redirectEnabled = jsonData.getCF();
                    ThemeData.redirectUrl = jsonData.getCURL();
                    // The ad flag and each network's ad settings are stored before the two
                    // interstitial loads below start.
                    appPrefrence.setAds_On_Off(response.body().getAdsShowFlag());
                    appPrefrence.setAM_FB_Priority(jsonData.getAMFBPriority());
                    appPrefrence.setAM_AppID(jsonData.getAMAPPID());
                    appPrefrence.setAM_INTERTITIAL(jsonData.getAMINTERSTITIAL());
                    appPrefrence.setAM_BETA(jsonData.getAMBETA());
                    appPrefrence.setAM_NATIVE_BIG_HOME(jsonData.getAMNATIVE());
                    appPrefrence.setAM_RECT_BIG_HOME(jsonData.getAMRECTANGLE());
                    appPrefrence.setAM_Adaptive_Banner(jsonData.getAMBANNER());
                    appPrefrence.setFB_AppID(jsonData.getFBAppID());
                    appPrefrence.setFB_INTERTITIAL(jsonData.getFBINTERSTITIAL());
                    appPrefrence.setFB_NATIVE_BIG_HOME(jsonData.getFBNATIVE());
                    appPrefrence.setFB_Native_Banner_HOME(jsonData.getFBNATIVEBANNER());
                    appPrefrence.setFB_RECT_BIG_HOME(jsonData.getFBRECTANGLE());
                    appPrefrence.setFB_BANNER_HOME(jsonData.getFBBANNER());

                    // Each video ad is copied field by field into a new VideoAd, which is appended
                    // to the static AllAdsKeyPlace.videoAds list.
                    if (videoAds != null) {
                        for (int i = 0; i < videoAds.size(); i++) {
                            VideoAd item = new VideoAd();

                            item.setAppName(videoAds.get(i).getAppName());
                            item.setAppLogo(videoAds.get(i).getAppLogo());
                            item.setAppDescription(videoAds.get(i).getAppDescription());
                            item.setVideoUrl(videoAds.get(i).getVideoUrl());
                            item.setVideoSkipTime(videoAds.get(i).getVideoSkipTime());
                            item.setAppDownloadLink(videoAds.get(i).getAppDownloadLink());
                            item.setVideoRatio(videoAds.get(i).getVideoRatio());
                            item.setAppRating(videoAds.get(i).getAppRating());
                            item.setReviewUser(videoAds.get(i).getReviewUser());
                            item.setDownloads(videoAds.get(i).getDownloads());
                            AllAdsKeyPlace.videoAds.add(item);
                        }
                    }

                    AllAdsKeyPlace.LoadInterstitialAds(ActivitySplash.this);
                    AllAdsKeyPlace.LoadInterstitialBetaAds(ActivitySplash.this);

                    openNextScreen();

                } catch (Exception e) {
                    e.printStackTrace();
                    openNextScreen();
                }


            }

            @Override
            public void onFailure(Call<SdkMainModel> call, Throwable t) {
                openNextScreen();

            }
        });


    }
}
