/*
 * Checks that each dashboard button starts its screen, with button ids and screen classes paired
 * by index. Also checks that four of those screens, built on their own, show a title text as the
 * first child of the content frame.
 */
package com.garrolio.callername.livelocation;

import android.app.Activity;
import android.widget.TextView;

import com.garrolio.callername.LiveLocAddressActivity;
import com.garrolio.callername.R;
import com.garrolio.callername.activity.ActivityNumberLocaker;
import com.garrolio.callername.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] buttons = {R.id.iv_livelocation, R.id.iv_compass, R.id.iv_gpstime, R.id.iv_numberlocator, R.id.iv_findaddress, R.id.iv_liveweather};
        Class<?>[] screens = {LiveLocAddressActivity.class, CompassActivity.class, com.garrolio.callername.livelocation.clock.MainActivity.class,
                ActivityNumberLocaker.class, FindAddressActivity.class, WeatherActivity.class};
        // getNextStartedActivity takes the intent off the queue, so each pass checks only its own
        // click.
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void screensWithoutContentShowTheirTitle() {
        assertEquals("Live Location", title(LiveLocAddressActivity.class));
        assertEquals("GPS Time", title(com.garrolio.callername.livelocation.clock.MainActivity.class));
        assertEquals("Number Locator", title(ActivityNumberLocaker.class));
        assertEquals("Live Weather", title(WeatherActivity.class));
    }

    static String title(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The title is taken as the first child of the content frame and cast to TextView, so a
        // screen with other content there fails the cast.
        TextView title = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return title.getText().toString();
    }
}
