/*
 * Tests ActivityAllOption, the home screen. It uses Robolectric shadows, the gps, opens and tap
 * helpers from ToolHubsTest, and waitFor from TestSupport. home() builds the screen and discards
 * the role request it starts at launch, so later started-activity checks see only what a tap
 * caused. The tests cover tile routing, the GPS prompt, the drawer, a video strip fed by a local
 * ContentServer, the chain of role, permission and overlay requests, the redirect dialog and Back.
 * ThemeData's static fields are reset before each test so one test's promoted apps or redirect
 * flag do not reach the next.
 */
package com.garrolio.callername.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.garrolio.callername.CallerScreen.HomeBannerActivity;
import com.garrolio.callername.CallerScreen.PhotoCallscreen_HomeActivity;
import com.garrolio.callername.CallerScreen.PhotoPhoneDialer_HomeActivity;
import com.garrolio.callername.CallerScreen.PreviewActivityNew;
import com.garrolio.callername.CallerScreen.Service.DailyService;
import com.garrolio.callername.R;
import com.garrolio.callername.activity.TrafficFinderWork.TrafficFinderClass;
import com.garrolio.callername.eb.MainActivity;
import com.garrolio.callername.livelocation.DashboardActivity;
import com.garrolio.callername.sdkData.CrossPlatformDatum;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import contentserver.ContentServer;
import unnamed.ServerConfig;
import unnamed.ThemeData;
import unnamed.VideoItem;

