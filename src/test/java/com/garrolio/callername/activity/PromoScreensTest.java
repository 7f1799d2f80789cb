/*
 * Robolectric tests for the promotion screens: thank-you, exit and skip. Before each test, the
 * static ThemeData.allApps and topApps lists are filled with 30 sample apps for ExitActivity and
 * SkipActivity to read at creation. assertHome checks the shared intent that goes to
 * ActivityAllOption. The exit test walks the back dialog's three buttons, reopening the dialog
 * with onBackPressed before each one.
 */
package com.garrolio.callername.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;
import com.garrolio.callername.sdkData.CrossPlatformDatum;
import com.skyfishjy.library.RippleBackground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ThemeData;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    @Before
    public void promotedApps() {
        // Both lists are static, so they are cleared first; otherwise entries left by another test
        // could change counts such as 30.
        ThemeData.allApps.clear();
        ThemeData.topApps.clear();
        // App i is named "App i" with package "com.promo.appi". For example, row 1 shows "App 1"
        // and links to com.promo.app1.
        for (int i = 0; i < 30; i++) {
            CrossPlatformDatum app = new CrossPlatformDatum();
            app.setAppName("App " + i);
            app.setPackageName("com.promo.app" + i);
            ThemeData.allApps.add(app);
        }
        // topApps gets the same 30 objects as allApps, not copies.
        ThemeData.topApps.addAll(ThemeData.allApps);
    }

    /**
     * A home jump must target ActivityAllOption with FLAG_ACTIVITY_CLEAR_TOP set. The default
     * passed to getBooleanExtra is !key, so a missing extra fails the check for either expected
     * value.
     */
    static void assertHome(Intent intent, boolean key) {
        assertEquals(ActivityAllOption.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getBooleanExtra("my_boolean_key", !key));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void thankYouRateOpensTheStoreOrToastsAndSkipFinishesAll() {
        ActivityThankYou activity = Robolectric.buildActivity(ActivityThankYou.class).setup().get();
        activity.findViewById(R.id.linear_rateus).performClick();
        assertEquals("market://details?id=com.garrolio.callername", shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an activity with no matching handler throw, so the
        // second tap must take the path that shows the "unable to find app" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.linear_rateus).performClick();
        assertEquals("unable to find app", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.linear_Skip_bottom).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitShowsThePromotedAppsAndItsDialogChoices() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter reports all 30 apps. getChildAt(1) is the second row that was actually laid
        // out.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("App 1", ((TextView) list.getChildAt(1).findViewById(R.id.skip_name)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.promo.app1", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.homebtn).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity(), true);

        // Each back press shows a new dialog. No only dismisses it, Rate goes home with the key
        // true, and Yes opens ActivityThankYou.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rate).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity(), true);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals(ActivityThankYou.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipShowsThePromotedAppsSlidesItsHeaderAndGoesHome() {
        SkipActivity activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lists);
        RippleBackground header = activity.findViewById(R.id.content);
        // assertSame checks that the adapter holds the very allApps list, not a copy.
        assertSame(ThemeData.allApps, ((unnamed.SkipAdapter) list.getAdapter()).apps);
        assertTrue(header.isRippleAnimationRunning());

        // Scrolling down by 200 px must give the header downAnimation. Scrolling back up by 100
        // px, while the list is still below the top, must give upAnimation, so the direction of
        // the scroll decides, not the position.
        list.scrollBy(0, 200);
        assertSame(activity.downAnimation, header.getAnimation());
        list.scrollBy(0, -100);
        assertSame(activity.upAnimation, header.getAnimation());

        activity.findViewById(R.id.swipe_btn).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity(), true);
        // The swipe button sends the key as true; back sends it as false.
        activity.onBackPressed();
        assertHome(shadowOf(activity).getNextStartedActivity(), false);
    }
}
