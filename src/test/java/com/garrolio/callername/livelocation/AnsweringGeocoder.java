/*
 * Shadow of Geocoder, enabled through @Config(shadows = ...). Every getFromLocation call on any
 * instance returns the first maxResults entries of the static answer list and records the thread
 * that called it.
 */
package com.garrolio.callername.livelocation;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's Geocoder answers per instance, and the screens make their own: this one answers
 * every lookup with the test's addresses, and keeps the thread that asked.
 */
@Implements(Geocoder.class)
public class AnsweringGeocoder {
    public static List<Address> answer = new ArrayList<>();
    public static volatile Thread thread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        thread = Thread.currentThread();
        // A maxResults of 0 gives an empty list.
        return answer.subList(0, Math.min(maxResults, answer.size()));
    }
}
