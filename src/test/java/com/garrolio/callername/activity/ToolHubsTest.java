/*
 * Robolectric tests that tap every tile on the two hub activities. Each tap checks which activity
 * is started and what FragmentSelector.fragmentType was left at, because ActivityToFragment reads
 * that static field. gps sets the provider state before a hub is built, tap clicks a tile and
 * takes the next started intent, and opens compares both results. With GPS off, the GPS tiles must
 * show a dialog instead of starting anything.
 */
package com.garrolio.callername.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.garrolio.callername.R;
import com.garrolio.callername.activity.TrafficFinderWork.TrafficFinderClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FragmentSelector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The number locator and mobile tools hubs: each tile opens its screen; GPS gates two of them. */
@RunWith(RobolectricTestRunner.class)
public class ToolHubsTest {

    /**
     * Toggles the GPS provider on the shadow of the app's LocationManager; the tests call it
     * before building the hub.
     */
    static void gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue. Each tap therefore sees
     * only its own launch, and gets null when the click started nothing.
     */
    static Intent tap(Activity hub, int id) {
        hub.findViewById(id).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    static void opens(Activity hub, int id, Class<?> screen, String fragmentType) {
        // Resetting the field to null first means the second assert proves that this tile set the
        // type, or left it unset, rather than an earlier tile.
        FragmentSelector.fragmentType = null;
        assertEquals(screen.getName(), tap(hub, id).getComponent().getClassName());
        assertEquals(fragmentType, FragmentSelector.fragmentType);
    }

    @Test
    public void numberLocatorTilesOpenTheirScreens() {
        gps(true);
        Activity hub = Robolectric.buildActivity(ActivityInsideNumberLocator.class).setup().get();
        opens(hub, R.id.NumberLocator, ActivityNumberLocaker.class, null);
        opens(hub, R.id.Location, ActivityLocationDetails.class, null);
        opens(hub, R.id.STD_Code, ActivitySTDstatepinlist.class, null);
        opens(hub, R.id.ISD_Code, ActivityStateISDCode.class, null);
        opens(hub, R.id.MobileTools, ActivityInsideMobileTools.class, null);
        // The Sim and Bank tiles both open ActivityToFragment and differ only in the type string
        // they write.
        opens(hub, R.id.SimCardInfo, ActivityToFragment.class, "Sim");
        opens(hub, R.id.BankInfo, ActivityToFragment.class, "Bank");
        opens(hub, R.id.NearByPlace, NearByPlace.class, null);
        opens(hub, R.id.TrafficFinder, TrafficFinderClass.class, null);
    }

    @Test
    public void mobileToolsTilesOpenTheirScreens() {
        gps(true);
        Activity hub = Robolectric.buildActivity(ActivityInsideMobileTools.class).setup().get();
        opens(hub, R.id.CallerInfomation, ActivityToFragment.class, "FragmentCallerinfo");
        opens(hub, R.id.AuidoManager, ActivityToFragment.class, "Audio");
        opens(hub, R.id.DeviceInfo, ActivityDeviceMain.class, null);
        opens(hub, R.id.SystemUsage, ActivitySystem.class, null);
        opens(hub, R.id.NumberLocatorMain, ActivityInsideNumberLocator.class, null);
        opens(hub, R.id.SimCardInfo, ActivityToFragment.class, "Sim");
        opens(hub, R.id.BankInfo, ActivityToFragment.class, "Bank");
        opens(hub, R.id.NearByPlace, NearByPlace.class, null);
        opens(hub, R.id.TrafficFinder, TrafficFinderClass.class, null);
        // DataUsage opens the system data roaming settings by action string, not by component.
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", tap(hub, R.id.DataUsage).getAction());
    }

    @Test
    public void withGpsOffTheGpsToolsAskToEnableIt() {
        gps(false);
        Activity hub = Robolectric.buildActivity(ActivityInsideMobileTools.class).setup().get();
        // A null intent means the tile launched nothing. Instead it must show an AlertDialog whose
        // message is the no_gps string.
        assertNull(tap(hub, R.id.TrafficFinder));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hub.getString(R.string.no_gps), shadowOf(dialog).getMessage().toString());
        // The positive button must open the location source settings. The looper is idled in case
        // that launch is posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(hub).getNextStartedActivity().getAction());

        // The number locator hub must gate its NearByPlace tile the same way.
        Activity locator = Robolectric.buildActivity(ActivityInsideNumberLocator.class).setup().get();
        assertNull(tap(locator, R.id.NearByPlace));
        assertEquals(locator.getString(R.string.no_gps), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
