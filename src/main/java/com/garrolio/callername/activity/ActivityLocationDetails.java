/*
 * Shows the device's current position as latitude, longitude and a reverse-geocoded address. The
 * screen builds an ApiClient in onCreate, connects it in onStart and disconnects it in onStop.
 * Once connected, onConnected starts periodic location updates, and onPause and onResume stop and
 * restart them while the client is connected. Each update reaches onLocationChanged, which stores
 * the fix and calls updateUi to show the coordinates and to look up an address in a background
 * task. The text views are bound in onResume only while the GPS provider is on; otherwise a dialog
 * offers the location settings or closes the screen.
 */
package com.garrolio.callername.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ConnectionStatus;
import unnamed.LocationServicesApi;
import unnamed.LocationUpdateListener;
import unnamed.PlayServicesAvailability;

public class ActivityLocationDetails extends BaseActivity implements LocationUpdateListener, ApiClient.ConnectionListener, ApiClient.ConnectionFailedListener {

    public Geocoder geocoder;
    public LocationRequest locationRequest;
    /**
     * Latest fix from onLocationChanged. It is null until the first update, and while it is null
     * updateUi and the geocoder lookup do nothing.
     */
    public Location location;
    /**
     * Result of the last geocoder lookup. It is written from a background thread by
     * getAddressesFromLocation and read by getAddressText, and is null when no lookup has
     * succeeded.
     */
    public List<Address> addresses;
    /**
     * Passed to the Geocoder as the result limit, so at most one address comes back and only
     * addresses.get(0) is ever used.
     */
    public int maxResults = 1;
    public ApiClient apiClient;
    public LocationManager locationManager;
    /**
     * These views stay null until onResume finds GPS on and binds them, which is why updateUi
     * checks them before every setText.
     */
    public TextView addressView;
    public TextView stateView;
    public TextView cityView;
    public TextView latitudeView;
    public TextView longitudeView;
    public TextView countryView;
    public TextView showMapView;

    @Override
    public void onConnectionFailed(ConnectionStatus connectionResult) {
        Log.d("LocationDetails", "Connection failed: " + connectionResult.toString());

    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates can only be requested once the client reports connected, so this callback, not
        // onStart, is where they first begin.
        Log.d("LocationDetails", "onConnected - isConnected ...............: " + apiClient.isConnected());
        startLocationUpdates();
    }

