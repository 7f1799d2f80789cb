/*
 * Closing screen of the app. It shows an interstitial on open and a native ad in its layout, and
 * offers a rate-us button that opens this app's store page. Both skip and back close the app's
 * task.
 */
package com.garrolio.callername.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;

public class ActivityThankYou extends BaseActivity {
    public LinearLayout skipBottomLayout,rateUsLayout;
    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thank_you);

        AllAdsKeyPlace.LoadInterstitialAds(ActivityThankYou.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityThankYou.this);

        RelativeLayout nativeLayout = findViewById(R.id.adsContainer);
        RelativeLayout bannerLayout = findViewById(R.id.rlBanner);
        CommonAds.NativeAdd(ActivityThankYou.this,nativeLayout,bannerLayout);

        bindViews();

    }

    public final void bindViews() {
        skipBottomLayout = findViewById(R.id.linear_Skip_bottom);
        rateUsLayout = findViewById(R.id.linear_rateus);

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        // Skip ends the task the same way as back, rather than opening another screen.
        skipBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }

    public final void openPlayStore() {
        // The market: URI is built from getPackageName(), so it always points at the installed
        // app's own listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "unable to find app", Toast.LENGTH_LONG).show();
        }
    }
}
