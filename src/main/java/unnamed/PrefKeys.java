/*
 * These are static and not final, so any code can reassign them, and every reader then sees the
 * new value.
 */
package unnamed;

/**
 * Where the incoming-call preview finds its accept/reject icons: the asset folder holding c1/
 * (defaults 0.png and 1.png) and the AppPrefs keys of icons chosen instead.
 */
public class PrefKeys {
    public static String assetDir = "callicons";
    public static String acceptKey = "acceptIcon";
    public static String rejectKey = "rejectIcon";
}
