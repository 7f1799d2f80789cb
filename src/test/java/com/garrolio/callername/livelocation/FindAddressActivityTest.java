/*
 * Tests the address lookup screen with AnsweringGeocoder installed through @Config, so its
 * Geocoder answers with the test's list. Each test builds a new activity and finds the two
 * coordinate fields. ask() fills the fields and clicks the get-address button, and the checks read
 * the address view, the field errors and the toasts.
 */
package com.garrolio.callername.livelocation;

import android.location.Address;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringGeocoder.class)
public class FindAddressActivityTest {
    FindAddressActivity activity;
    EditText latitude;
    EditText longitude;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(FindAddressActivity.class).setup().get();
        latitude = activity.findViewById(R.id.edt_latitude);
        longitude = activity.findViewById(R.id.edt_logitude);
    }

    void ask(String lat, String lon) {
        latitude.setText(lat);
        longitude.setText(lon);
        activity.findViewById(R.id.tv_getaddress).performClick();
    }

    @Test
    public void coordinatesGiveTheAddressLines() {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "1 Main Street");
        address.setAddressLine(1, "Springfield");
        // answer is static and kept between tests, so set it before each ask that needs an
        // address.
        AnsweringGeocoder.answer = Collections.singletonList(address);
        ask("12.5", "77.25");
        // Each address line is followed by a newline, so two lines give "1 Main
        // Street\nSpringfield\n".
        assertEquals("1 Main Street\nSpringfield\n", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        // coordinates with no address clear the last one and say so
        AnsweringGeocoder.answer = Collections.emptyList();
        ask("0", "0");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("No address found for these coordinates", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldGetsItsErrorLatitudeFirst() {
        // Latitude is checked first, so with both fields empty only latitude gets the error.
        ask("", "");
        assertEquals("Enter a Valid Value", latitude.getError().toString());
        assertNull(longitude.getError());
        // Filling the latitude clears its error and moves the error to longitude; neither case
        // reaches the toast.
        ask("12.5", "");
        assertNull(latitude.getError());
        assertEquals("Enter a Valid Value", longitude.getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void notANumberGivesTheToast() {
        // A non-numeric latitude passes the empty check and gives a toast rather than a field
        // error.
        ask("north", "77.25");
        assertEquals("Please Enter Valide Latitude or Longitude", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesTheInputs() {
        latitude.setText("12.5");
        longitude.setText("77.25");
        activity.findViewById(R.id.tv_clear).performClick();
        assertEquals("", latitude.getText().toString());
        assertEquals("", longitude.getText().toString());
    }
}