    /**
     * Fixes are requested every 60000 ms with the fastest interval equal to it, so at most about
     * one a minute; the priority is passed through as the raw value 102. This must run before
     * startLocationUpdates reads locationRequest, and onCreate calls it before onStart connects.
     */
    public void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(60000L);
        locationRequest.setFastestInterval(60000L);
        locationRequest.setPriority(102);
    }

    public String getAddressText(Context ctx) {
        String addressText = null;
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            Map<String, String> line = new LinkedHashMap<>();
            line.put("Address Line 0", address.getAddressLine(0));
            line.put("Address Line 1", address.getAddressLine(1));
            line.put("Address Line 2", address.getAddressLine(2));
            line.put("Address Line 3", address.getAddressLine(3));
            // A line the address lacks is null; the lines it has are shown one a line, from line 0.
            line.values().removeAll(Collections.singleton(null));
            addressText = TextUtils.join("\n", line.values());
        }
        return addressText;
    }

    /**
     * Reverse-geocodes the stored fix with an English Geocoder, stores the list in addresses and
     * returns it. It returns null when there is no fix or when the geocoder throws IOException,
     * such as when it has no network. It blocks during the lookup, so it is called only from the
     * background task in updateUi.
     */
    public List<Address> getAddressesFromLocation(Context ctx) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            try {
                geocoder = new Geocoder(this.getApplicationContext(), Locale.ENGLISH);
                addresses = geocoder.getFromLocation(latitude, longitude, maxResults);
                Log.d("LocationDetails", "Address in Geocoder" + addresses);
                return addresses;
            } catch (IOException e) {
                Log.e("LocationDetails", "Impossible to connect to Geocoder", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns true when PlayServicesAvailability reports SUCCESS. Any other code shows that
     * helper's error dialog with request code 0 and returns false.
     */
    public final boolean checkPlayServices() {
        int resultCode = PlayServicesAvailability.isPlayServicesAvailable(this);
        Log.d("LocationDetails", "onStart fired .google play .............");
        if (resultCode == PlayServicesAvailability.SUCCESS) {
            return true;
        } else {
            PlayServicesAvailability.getErrorDialog(resultCode, this, 0).show();
            return false;
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Enable opens the location
     * settings, and returning from them runs onResume again, which rechecks GPS. Cancel closes
     * this screen.
     */
    public final void showEnableGpsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("GPS is disabled. Would you like to enable it?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Enable", new EnableGpsClickListener());
        dialog.setNegativeButton("Cancel", new CancelGpsClickListener());
        dialog.create().show();
    }


    public class EnableGpsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            ActivityLocationDetails.this.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public class CancelGpsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            ActivityLocationDetails.this.finish();
        }
    }

    /**
     * Updates are requested only if fine or coarse location permission is already granted; with
     * neither, the method returns quietly and nothing is shown. The activity itself is the
     * listener, so fixes arrive in onLocationChanged.
     */
    public void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServicesApi.fusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            Log.d("LocationDetails", "Location update started ..............: ");
        }
    }

    /**
     * Removes this activity as the listener; onPause calls this only while the client is
     * connected.
     */
    public void stopLocationUpdates() {
        LocationServicesApi.fusedLocationApi.removeLocationUpdates(apiClient, this);
        Log.d("LocationDetails", "Location update stopped .......................");
    }

    /**
     * Without a fix nothing is shown. The coordinates are set at once, while the address fields
     * change only if the lookup returns at least one address.
     */
    public final void updateUi() {

        Log.d("LocationDetails", "UI update initiated .............");

        if (null != location) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            // The coordinates are known without an address, so they are shown whatever the lookup finds.
            if (latitudeView != null && longitudeView != null) {
                latitudeView.setText(lat);
                longitudeView.setText(lng);
            }
            // The Geocoder lookup can wait on the network, so it runs off the main thread, one lookup
            // at a time, and the address it finds is shown back on the main thread.
            AsyncTask.execute(() -> {
                addresses = this.getAddressesFromLocation(getApplicationContext());

                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String city = address.getLocality();
                    String country = address.getCountryName();
                    String state = address.getAdminArea();
                    String addressText = getAddressText(this);

                    runOnUiThread(() -> {
                        if (cityView != null && countryView != null && stateView != null && addressView != null) {
                            countryView.setText(country);
                            cityView.setText(city);
                            stateView.setText(state);
                            addressView.setText(addressText);
                        }
                    });
                }
            });
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters: the client and the location request are created here because onStart connects
     * apiClient and onConnected passes locationRequest on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_details_activity);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(ActivityLocationDetails.this);

        RelativeLayout adContainerRel = findViewById(R.id.adsContainer);
        RelativeLayout rlBanner = findViewById(R.id.rlBanner);
        CommonAds.NativeAdd(this, adContainerRel, rlBanner);

        if (checkPlayServices()) {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        } else {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        }

        // The client registers this activity for both connection callbacks, so onConnected and
        // onConnectionFailed are called on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ApiClient.Builder builder = new ApiClient.Builder(this);
            builder.addApi(LocationServicesApi.api);
            builder.addConnectionListener(this);
            builder.addConnectionFailedListener(this);
            apiClient = builder.build();
        }
        Criteria criterias = new Criteria();
        createLocationRequest();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getAddressesFromLocation reads this field when the background task actually runs, so it
     * geocodes the latest fix at that moment.
     */
    @Override
    public void onLocationChanged(Location current_location) {
        Log.d("LocationDetails", "Firing onLocationChanged..............................................");
        this.location = current_location;
        updateUi();
    }

    /**
     * Updates stop while the screen is not in the foreground; the connection itself stays up until
     * onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (apiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Updates restart here if the client is still connected; if it is not yet connected,
     * onConnected starts them when the connection comes up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (apiClient.isConnected()) {
            startLocationUpdates();
            Log.d("LocationDetails", "Location update resumed .....................");
        }
        // GPS is checked on every resume, so returning from the settings opened by the dialog
        // binds the views if GPS is now on, or shows the dialog again if it is still off.
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (statusOfGPS) {
            latitudeView = findViewById(R.id.latitude);
            longitudeView = findViewById(R.id.longitude);
            cityView = findViewById(R.id.fieldCity);
            stateView = findViewById(R.id.fieldState);
            addressView = findViewById(R.id.fieldAddressLine);
            countryView = findViewById(R.id.fieldCountry);
            showMapView = findViewById(R.id.showMap);
        } else {
            showEnableGpsDialog();
        }
    }

    /**
     * Connecting here pairs with disconnecting in onStop, so the client is connected only while
     * the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("LocationDetails", "onStart fired ..............");
        apiClient.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LocationDetails", "onStop fired ..............");
        apiClient.disconnect();
        Log.d("LocationDetails", "isConnected ...............: " + apiClient.isConnected());
    }

}
