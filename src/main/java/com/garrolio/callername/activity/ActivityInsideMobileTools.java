/*
 * Shows a tools menu. Creating the screen loads and shows an interstitial ad, fills two native ad
 * slots, then ties ten tappable views to open methods that each start one other screen. Four of
 * those methods (audio, bank, caller info and SIM) first write a tag into the shared static
 * FragmentSelector.fragmentType and then launch ActivityToFragment, so one target activity is
 * reached with different tags. The nearby-place and traffic-finder entries launch only when
 * GpsChecker reports GPS on; otherwise a dialog offers the system location settings.
 */
package com.garrolio.callername.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class ActivityInsideMobileTools extends BaseActivity {

    public RelativeLayout deviceInfoLayout;
    public RelativeLayout callerInfoLayout;
    public RelativeLayout dataUsageLayout;
    public RelativeLayout audioManagerLayout;
    public RelativeLayout systemUsageLayout;
    public ImageView numberLocatorImage;
    public ImageView simCardImage;
    public ImageView bankImage;
    public ImageView nearByPlaceImage;
    public ImageView trafficFinderImage;


    /**
     * The "Audio" tag is written before the launch, so the static selector already holds it when
     * ActivityToFragment is requested. CLEAR_TOP removes any screens above an existing instance of
     * the target in the task.
     */
    public void openAudioManager()
    {
        FragmentSelector.fragmentType = "Audio";
        Intent intents = new Intent(this, ActivityToFragment.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intents);
    }

    /**
     * Unlike the audio and SIM entries, this launch adds no flags, so a new ActivityToFragment
     * goes on top of the current task. Because the selector is one static field, whichever open
     * method ran last decides the tag in place.
     */
    public void openBank()
    {
        FragmentSelector.fragmentType = "Bank";
        Intent intnet=new Intent(this,ActivityToFragment.class);
        startActivity(intnet);
    }

    /**
     * Same pattern as openBank with the "FragmentCallerinfo" tag, written before startActivity and
     * with no launch flags.
     */
    public void openCallerInfo()
    {
        FragmentSelector.fragmentType = "FragmentCallerinfo";
        Intent intnet=new Intent(this,ActivityToFragment.class);
        startActivity(intnet);
    }

    /**
     * Opens the system data roaming settings by action name, not by class. If no activity on the
     * device handles that action, startActivity throws; the catch logs it, so the tap does nothing
     * instead of crashing the menu.
     */
    public void openDataUsage() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            Log.e("DataUsage: ", e.getMessage());
        }
    }

    /**
     * No selector tag is written here, so FragmentSelector.fragmentType keeps whatever value an
     * earlier open call left.
     */
    public void openDeviceInfo()
    {
        Intent intent = new Intent(ActivityInsideMobileTools.this, ActivityDeviceMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openNearByPlace()
    {
        // GPS state is read on every tap, so turning GPS on in settings and coming back is enough
        // for the next tap to open the screen.
        boolean isopen = GpsChecker.isGpsEnabled(ActivityInsideMobileTools.this);
        if(isopen)
        {
            Intent intent = new Intent(getApplicationContext(), NearByPlace.class);
            startActivity(intent);
        }
        else
        {
            // The dialog is skipped when the activity is already finishing, so it is never
            // attached to a window that is going away.
            if (!isFinishing()) {
                showGpsDisabledDialog();
            }
        }
    }

    public void openNumberLocator()
    {
        Intent intent =new Intent(ActivityInsideMobileTools.this,ActivityInsideNumberLocator.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openSimCardInfo()
    {
        FragmentSelector.fragmentType="Sim";
        Intent intent = new Intent(this,ActivityToFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    public void openSystemUsage()
    {
        Intent intent =new Intent(this,ActivitySystem.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same gate as openNearByPlace: GPS is checked on each tap, and the dialog is shown when it is
     * off and the activity is not finishing.
     */
    public void openTrafficFinder()
    {
        boolean isopen = GpsChecker.isGpsEnabled(ActivityInsideMobileTools.this);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. The listeners are attached
        // without null checks, so every id used here must exist in activity_inside_mobile_tools.
        setContentView(R.layout.activity_inside_mobile_tools);

        // The interstitial is loaded and asked to show during creation, before any menu view is
        // bound.
        AllAdsKeyPlace.LoadInterstitialBetaAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        RelativeLayout adContainerRel = findViewById(R.id.adsContainer);
        RelativeLayout rlBanner = findViewById(R.id.rlBanner);
        CommonAds.NativeAdd(this, adContainerRel, rlBanner);

        // The two locals are reused for a second, separate native ad slot with the ...1 ids.
        adContainerRel = findViewById(R.id.adsContainer1);
        rlBanner = findViewById(R.id.rlBanner1);
        CommonAds.NativeAdd(this,adContainerRel,rlBanner);


        callerInfoLayout = findViewById(R.id.CallerInfomation);
        deviceInfoLayout = findViewById(R.id.DeviceInfo);
        dataUsageLayout = findViewById(R.id.DataUsage);
        audioManagerLayout = findViewById(R.id.AuidoManager);
        systemUsageLayout = findViewById(R.id.SystemUsage);
        numberLocatorImage = findViewById(R.id.NumberLocatorMain);
        simCardImage = findViewById(R.id.SimCardInfo);
        bankImage = findViewById(R.id.BankInfo);
        nearByPlaceImage = findViewById(R.id.NearByPlace);
        trafficFinderImage = findViewById(R.id.TrafficFinder);

        // Each listener only forwards to its open method, so changing where an entry leads means
        // editing that method, not the listener.
        callerInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCallerInfo();
            }
        });

        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeviceInfo();
            }
        });

        dataUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDataUsage();
            }
        });

        audioManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAudioManager();
            }
        });

        systemUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSystemUsage();
            }
        });

        numberLocatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNumberLocator();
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

    /**
     * The dialog cannot be dismissed by back or an outside tap. The positive button opens the
     * system location source settings; the negative one only cancels the dialog, leaving the user
     * on this menu.
     */
    public void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityInsideMobileTools.this);
        builder.setMessage("" + getResources().getString(R.string.no_gps))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.enable_gps), (dialog, which) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton(getResources().getString(R.string.compass_cancel), (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        builder.setCancelable(false);
        alert.show();
    }

}
