/*
 * Home screen of six image buttons, each opening one screen: LiveLocAddressActivity,
 * CompassActivity, the clock MainActivity, ActivityNumberLocaker, FindAddressActivity or
 * WeatherActivity. onCreate first calls the ad helpers, passing two pairs of container views, then
 * binds each button to a private method. Five of these methods start their screen with an explicit
 * intent. The compass is the exception: it goes through AllAdsKeyPlace.ShowInterstitialAds, which
 * is given the target class rather than an intent.
 */
package com.garrolio.callername.livelocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.LiveLocAddressActivity;
import com.garrolio.callername.R;
import com.garrolio.callername.activity.ActivityNumberLocaker;
import com.garrolio.callername.livelocation.clock.MainActivity;
import com.garrolio.callername.weather.WeatherActivity;

import unnamed.BaseActivity;

public class DashboardActivity extends BaseActivity {

    private ImageView liveLocationButton;
    private ImageView compassButton;
    private ImageView gpsTimeButton;
    private ImageView numberLocatorButton;
    private ImageView findAddressButton;
    private ImageView weatherButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Load is called before show, and both run each time this screen is created.
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // Each NativeAdd call gets its own container and banner pair, so the two placements fill
        // separate views.
        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));
        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer1),findViewById(R.id.rlBanner1));


        liveLocationButton = findViewById(R.id.iv_livelocation);
        compassButton = findViewById(R.id.iv_compass);
        gpsTimeButton = findViewById(R.id.iv_gpstime);
        numberLocatorButton = findViewById(R.id.iv_numberlocator);
        findAddressButton = findViewById(R.id.iv_findaddress);
        weatherButton = findViewById(R.id.iv_liveweather);

        // Each listener only forwards to a private method, so changing a destination touches just
        // that method.
        liveLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLiveLocationScreen();
            }
        });

        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCompassWithAd();
            }
        });
        gpsTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openClockScreen();
            }
        });
        numberLocatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNumberLockerScreen();
            }
        });
        findAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindAddressScreen();
            }
        });

        weatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeatherScreen();
            }
        });

    }

    private void openCompassWithAd(){
        // No startActivity here: the helper receives CompassActivity.class and the string flag and
        // opens the screen itself.
        AllAdsKeyPlace.ShowInterstitialAds(this, CompassActivity.class,"False");
    }

    private void openFindAddressScreen(){
        // Plain explicit intents; this screen stays on the back stack beneath the opened one.
        startActivity(new Intent(this,FindAddressActivity.class));
    }

    private void openClockScreen(){
        startActivity(new Intent(this, MainActivity.class));
    }

    private void openLiveLocationScreen(){
        startActivity(new Intent(this,LiveLocAddressActivity.class));
    }

    private void openWeatherScreen(){
        startActivity(new Intent(this,WeatherActivity.class));
    }

    private void openNumberLockerScreen(){
        startActivity(new Intent(this,ActivityNumberLocaker.class));
    }
}
