/*
 * Tests ActivityLocationDetails with AnsweringGeocoder installed as the geocoder shadow. Its
 * static answer field sets the addresses each lookup returns, and its thread field is compared
 * with the main thread. Every test first grants fine location. It then pushes GPS fixes through
 * the shadow LocationManager and reads the screen's text fields. The cases are: a fix with a full
 * address, a fix with no address, a paused screen that keeps its old values, and the prompt shown
 * when GPS is off.
 */
package com.garrolio.callername.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrolio.callername.R;
import com.garrolio.callername.livelocation.AnsweringGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringGeocoder.class)
public class ActivityLocationDetailsTest {
    /**
     * The application's location service, taken once per test so fix and the GPS switch act on the
     * same shadow.
     */
    LocationManager locationManager;

    @Before
    public void grant() {
        // Granted before any activity is built, so the screen's permission check passes in every
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * time is in milliseconds, and the elapsed realtime is the same instant in nanoseconds: 1000
     * ms becomes 1,000,000,000 ns. The looper is idled after the fix so listener callbacks run
     * before fix returns.
     */
    void fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    static String text(ActivityLocationDetails activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFixShowsItsPlaceUntilPaused() throws InterruptedException {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Springfield");
        address.setAdminArea("Oregon");
        address.setCountryName("United States");
        // Two address lines, which the screen is expected to join with a newline.
        for (int i = 0; i < 2; i++) {
            address.setAddressLine(i, "line " + i);
        }
        AnsweringGeocoder.answer = Collections.singletonList(address);
        ActivityController<ActivityLocationDetails> controller = Robolectric.buildActivity(ActivityLocationDetails.class).setup();
        ActivityLocationDetails activity = controller.get();
        shadowOf(getMainLooper()).idle();
        fix(44.05, -123.09, 1000);
        // the lookup runs off the main thread and its address comes back through the main looper
        for (int i = 0; i < 500 && text(activity, R.id.fieldAddressLine).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The geocoder must have run off the main thread.
        assertNotSame(getMainLooper().getThread(), AnsweringGeocoder.thread);
        assertEquals("44.05", text(activity, R.id.latitude));
        assertEquals("-123.09", text(activity, R.id.longitude));
        assertEquals("Springfield", text(activity, R.id.fieldCity));
        assertEquals("Oregon", text(activity, R.id.fieldState));
        assertEquals("United States", text(activity, R.id.fieldCountry));
        assertEquals("line 0\nline 1", text(activity, R.id.fieldAddressLine));
        // After pause, a later fix at 45.0 must leave 44.05 on screen, so updates stop once the
        // screen is paused.
        controller.pause();
        fix(45.0, -122.0, 600000);
        assertEquals("44.05", text(activity, R.id.latitude));
    }

    @Test
    public void aFixWithNoAddressStillShowsItsCoordinates() {
        // An empty address list still leaves the fix's coordinates showing.
        AnsweringGeocoder.answer = Collections.emptyList();
        ActivityLocationDetails activity = Robolectric.buildActivity(ActivityLocationDetails.class).setup().get();
        shadowOf(getMainLooper()).idle();
        fix(44.05, -123.09, 1000);
        assertEquals("44.05", text(activity, R.id.latitude));
        assertEquals("-123.09", text(activity, R.id.longitude));
    }

    @Test
    public void gpsOffAsksToEnableItAndCancelCloses() {
        // GPS is switched off before the build, because the check happens during setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityLocationDetails activity = Robolectric.buildActivity(ActivityLocationDetails.class).setup().get();
        // The cast assumes the latest dialog is the AppCompat alert this screen shows.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS is disabled. Would you like to enable it?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel is the negative button. The idle lets its handler run before the finishing check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