import static android.os.Looper.getMainLooper;
import static com.garrolio.callername.CallerScreen.TestSupport.waitFor;
import static com.garrolio.callername.activity.ToolHubsTest.gps;
import static com.garrolio.callername.activity.ToolHubsTest.opens;
import static com.garrolio.callername.activity.ToolHubsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: tiles, drawer, video strip, dialer and permission requests, Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void noPromotedApps() {
        // No promoted apps and a null redirect flag give the default flow: a role request at
        // launch and the exit dialog on Back.
        ThemeData.allApps.clear();
        ThemeData.redirectEnabled = null;
    }

    /** The home, with its dialer-role request taken off the started list. */
    static ActivityAllOption home() {
        ActivityAllOption home = Robolectric.buildActivity(ActivityAllOption.class).setup().get();
        // Drops the first started intent, which dialerRoleThenPermissionsThenOverlay shows is the
        // role request.
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    /**
     * The latest dialog must close when its closebtn is tapped.
     */
    static void comingSoonCloses() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.closebtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        gps(true);
        ActivityAllOption home = home();
        // The launch also starts DailyService; this is checked before any tile queues more
        // intents.
        assertEquals(DailyService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // The last argument is null for plain screens, and "Sim" or "Bank" for the two tiles that
        // open ActivityToFragment.
        opens(home, R.id.numberlocator, ActivityInsideNumberLocator.class, null);
        opens(home, R.id.mobiletools, ActivityInsideMobileTools.class, null);
        opens(home, R.id.callblock, MainActivity.class, null);
        opens(home, R.id.simcardinfo, ActivityToFragment.class, "Sim");
        opens(home, R.id.bankinfo, ActivityToFragment.class, "Bank");
        opens(home, R.id.nearbyplace, NearByPlace.class, null);
        opens(home, R.id.trafficlocation, TrafficFinderClass.class, null);
        opens(home, R.id.rl_personalized, HomeBannerActivity.class, null);
        opens(home, R.id.rl_locationinfo, DashboardActivity.class, null);
        // The family tile starts nothing and shows the dialog closed just below.
        assertNull(tap(home, R.id.rl_family));
        comingSoonCloses();
    }

    @Test
    public void withGpsOffNearbyAndTrafficAskToEnableIt() {
        gps(false);
        ActivityAllOption home = home();
        for (int tile : new int[]{R.id.nearbyplace, R.id.trafficlocation}) {
            // With GPS off, each tile starts nothing and shows the no_gps alert. Its positive
            // button must open location source settings, and the idle lets the click run first.
            assertNull(tap(home, tile));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.no_gps), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        }
    }

    /** Ends the drawer's slide, as the frames after it would. */
    static void settle(ActivityAllOption home) {
        // Moves the clock past the drawer animation. computeScroll then lets DrawerLayout's drag
        // helpers finish settling, and the last idle runs whatever that posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawerLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void drawerImageTogglesTheDrawerAndEachEntryOpensItsScreen() {
        ActivityAllOption home = home();
        View image = home.findViewById(R.id.imgDrawer);
        image.performClick();
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        image.performClick();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));

        ListView drawer = home.findViewById(R.id.left_drawer);
        // Nine entries, matched by index with screens below.
        assertEquals(9, drawer.getCount());
        // For each entry, null means nothing is started and a Class means an explicit component. A
        // String is compared with the intent's data when the action is ACTION_VIEW, and with the
        // action otherwise.
        Object[] screens = {null, PhotoPhoneDialer_HomeActivity.class, PhotoCallscreen_HomeActivity.class, null,
                MainActivity.class, Intent.ACTION_CHOOSER, "market://details?id=com.garrolio.callername",
                ActivityMore.class, "http://policy.example/privacypolicy.html"};
        for (int i = 0; i < screens.length; i++) {
            // A null view, with position and id both i, fires the list's item click listener.
            drawer.performItemClick(null, i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(opened);
            } else if (screens[i] instanceof Class) {
                assertEquals(((Class<?>) screens[i]).getName(), opened.getComponent().getClassName());
            } else {
                assertEquals(screens[i], opened.getAction().equals(Intent.ACTION_VIEW) ? opened.getDataString() : opened.getAction());
            }
        }
        // The entries expected to start nothing leave a dialog open; the latest one is closed
        // here.
        comingSoonCloses();
    }

    @Test
    public void videoStripListsTheServersVideosAndOpensThePreview() throws Exception {
        // Two items, beach and city. Each gets <name>/thumbnail/t.png,
        // <name>/themeImage/<name>.png and <name>/<name>.mp4.
        File folder = Files.createTempDirectory("videos").toFile();
        for (String item : new String[]{"beach", "city"}) {
            new File(folder, item + "/thumbnail").mkdirs();
            new File(folder, item + "/themeImage").mkdirs();
            Files.write(new File(folder, item + "/thumbnail/t.png").toPath(), new byte[]{1});
            Files.write(new File(folder, item + "/themeImage/" + item + ".png").toPath(), new byte[]{2});
            Files.write(new File(folder, item + "/" + item + ".mp4").toPath(), new byte[]{3});
        }
        // The server listens on the port of the app's own video-list URL, so the home's request
        // reaches it.
        int port = Uri.parse(new ServerConfig(RuntimeEnvironment.getApplication()).getVideoListUrl()).getPort();
        HttpServer server = ContentServer.start(folder, port);
        try {
            ActivityAllOption home = home();
            // The list loads in the background, so waitFor polls until the adapter holds both
            // items.
            waitFor(() -> home.videoRecyclerView.getAdapter().getItemCount() == 2);
            String base = "http://127.0.0.1:" + port + "/files/";
            // Each URL is the server base plus the file's path under /files/, for example
            // .../files/beach/beach.mp4.
            for (VideoItem video : home.videos) {
                assertEquals(base + video.name + "/thumbnail/t.png", video.thumbnail);
                assertEquals(base + video.name + "/themeImage/" + video.name + ".png", video.themeImage);
                assertEquals(base + video.name + "/" + video.name + ".mp4", video.videoUrl);
            }
            // Idling lets the RecyclerView lay out, so the view holder at position 1 exists.
            shadowOf(getMainLooper()).idle();
            home.videoRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(PreviewActivityNew.class.getName(), opened.getComponent().getClassName());
            assertEquals(home.videos.get(1).videoUrl, opened.getStringExtra("VideoUrl"));
            assertEquals(home.videos.get(1).name, opened.getStringExtra("name"));
        } finally {
            // stop(0) closes the server at once, so the home built afterwards gets no list.
            server.stop(0);
        }
        // without the server the strip is hidden
        ActivityAllOption home = home();
        // With nothing listening, the strip is expected to end up GONE.
        waitFor(() -> home.videoLayout.getVisibility() == View.GONE);
    }

    @Test
    public void dialerRoleThenPermissionsThenOverlay() {
        // Built directly rather than through home(), so the role request is still queued.
        ActivityAllOption home = Robolectric.buildActivity(ActivityAllOption.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        // 320 is the code the role result must come back with.
        assertEquals(320, request.requestCode);

        // The dialer role is held before the result arrives, and a request for ten permissions
        // with code 123 must follow.
        shadowOf(home.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        home.onActivityResult(320, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest permissions = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, permissions.requestCode);
        assertEquals(10, permissions.requestedPermissions.length);
        // Cleared so the null check below sees only what the permission result started.
        shadowOf(home).clearNextStartedActivities();

        // new int[10] is all zeros, which is PERMISSION_GRANTED. One denial at index 4 must leave
        // the home starting nothing.
        int[] denied = new int[10];
        denied[4] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(123, permissions.requestedPermissions, denied);
        assertNull(shadowOf(home).getNextStartedActivity());
        // With every permission granted, the overlay settings request with code 2000 must follow.
        home.onRequestPermissionsResult(123, permissions.requestedPermissions, new int[10]);
        request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(2000, request.requestCode);

        // a refused role leaves the home
        shadowOf(home.getSystemService(RoleManager.class)).removeHeldRole(RoleManager.ROLE_DIALER);
        // With the role gone and the result cancelled, the home must finish.
        home.onActivityResult(320, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void redirectDialogReplacesTheDialerRequest() {
        // With redirect on, the home must show the redirect dialog and start no role request.
        ThemeData.redirectEnabled = "true";
        ThemeData.redirectUrl = "http://127.0.0.1/app";
        ActivityAllOption home = Robolectric.buildActivity(ActivityAllOption.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The down button must open the redirect URL as the intent's data and leave the dialog
        // showing.
        dialog.findViewById(R.id.down).performClick();
        assertEquals("http://127.0.0.1/app", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWithoutPromotedAppsElseTheExitScreen() {
        ActivityAllOption home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without promoted apps, the exit dialog hides txt_rate.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_rate).getVisibility());
        // Yes must start ActivityThankYou; No only dismisses the dialog.
        dialog.findViewById(R.id.txt_yes).performClick();
        assertEquals(ActivityThankYou.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());

        // A single promoted app makes Back start ExitActivity instead of the dialog.
        ThemeData.allApps.add(new CrossPlatformDatum());
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

}
