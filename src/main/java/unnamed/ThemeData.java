/*
 * Static fields that screens read and write directly, as state shared across the process. Nothing
 * here synchronizes or persists them, so they start over when the process restarts.
 */
package unnamed;

import com.garrolio.callername.sdkData.CrossPlatformDatum;

import java.util.ArrayList;

/**
 * Data shared between screens. The splash fills the promoted apps from the configuration:
 * allApps holds every one, topApps the first two hotlinks (or all of them when there are none).
 * redirectEnabled and redirectUrl are the configuration's redirect pair (CF, CURL): the home shows
 * the redirect dialog when the flag is "true". permissionRequestState is "1" while the
 * caller-screen disclaimer waits for a permission screen, "0" once both grants are seen.
 */
public class ThemeData {
    /**
     * Both lists start empty rather than null, so readers can iterate them before the splash fills
     * them.
     */
    public static ArrayList<CrossPlatformDatum> allApps = new ArrayList<>();
    public static ArrayList<CrossPlatformDatum> topApps = new ArrayList<>();
    /**
     * These strings stay null until assigned, so a comparison written as
     * "true".equals(redirectEnabled) yields false instead of throwing.
     */
    public static String redirectEnabled;
    public static String redirectUrl;
    public static String permissionRequestState;
}
