/*
 * Shows a two-column grid of entries supplied by DialerAdapter, with ads placed around it.
 * Creating the screen loads and shows an interstitial, fills the native banner area and then
 * builds the grid. Each resume requests the bottom banner again.
 */
package com.garrolio.callername.CallerScreen;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.DialerAdapter;
import unnamed.BaseActivity;

public class DefaultCallerActivity extends BaseActivity {


    public DialerAdapter dialerAdapter;
    public RecyclerView dialerCollection;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_caller);

        AllAdsKeyPlace.LoadInterstitialAds(DefaultCallerActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(DefaultCallerActivity.this);

        //loadNativeAds
        CommonAds.NativeBannerAds(this,findViewById(R.id.adsContainer),findViewById(R.id.bannerLayout));

        dialerCollection = findViewById(R.id.dialerCollection);
        // Each row of the grid holds two adapter items.
        dialerCollection.setLayoutManager(new GridLayoutManager(this, 2));
        dialerAdapter = new DialerAdapter(this);
        dialerCollection.setAdapter(dialerAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is requested here rather than in onCreate, so it is requested again every
        // time the screen returns to the foreground.
        CommonAds.BannerAds(this,findViewById(R.id.bannerContainer));

    }



}
