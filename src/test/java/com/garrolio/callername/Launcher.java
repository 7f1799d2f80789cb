/*
 * Runs one activity under Robolectric, named by the "screen" system property, and prints what it
 * shows. start builds the screen and runs the main looper so posted work has happened. It then
 * prints the window's view tree, every dialog still showing, and the first activity the screen
 * started. print walks the views depth first, and idName turns each id into a readable name. A
 * screen that throws while it is built or set up prints one "stopped" line and nothing else.
 */
package com.garrolio.callername;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one screen the way Android would, lets it settle and prints what it shows:
 * mvn -q test -Dtest=Launcher -Dscreen=eb.MainActivity (a class under com.garrolio.callername).
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The value is a class name relative to com.garrolio.callername, and it defaults to
        // activity.ActivitySplash.
        String screen = System.getProperty("screen", "activity.ActivitySplash");
        // Not initialised here: a screen whose class fails to initialise (the splash) stops below.
        Class<? extends Activity> type = Class.forName("com.garrolio.callername." + screen, false,
                Launcher.class.getClassLoader()).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.garrolio.callername", type.getName());
        Activity activity;
        try {
            // setup drives create, start, postCreate, resume and visible. Catching Throwable also
            // covers errors such as ExceptionInInitializerError, which are raised when the class
            // is first used here.
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (Throwable e) {
            System.out.println(screen + " stopped: " + e);
            return;
        }
        // Runs the tasks already due on the main looper, so work posted during setup shows up in
        // the printout.
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + screen + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "");
        // ShadowDialog keeps every dialog shown in this run, so dismissed ones are skipped by the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        // getNextStartedActivity removes and returns only the oldest queued intent, so at most one
        // start is reported.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started " + next);
        }
    }

    /**
     * A view that is not VISIBLE is skipped along with all of its children. A view gets a line
     * only if it has a positive id or non-empty text, but its children are still walked, two more
     * spaces deeper. Example: an unnamed layout holding a TextView with id title and text Hi
     * prints only the line "  TextView title \"Hi\"".
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * For an id that is not a resource, such as one made by View.generateViewId, the lookup throws
     * and the result is "#" plus the number.
     */
    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "#" + view.getId();
        }
    }
}
