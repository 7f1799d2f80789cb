/*
 * Robolectric tests for the hub screens. ActivityToFragment picks its fragment from the static
 * FragmentSelector.fragmentType, so each case writes that field before building the activity; the
 * field is shared state between test and activity. The hosted fragment is read from the R.id.fl
 * container only after the main looper is idled, so that posted fragment transactions have run.
 * ActivitySystem is checked for a tab strip and pager that follow each other both ways. Several
 * plain screens are checked for the title text at the root of their content.
 */
package com.garrolio.callername.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrolio.callername.R;
import com.garrolio.callername.activity.TrafficFinderWork.TrafficFinderClass;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioFragment;
import unnamed.BankFragment;
import unnamed.CallerInfoFragment;
import unnamed.FileManagerFragment;
import unnamed.FragmentSelector;
import unnamed.SimFragment;
import unnamed.SystemInfoFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {

    /**
     * Builds and fully starts a fresh ActivityToFragment for one type, then returns whatever sits
     * in R.id.fl, or null when the type hosts nothing. Idling the main looper before the lookup
     * lets queued commits land.
     */
    static Fragment hosted(String type) {
        FragmentSelector.fragmentType = type;
        ActivityToFragment activity = Robolectric.buildActivity(ActivityToFragment.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl);
    }

    @Test
    public void hostsTheFragmentChosenByTypeShowingItsTitle() {
        // For "Sim" the fragment's root view is itself the title TextView; the cast fails if the
        // root is a layout instead.
        Fragment sim = hosted("Sim");
        assertTrue(sim instanceof SimFragment);
        assertEquals("SIM Info", ((TextView) sim.getView()).getText().toString());
        // The test expects lower-case "bank" to still resolve to BankFragment. "Compass" maps to
        // no fragment, so the container stays empty and the lookup yields null.
        assertTrue(hosted("bank") instanceof BankFragment);
        assertTrue(hosted("FragmentCallerinfo") instanceof CallerInfoFragment);
        assertNull(hosted("Compass"));
    }

    @Test
    public void audioAsksForPolicyAccessFirstAndIsHostedEitherWay() {
        // The first build runs before policy access is granted, so it is expected to request the
        // notification-policy access settings screen.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        FragmentSelector.fragmentType = "Audio";
        ActivityToFragment asking = Robolectric.buildActivity(ActivityToFragment.class).setup().get();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(asking).getNextStartedActivity().getAction());
        // The fragment is hosted even while the settings screen is being requested, so asking for
        // access does not hold it back.
        assertTrue(asking.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof AudioFragment);

        // Once access is granted on the manager's shadow, a second activity must start nothing and
        // still host AudioFragment.
        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        ActivityToFragment granted = Robolectric.buildActivity(ActivityToFragment.class).setup().get();
        assertNull(shadowOf(granted).getNextStartedActivity());
        assertTrue(granted.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof AudioFragment);
    }

    @Test
    public void systemShowsTwoTabsThatMoveThePagerAndBack() {
        ActivitySystem activity = Robolectric.buildActivity(ActivitySystem.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("System Info 2", tabs.getTabAt(1).getText().toString());
        // Before any tab is touched, the first fragment in the manager is page 0, the
        // FileManagerFragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FileManagerFragment);

        // Selecting tab 1 must move the pager. The looper is idled in case the tab listener's
        // effect is posted rather than applied at once.
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // getItem(1) is expected to return a SystemInfoFragment; the cast assumes the pager holds
        // ActivitySystem's own TabPagerAdapter.
        assertTrue(((ActivitySystem.TabPagerAdapter) pager.getAdapter()).getItem(1) instanceof SystemInfoFragment);

        // The reverse direction: paging to 0 must select tab 0, so the listeners must link pager
        // and tabs both ways.
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void openedScreensShowTheirTitle() {
        // These are parallel arrays, with screens[i] expected to show titles[i], so both must keep
        // the same order and length.
        Class<?>[] screens = {ActivityMore.class, NearByPlace.class, TrafficFinderClass.class,
                ActivityStateISDCode.class, ActivitySTDstatepinlist.class, ActivityDeviceMain.class};
        String[] titles = {"More Apps", "Nearby Places", "Traffic Finder", "ISD Codes", "STD Codes", "Device Info"};
        for (int i = 0; i < screens.length; i++) {
            // Each screen starts with an empty Intent. asSubclass checks at run time that every
            // entry really is an Activity.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), new Intent()).setup().get();
            // The title is taken as the first child of android.R.id.content, so each screen must
            // put a TextView directly into its content frame.
            TextView title = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
