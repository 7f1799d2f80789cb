package unnamed;

/**
 * Data shared between screens. permissionRequestState is "1" while the caller-screen disclaimer
 * waits for a permission screen, "0" once both grants are seen.
 */
public class ThemeData {
    public static String permissionRequestState;
}
