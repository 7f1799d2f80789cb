/*
 * Stand-in for the licence check that the native library conference-video backs (neither is part
 * of this build). It verifies nothing and accepts nothing: every check refuses. The splash stops
 * earlier anyway, at loading that library.
 */
package unnamed;

import android.content.Context;

public class AuthenticationHelper {

    public static void checkPrimaryKey(String values, String name, String mode, Context context, int incValue, int decValue) {
        refuse();
    }

    public static void checkUserKey(String values, String name, String mode, Context context, int incValue, int decValue) {
        refuse();
    }

    public static void checkPrimaryCode(String values, String name, Context context, int incValue, int decValue) {
        refuse();
    }

    public static void checkUserCode(String values, String name, String mode, Context context) {
        refuse();
    }

    // Without the native check no licence can be confirmed, so each call fails.
    public static void refuse() {
        throw new SecurityException("licence not confirmed: the native check is not part of this build");
    }
}
