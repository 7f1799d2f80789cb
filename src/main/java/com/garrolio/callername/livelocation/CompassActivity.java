/*
 * Shows a compass dial and heading from CompassSensor and a single device location fix, and shares
 * that fix as a maps link on a long press. onCreate binds the views, asks for permissions on
 * Android 6 and later, and shows a blocking loading dialog. It then registers the sensor listener
 * and, if location is already granted, starts fused location updates; otherwise
 * onRequestPermissionsResult starts them once the user grants. Sensor callbacks are posted to the
 * UI thread to turn the dial and update the heading text. The first location fix fills the
 * coordinate views, sets lastLocation for sharing, closes the dialog and stops its own updates.
 */
package com.garrolio.callername.livelocation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import unnamed.BaseActivity;
import unnamed.CompassSensor;
import unnamed.DirectionFormatter;
import unnamed.SettingsStore;

public class CompassActivity extends BaseActivity implements View.OnLongClickListener{
    private CompassSensor compassSensor;
    private FusedLocationProviderClient locationClient;


    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private ImageView compassImage;
    private TextView northLabel;
    private TextView latitudeText;
    private TextView longitudeText;
    private SettingsStore settingsStore;
    private int switchValue;
    private RelativeLayout locationLayout;

    private DirectionFormatter directionFormatter;
    private ImageView compassImageView;
    private TextView headingText;
    /**
     * Set by showNoCompassDialog, so only the first unavailable report shows that dialog and later
     * reports take the other branch.
     */
    private boolean compassUnsupported = false;

    /**
     * Stays null until the first fix arrives; onLongClick shares nothing while it is null.
     */
    Location lastLocation = null;
    /**
     * Shared by onCreate, the location callback and the permission result; whichever of the last
     * two comes first dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * Returns true only if no listed permission is denied. A null context, a null array or an
     * empty list also yields true, because the loop never runs to find a denial.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Closes the settings store opened in onCreate; onBackPressed comes here too. The null check
     * covers a finish before onCreate assigned the store.
     */
    public void finish() {
        super.finish();
        if (null != settingsStore) {
            settingsStore.close();
        }
    }


