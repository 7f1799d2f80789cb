/*
 * Opens full screen, loads an interstitial, then commits the selected fragment into R.id.fl. The
 * interstitial is shown in every branch except Audio on API 23 and above when notification policy
 * access is missing.
 */
package com.garrolio.callername.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;

import unnamed.AudioFragment;
import unnamed.BankFragment;
import unnamed.BaseActivity;
import unnamed.CallerInfoFragment;
import unnamed.FragmentSelector;
import unnamed.SimFragment;

/**
 * Hosts a single fragment chosen by the static FragmentSelector.fragmentType, matched
 * case-insensitively. The value must be set, since a null throws here. A value matching no branch
 * leaves the frame empty.
 */
public class ActivityToFragment extends BaseActivity {
    /**
     * Looked up for reference only; the transactions address the container by its id.
     */
    public FrameLayout frameLayout;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fragmentcall);
        AllAdsKeyPlace.LoadInterstitialAds(ActivityToFragment.this);


        frameLayout = findViewById(R.id.fl);
        // Each branch uses replace, so whatever fragment already sits in R.id.fl, such as one
        // restored after recreation, is removed rather than stacked under the new one.
        if (FragmentSelector.fragmentType.equalsIgnoreCase("Sim")) {
            AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityToFragment.this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            SimFragment fr = new SimFragment();
            ft.replace(R.id.fl, fr);
            ft.commit();
        } else if (FragmentSelector.fragmentType.equalsIgnoreCase("Audio")) {
            // Audio needs notification policy (Do Not Disturb) access. Without it, the settings
            // screen is opened in place of the interstitial. The fragment is still committed, so
            // it is in place when the user returns from settings.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // isNotificationPolicyAccessGranted exists only from API 23 (M), hence the version
            // check; older versions have no such access and go straight to the ad.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityToFragment.this);
                } else {

                    // Open Setting screen to ask for permisssion
                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivity(intent);
                }
            } else {
                AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityToFragment.this);
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AudioFragment fr = new AudioFragment();
            ft.replace(R.id.fl, fr);
            ft.commit();
        } else if (FragmentSelector.fragmentType.equalsIgnoreCase("FragmentCallerinfo")) {
            AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityToFragment.this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            CallerInfoFragment fr = new CallerInfoFragment();
            ft.replace(R.id.fl, fr);
            ft.commit();
        } else if (FragmentSelector.fragmentType.equalsIgnoreCase("Bank")) {
            AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityToFragment.this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            BankFragment fr = new BankFragment();
            ft.replace(R.id.fl, fr);
            ft.commit();
        }

    }

}
