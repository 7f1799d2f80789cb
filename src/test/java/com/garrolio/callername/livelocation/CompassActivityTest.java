/*
 * Drives CompassActivity through Robolectric shadows. Sensor events set the dial and heading
 * label, simulated GPS fixes fill the coordinates, and permission results are handed straight to
 * onRequestPermissionsResult. grant() runs before every test and allows location and camera, so
 * tests that need a refusal deny it afterwards. open() builds the activity and idles the main
 * looper so its posted work, such as dialogs, has run. shown() and fix() are the helpers the
 * checks rest on.
 */
package com.garrolio.callername.livelocation;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import unnamed.SettingsStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    Application app;
    LocationManager locationManager;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    CompassActivity open() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static String text(CompassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts dialogs still showing whose android.R.id.message text equals the message exactly, so
     * a dialog shown twice counts 2; dialogs without that view are skipped.
     */
    static int shown(String message) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(android.R.id.message);
            count += dialog.isShowing() && view != null && message.equals(view.getText().toString()) ? 1 : 0;
        }
        return count;
    }

    void fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        // Elapsed time in nanoseconds is the millisecond time times a million, so 1000 ms becomes
        // 1,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void sensorsTurnTheDialAndNameTheHeading() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // With both sensors registered the activity finds them and shows no no-compass dialog,
        // unlike the test that registers none.
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetometer);
        CompassActivity activity = open();
        assertEquals(0, shown("Your Device Dosen't Support the compass"));
        // lying flat and facing h, north lies along (-sin h, cos h) in the device's x and y
        int[] headings = {0, 90, 135, 200, 300, 340};
        // Expected labels for the headings; both 0 and 340 read N.
        String[] texts = {"0° N", "90° E", "135° SE", "200° S", "300° NW", "340° N"};
        for (int i = 0; i < headings.length; i++) {
            double h = Math.toRadians(headings[i]);
            // Gravity of 9.81 on z alone means the device lies flat.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build(), accelerometer);
            // For 90° the field is about (-30, 0, -40), so north lies along -x and the label must
            // read "90° E".
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[]{(float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40}).build(), magnetometer);
            assertEquals(texts[i], text(activity, R.id.txt_north));
            // The dial image turns by minus the heading, within half a degree; 200° gives -200.
            assertEquals(-headings[i], activity.findViewById(R.id.img_compass).getRotation(), 0.5f);
        }
    }

    @Test
    public void noSensorGivesTheDialogOnce() {
        open();
        // With no sensors registered, the no-compass dialog is shown exactly once.
        assertEquals(1, shown("Your Device Dosen't Support the compass"));
    }

    @Test
    public void firstFixFillsTheCoordinatesAndEndsUpdates() {
        CompassActivity activity = open();
        // The progress dialog is showing while the screen waits for the first fix.
        assertTrue(activity.progressDialog.isShowing());
        fix(12.5, 77.25, 1000);
        assertEquals("12.5", text(activity, R.id.txt_lat));
        assertEquals("77.25", text(activity, R.id.txt_long));
        assertFalse(activity.progressDialog.isShowing());
        // A second fix a minute later leaves the coordinates alone, since updates end at the first
        // fix.
        fix(40.0, 3.0, 60000);
        assertEquals("12.5", text(activity, R.id.txt_lat));
    }

    static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};

    @Test
    public void deniedLocationFreesTheScreenAndLocationWithoutCameraGetsItsFix() {
        shadowOf(app).denyPermissions(ASKED);
        CompassActivity activity = open();
        // Results are passed in directly with request code 1; all of them denied must still hide
        // the progress dialog.
        activity.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.progressDialog.isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location granted with camera denied still lets the next fix fill the latitude.
        activity.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        fix(12.5, 77.25, 1000);
        assertEquals("12.5", text(activity, R.id.txt_lat));
    }

    @Test
    public void cameraGrantedLaterStillEndsUpdatesAtTheFirstFix() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CompassActivity activity = open();
        // Camera is granted only after the screen opened, and the second fix must still be
        // ignored.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        fix(12.5, 77.25, 1000);
        fix(40.0, 3.0, 60000);
        assertEquals("12.5", text(activity, R.id.txt_lat));
    }

    @Test
    public void locationUnavailableGivesItsDialog() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        // The message is matched exactly, leading space included.
        assertEquals(1, shown(" Enable GPS and Internet Compulsory"));
    }

    @Test
    public void longPressSharesTheMapLink() {
        CompassActivity activity = open();
        fix(12.5, 77.25, 1000);
        activity.findViewById(R.id.comp_activity_location_linearLayout).performLongClick();
        // The started intent is a chooser. The share intent sits in its EXTRA_INTENT, with the
        // fix's coordinates in the maps link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?daddr=12.5,77.25", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void switchValueTwoHidesTheCoordinates() {
        SettingsStore store = new SettingsStore(app);
        // The settings row switch_Value = 2 is written before the screen is built, so it is in
        // place when the screen reads its settings.
        store.getWritableDatabase().execSQL("INSERT INTO settings (name, value) VALUES (?, ?)", new Object[]{"switch_Value", 2});
        store.close();
        CompassActivity activity = open();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_lat).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_long).getVisibility());
    }
}
