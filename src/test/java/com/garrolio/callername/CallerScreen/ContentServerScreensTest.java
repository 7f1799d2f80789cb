/*
 * Robolectric tests that serve a temporary folder over HTTP with ContentServer and check the
 * screens that read from it. The server listens on the port in the app's own server setting, so
 * DifferentCallerActivity and PreviewActivityNew reach it without being told where it is. setUp
 * builds the folder before starting the server, and tearDown stops the server after each test. The
 * screens fetch and download on other threads, so each test uses waitFor to run the main looper
 * until the visible result appears. One test stops the server first to check how the screens fail.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import contentserver.ContentServer;
import unnamed.CallerSettings;
import unnamed.ServerConfig;

import static com.garrolio.callername.CallerScreen.PhotoDialerTest.clickItem;
import static com.garrolio.callername.CallerScreen.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens fed by the content server, started on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerScreensTest {
    Application app;
    /**
     * Temporary root served by ContentServer: one subfolder per item, each with thumbnail/ and
     * themeImage/ subfolders.
     */
    File folder;
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = Files.createTempDirectory("content").toFile();
        // Two items, beach and city; the item's position in the screen's list (0 for beach, 1 for
        // city) is what the first test relies on.
        for (String item : new String[]{"beach", "city"}) {
            new File(folder, item + "/thumbnail").mkdirs();
            new File(folder, item + "/themeImage").mkdirs();
            Files.write(new File(folder, item + "/thumbnail/t.png").toPath(), new byte[]{1});
            Files.write(new File(folder, item + "/themeImage/" + item + ".png").toPath(), new byte[]{2});
        }
        // The only video; the download test compares it byte for byte with the file the preview
        // saves.
        Files.write(new File(folder, "beach/clip.mp4").toPath(), new byte[100000]);
        // The port comes from the app's own server setting, so requests the screens make to that
        // setting land on this server.
        Uri url = Uri.parse(new ServerConfig(app).getServerUrl());
        server = ContentServer.start(folder, url.getPort());
        base = "http://127.0.0.1:" + url.getPort() + "/files";
    }

    @After
    public void tearDown() {
        // stop(0) closes the listener at once, without waiting for exchanges still open.
        server.stop(0);
    }

    @Test
    public void liveWallpapersComeFromTheServerAndOpenThePreview() throws InterruptedException {
        DifferentCallerActivity screen = Robolectric.buildActivity(DifferentCallerActivity.class).setup().get();
        // The list fills off the main thread; the loading view going away marks the end of the
        // fetch.
        waitFor(() -> screen.binding.loadingView.getVisibility() == View.GONE);
        assertEquals(2, screen.binding.recyclerView.getAdapter().getItemCount());
        assertEquals(base + "/city/thumbnail/t.png", screen.wallpapers.get(1).thumbnail);
        // wallpaperList holds a JSON array of the theme image URLs, beach first and then city.
        assertEquals("[\"" + base + "/beach/themeImage/beach.png\",\"" + base + "/city/themeImage/city.png\"]",
                new CallerSettings(app).preferences.getString("wallpaperList", ""));

        // Position 1 is city, so the preview must receive city's theme image as ImageUrl.
        clickItem(screen.binding.recyclerView, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(base + "/city/themeImage/city.png", opened.getStringExtra("ImageUrl"));

        screen.binding.differentCallerSwitch.setChecked(true);
        assertTrue(new CallerSettings(app).isDifferentCallerOn());
        // A new screen reads the switch back from the stored setting rather than from the first
        // screen's view.
        assertTrue(Robolectric.buildActivity(DifferentCallerActivity.class).setup().get().binding.differentCallerSwitch.isChecked());
    }

    @Test
    public void withoutTheServerTheErrorIsShown() throws InterruptedException {
        // Stopping the server before the screen is built makes its fetch fail, which must end in a
        // toast containing Error.
        server.stop(0);
        Robolectric.buildActivity(DifferentCallerActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Error"));
        // a failed video download ends its progress and says so
        PreviewActivityNew preview = Robolectric.buildActivity(PreviewActivityNew.class,
                new Intent().putExtra("VideoUrl", base + "/beach/clip.mp4").putExtra("name", "sea")).setup().get();
        // The hidden download layout marks the end of the attempt; the name extra decides the
        // saved file's name.
        waitFor(() -> preview.binding.downloadLayout.getVisibility() == View.GONE);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIsDownloadedWithProgressThenPlayedAndSet() throws Exception {
        PreviewActivityNew preview = Robolectric.buildActivity(PreviewActivityNew.class,
                new Intent().putExtra("VideoUrl", base + "/beach/clip.mp4").putExtra("name", "beach")).setup().get();
        waitFor(() -> preview.binding.downloadLayout.getVisibility() == View.GONE);
        // Progress must reach exactly 100 once the download finishes.
        assertEquals(100, preview.binding.downloadProgressBar.getProgress());
        // The file is saved under Downloads/My_Video, named after the name extra with .mp4 added,
        // so name beach gives My_Video/beach.mp4.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "My_Video/beach.mp4");
        assertArrayEquals(Files.readAllBytes(new File(folder, "beach/clip.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(View.VISIBLE, preview.binding.previewVideo.getVisibility());

        preview.binding.setCallerButton.performClick();
        // Setting the caller stores the saved file's absolute path, not the server URL, as the
        // background path.
        assertEquals(saved.getAbsolutePath(), new CallerSettings(app).getBackgroundPath());
        // a second preview plays the saved file without downloading
        PreviewActivityNew again = Robolectric.buildActivity(PreviewActivityNew.class, preview.getIntent()).setup().get();
        // Reusing the same intent finds My_Video/beach.mp4 already on disk, so no waitFor is
        // needed: the download layout is hidden as soon as the screen is set up.
        assertEquals(View.GONE, again.binding.downloadLayout.getVisibility());
        assertEquals(View.VISIBLE, again.binding.previewVideo.getVisibility());
    }
}
