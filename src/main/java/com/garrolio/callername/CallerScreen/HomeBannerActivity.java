/*
 * Home screen with three image buttons. The dialer image opens PhotoPhoneDialer_HomeActivity, and
 * the call image opens PhotoCallscreen_HomeActivity. The keyboard image opens a full-screen
 * coming-soon dialog instead of a new screen. Creating the screen also loads and shows an
 * interstitial and fills the native ad area.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;

public class HomeBannerActivity extends BaseActivity {

    public ImageView photoDialerView, photoCallView, photoKeyboardView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialer_main);


        // The three views must be looked up after setContentView; before that, findViewById
        // returns null and setting the click listeners below would fail.
        photoDialerView = findViewById(R.id.photophonedailer);
        photoCallView = findViewById(R.id.photocallmaker);
        photoKeyboardView = findViewById(R.id.photokeyboard);

        //loadInterstitialads and show
        AllAdsKeyPlace.LoadInterstitialAds(HomeBannerActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(HomeBannerActivity.this);

        //loadNativeAds
        CommonAds.NativeAdd(this, findViewById(R.id.adsContainer), findViewById(R.id.rlBanner));

        photoDialerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomeBannerActivity.this, PhotoPhoneDialer_HomeActivity.class));


            }
        });


        photoCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomeBannerActivity.this, PhotoCallscreen_HomeActivity.class));

            }
        });


        photoKeyboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Dialog dialog = new Dialog(HomeBannerActivity.this, R.style.fulldialog);
                dialog.setContentView(R.layout.comingsoonlayout);
                // Because the dialog cannot be cancelled, back presses and outside taps do not
                // close it. Its close button is the only way out.
                dialog.setCancelable(false);

                // A new dialog is built on every tap, and dismissing it leaves nothing to reuse.
                dialog.findViewById(R.id.closebtn).setOnClickListener(v1 -> {


                    dialog.dismiss();
                });

                dialog.show();


            }
        });


    }
}