    /**
     * Builds a fresh callback and overwrites the field on each call; onCreate and a granted
     * permission result both call this, so onDestroy removes whichever callback was assigned last.
     */
    private void createLocationCallback(final Context context) {
         locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Shown each time the provider reports location unavailable. Both buttons only
                // dismiss, so the loading dialog stays until a fix or a denial arrives.
                if (!locationAvailability.isLocationAvailable()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(CompassActivity.this);
                    builder.setTitle("Please Enable Gps")
                            .setMessage(" Enable GPS and Internet Compulsory")
                            .setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }

            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                Location lastLoc = locationResult.getLastLocation();
                // Assigning the field lets onLongClick share this fix later.
                lastLocation = lastLoc;

                Log.i("CompassActivity","Location "+lastLoc.toString());
                latitudeText.setText(lastLoc.getLatitude() + "");
                longitudeText.setText(lastLoc.getLongitude() + "");

                Log.i("CompActivity",lastLoc.toString());
                // Closing the dialog here and removing the updates below make this a single-fix
                // lookup: the coordinates shown are the first fix after start.
                progressDialog.dismiss();
                // Removes this callback, not the field's: a later permission answer may have set a newer one.
                if(locationClient!=null){
                    locationClient.removeLocationUpdates(this);
                }
            }
        };
    }

    /**
     * Asks for high-accuracy fixes at millisecond intervals with no minimum movement, so a fix is
     * delivered as soon as the provider has one.
     */
    public void createLocationRequest(){
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(2);
        locationRequest.setInterval(1);
        locationRequest.setSmallestDisplacement(0);
    }


    private void rotateCompass(float heading) {
        // Turns the dial opposite to the heading so its north mark keeps pointing north; e.g.
        // heading 90 (facing east) gives rotation -90.
        this.compassImageView.setRotation(-heading);
    }

    /**
     * Called when the sensor changes the compasses rotation, this method is run on the UI thread
     *
     * @param heading angle of rotation
     */
    private void setHeadingText(float heading) {
        this.headingText.setText(this.directionFormatter.format(heading));
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_compass);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        CommonAds.NativeBannerAds(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));
        CommonAds.BannerAds(this,findViewById(R.id.ban));

        directionFormatter = new DirectionFormatter(this);
        compassImageView = findViewById(R.id.img_compass);
        headingText = findViewById(R.id.txt_north);

        locationLayout = findViewById(R.id.comp_activity_location_linearLayout);
        locationLayout.setOnLongClickListener(this);
        compassImage = findViewById(R.id.img_compass);
        northLabel = findViewById(R.id.txt_north);
        latitudeText = this.findViewById(R.id.txt_lat);
        longitudeText = findViewById(R.id.txt_long);
        // Closed in finish.
        settingsStore = new SettingsStore(this);
        // Read once here; it only picks the coordinate visibility below.
        switchValue = settingsStore.getInt("switch_Value");

        settingsStore.getInt("Switch_location");
        settingsStore.getInt("Switch_angle");
        settingsStore.getInt("setting_value");

        // Values 0 and 1 show the coordinates, 2 hides
        // them but keeps their space, and any other value leaves the layout's default.
        if( switchValue == 0) {
            this.latitudeText.setVisibility(View.VISIBLE);
            this.longitudeText.setVisibility(View.VISIBLE);
        } else if (switchValue == 1) {
            this.latitudeText.setVisibility(View.VISIBLE);
            this.longitudeText.setVisibility(View.VISIBLE);
        } else if (switchValue == 2) {
            this.latitudeText.setVisibility(View.INVISIBLE);
            this.longitudeText.setVisibility(View.INVISIBLE);
        }
        readSwitchSetting();

        // Before Android 6, location permission is granted at install, so no runtime request is
        // made and updates start directly below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermissions();
        }



        // Non-cancelable, so it blocks the screen until the first location result, or a denial of
        // location, dismisses it.
        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Loading"); // set message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // set progress style
        progressDialog.setProgress(0);
        progressDialog.show();



        // Creating the sensor here makes it non-null before onStart and onResume start it; onPause
        // and onStop stop it again.
        startCompassSensor();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationRequest();
        createLocationCallback(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Already requested above; a second request while that one is pending would be
            // answered at once as denied.
        }else{
            // The null looper delivers callbacks on the calling thread's looper, here the main
            // one, so the callback may touch views directly.
            locationClient.requestLocationUpdates(locationRequest,locationCallback,null);
        }

    }

    private void readSwitchSetting() {
        getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getBoolean("value_switch", false);
    }

    protected void onResume() {
        super.onResume();
        // Restarts the sensor when the screen returns to the foreground, pairing with the stop in
        // onPause.
        if (null != this.compassSensor) {
            this.compassSensor.start();
        }
    }

    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
        if (null != this.compassSensor) {
            this.compassSensor.start();
        }

    }

    protected void onStop() {
        super.onStop();
        // Stopping the sensor while hidden keeps it from posting dial updates to a screen that is
        // not visible.
        if (null != this.compassSensor) {
            this.compassSensor.stop();
        }

    }

    protected void onPause() {
        super.onPause();
        if (null != this.compassSensor) {
            this.compassSensor.stop();
        }
    }

    private void startCompassSensor() {
        // The listener is registered as soon as the sensor exists, so no reading is delivered
        // without a handler.
        this.compassSensor = new CompassSensor(this);
        this.compassSensor.register(createCompassListener());
    }

    private CompassSensor.Listener createCompassListener() {
        return new CompassSensor.Listener() {
            @Override
            public void onCompassUnavailable() {
                // The first report shows the no-compass dialog and sets the flag; any later report
                // instead calls AllAdsKeyPlace.ShowInterstitialAdsOnCreate.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!CompassActivity.this.compassUnsupported) {
                            CompassActivity.this.showNoCompassDialog();
                        }else{
                            AllAdsKeyPlace.ShowInterstitialAdsOnCreate(CompassActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onSensorValues(float[] values) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        CompassActivity.this.roundSensorValues(values);
                    }
                });
            }

            @Override
            public void onHeadingChanged(float heading) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Dial rotation and heading text use the same value in one UI-thread step,
                        // so they never disagree.
                        CompassActivity.this.rotateCompass(heading);
                        CompassActivity.this.setHeadingText(heading);
                    }
                });
            }
        };
    }

    private void showNoCompassDialog() {
        // An AlertDialog button dismisses the dialog on its own, so the empty Close handler is
        // enough to close it.
        new AlertDialog.Builder(this).setMessage("Your Device Dosen't Support the compass").setCancelable(false).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
        this.compassUnsupported = true;
    }

    private void roundSensorValues(float[] values) {
        Math.round(values[0]);
        Math.round(values[1]);
        Math.round(values[2]);

    }


    @Override
    public void onBackPressed() {
        finish();
    }

    public void requestLocationPermissions(){
        // Request code 1 is the case handled in onRequestPermissionsResult; all three permissions
        // are asked for if any one is missing.
        final String[] PERMISSION_ALL = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA
        };
        if (!hasPermissions(this, PERMISSION_ALL)) {
            if(!hasPermissions(this, PERMISSION_ALL)){
                ActivityCompat.requestPermissions(this, PERMISSION_ALL, 1);
            }
        }
    }

    /**
     * The system delivers this after its dialog closes, which is after onCreate has returned, so
     * progressDialog is already set here.
     */
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        switch (requestCode){
            case 1:
                // Updates need both location permissions, not the camera. If location is denied,
                // updates stay off, the loading dialog closes so the screen is not held, and a toast
                // appears.
                if(!hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)){
                    progressDialog.dismiss();
                    Toast.makeText(this,"Permission not granted",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Rebuilds the client, request and callback, replacing the ones onCreate made
                // without starting updates.
                locationClient = LocationServices.getFusedLocationProviderClient(this);
                createLocationRequest();
                createLocationCallback(this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    requestLocationPermissions();
                }else{
                    // Starts the single-fix lookup now that both location permissions are granted.
                    locationClient.requestLocationUpdates(locationRequest,locationCallback,null);
                }


                break;
        }
    }

    public void onDestroy(){
        super.onDestroy();
        // Updates still running (no fix came yet) must not outlive the screen.
        locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the location layout is registered with this listener. The method returns true in
        // every case, so the long press is consumed even before any fix exists.
        if(v.getId() == R.id.comp_activity_location_linearLayout){

            if(lastLocation != null){

                // Puts the fix in as the directions destination; e.g. latitude 12.5 and longitude
                // 77.25 end the link with daddr=12.5,77.25.
                String uri = "http://maps.google.com/maps?daddr="+lastLocation.getLatitude()+","+lastLocation.getLongitude();

                try{
                    // ACTION_SEND with plain text, wrapped in a chooser so the user picks the app
                    // that receives the link.
                    Intent whatsApp = new Intent(Intent.ACTION_SEND);
                    whatsApp.setType("text/plain");
                    whatsApp.putExtra(Intent.EXTRA_SUBJECT,"Location");
                    whatsApp.putExtra(Intent.EXTRA_TEXT,uri);
                    startActivity(Intent.createChooser(whatsApp,"choose one"));
                }catch (Exception e){

                }

            }
        }
        return true;
    }
}
