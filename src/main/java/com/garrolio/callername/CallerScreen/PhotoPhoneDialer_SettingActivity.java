/*
 * Lets the user turn the click sound and vibration settings on or off with two switches, reading
 * and writing them through a CallerSettings object, and loads an interstitial and a native ad when
 * it opens.
 */
package com.garrolio.callername.CallerScreen;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.CallerSettings;

public class PhotoPhoneDialer_SettingActivity extends BaseActivity {
    public SwitchCompat onOffSwitch, vibrationSwitch;
    public CallerSettings settings;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        settings = new CallerSettings(this);

        AllAdsKeyPlace.LoadInterstitialAds(this);AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));

        // Each switch is set from the stored value before its listener is attached, so opening the
        // screen does not write the setting back or show a Toast.
        onOffSwitch = findViewById(R.id.switchOnOff);
        onOffSwitch.setChecked(settings.isClickSoundEnabled());

        onOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setClickSoundEnabled(isChecked);
            Toast.makeText(this, isChecked ? "On" : "Off", Toast.LENGTH_SHORT).show();
        });


        vibrationSwitch = findViewById(R.id.vswitchOnOff);
        vibrationSwitch.setChecked(settings.isVibrationEnabled());

        // Every change is saved at once; there is no separate save step.
        vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setVibrationEnabled(isChecked);
            Toast.makeText(this, isChecked ? "On" : "Off", Toast.LENGTH_SHORT).show();
        });

    }
}
