/*
 * Shows the number-locator menu. Creating the screen loads and shows an interstitial ad, fills
 * three native ad slots, then ties nine tappable views to open methods that each start one screen.
 * The bank and SIM entries write a tag into the shared static FragmentSelector.fragmentType before
 * launching ActivityToFragment, using the same tags as the mobile-tools menu. openMobileTools
 * leads to ActivityInsideMobileTools, which links back here, and both use CLEAR_TOP, so switching
 * between the two menus returns to an instance already in the task instead of piling up copies.
 * The GPS-gated entries and their dialog work as in that menu.
 */
package com.garrolio.callername.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;
import com.garrolio.callername.activity.TrafficFinderWork.TrafficFinderClass;

import unnamed.BaseActivity;
import unnamed.FragmentSelector;
import unnamed.GpsChecker;

public class ActivityInsideNumberLocator extends BaseActivity {

    public RelativeLayout numberLocatorLayout;
    public RelativeLayout locationLayout;
    public RelativeLayout stdCodeLayout;
    public RelativeLayout isdCodeLayout;
    public ImageView mobileToolsImage;
    public ImageView simCardImage;
    public ImageView bankImage;
    public ImageView nearByPlaceImage;
    public ImageView trafficFinderImage;

    /**
     * Unlike openSimCardInfo, this launch adds no flags. The "Bank" tag must be written before
     * startActivity, and the static field keeps only the last tag written by any screen.
     */
    public void openBank()
    {
        FragmentSelector.fragmentType = "Bank";
        Intent intent=new Intent(ActivityInsideNumberLocator.this,ActivityToFragment.class);
        startActivity(intent);
    }

    /**
     * With CLEAR_TOP, any screens above an existing ActivityStateISDCode in the task are removed
     * before it is shown.
     */
    public void openIsdCode()
    {
        Intent intent =new Intent(ActivityInsideNumberLocator.this,ActivityStateISDCode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openLocation()
    {
        Intent intent =new Intent(ActivityInsideNumberLocator.this,ActivityLocationDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The target links back to this menu with the same flags, so the pair can be switched
     * repeatedly without the back stack growing each time.
     */
    public void openMobileTools()
    {
        Intent intent =new Intent(ActivityInsideNumberLocator.this,ActivityInsideMobileTools.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * GPS is checked on every tap. When it is off, the dialog is shown only if the activity is not
     * finishing, so it is never attached to a window being removed.
     */
    public void openNearByPlace()
    {
        boolean isopen = GpsChecker.isGpsEnabled(ActivityInsideNumberLocator.this);
        if(isopen)
        {
            Intent intent = new Intent(getApplicationContext(), NearByPlace.class);
            startActivity(intent);
        }
        else
        {
            if (!isFinishing()) {
                showGpsDisabledDialog();
            }
        }
    }

    /**
     * Launched from the numberLocatorLayout listener in onCreate. It clears screens above an
     * existing target instance, like the other flagged launches here.
     */
    public void openNumberLocker()
    {
        Intent intent = new Intent(ActivityInsideNumberLocator.this,ActivityNumberLocaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openStdStatePinList()
    {
        Intent intent =new Intent(ActivityInsideNumberLocator.this,ActivitySTDstatepinlist.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Writes the "Sim" tag, then launches with CLEAR_TOP and NEW_TASK, exactly as the mobile-tools
     * menu does for the same entry.
     */
    public void openSimCardInfo()
    {
        FragmentSelector.fragmentType="Sim";
        Intent intent = new Intent(this,ActivityToFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same GPS gate as openNearByPlace, leading to TrafficFinderClass when GPS is on.
     */
    public void openTrafficFinder()
    {
        boolean isopen = GpsChecker.isGpsEnabled(ActivityInsideNumberLocator.this);
        if(isopen)
        {
            Intent intent = new Intent(getApplicationContext(), TrafficFinderClass.class);
            startActivity(intent);
        }
        else
        {
            if (!isFinishing()) {
                showGpsDisabledDialog();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The positive button opens the
     * system location source settings; the negative one closes only the dialog, so the user stays
     * here and can tap again after enabling GPS.
     */
    public void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInsideNumberLocator.this);
        builder.setMessage("" + getResources().getString(R.string.no_gps))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.enable_gps), (dialog, which) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton(getResources().getString(R.string.compass_cancel), (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        builder.setCancelable(false);
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_number_locator);
        // This screen loads through LoadInterstitialAds, while the mobile-tools menu calls
        // LoadInterstitialBetaAds; both then ask to show the interstitial during creation.
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityInsideNumberLocator.this);

        // Three native ad slots are filled in turn by reusing these two locals with the plain, 1
        // and 2 id suffixes; each pair must exist in activity_inside_number_locator.
        RelativeLayout adContainerRel = findViewById(R.id.adsContainer);
        RelativeLayout rlBanner = findViewById(R.id.rlBanner);
        CommonAds.NativeAdd(this, adContainerRel, rlBanner);

        adContainerRel = findViewById(R.id.adsContainer1);
        rlBanner = findViewById(R.id.rlBanner1);
        CommonAds.NativeAdd(this,adContainerRel,rlBanner);

        adContainerRel = findViewById(R.id.adsContainer2);
        rlBanner = findViewById(R.id.rlBanner2);
        CommonAds.NativeAdd(this,adContainerRel,rlBanner);


        // Views are looked up after setContentView and used without null checks, so each id must
        // be present in this layout.
        numberLocatorLayout = findViewById(R.id.NumberLocator);
        locationLayout = findViewById(R.id.Location);
        stdCodeLayout = findViewById(R.id.STD_Code);
        isdCodeLayout = findViewById(R.id.ISD_Code);
        mobileToolsImage = findViewById(R.id.MobileTools);
        simCardImage = findViewById(R.id.SimCardInfo);
        bankImage = findViewById(R.id.BankInfo);
        nearByPlaceImage = findViewById(R.id.NearByPlace);
        trafficFinderImage = findViewById(R.id.TrafficFinder);

        // The NumberLocator view opens ActivityNumberLocaker through openNumberLocker; each of the
        // other listeners forwards to one matching open method.
        numberLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNumberLocker();
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocation();
            }
        });

        stdCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStdStatePinList();
            }
        });

        isdCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openIsdCode();
            }
        });

        mobileToolsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMobileTools();
            }
        });

        simCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSimCardInfo();
            }
        });

        bankImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBank();
            }
        });

        nearByPlaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNearByPlace();
            }
        });

        trafficFinderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTrafficFinder();
            }
        });
    }
}
