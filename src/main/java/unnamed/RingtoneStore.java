/*
 * Copies every file under the ringtones asset folder into files/ringtones, streaming each one,
 * unless setupDone is set. copyRingtones never sets that flag itself. A caller must call
 * markSetupDone afterwards; until then every call copies again and overwrites the files.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled ringtones (assets/ringtones), copied once into the app's "ringtones" folder.
 */
public class RingtoneStore {
    public Context context;
    public SharedPreferences preferences;

    public RingtoneStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("RingtoneStore", Context.MODE_PRIVATE);
    }

    // Skipped once setup is marked done, so the files are written a single time.
    public void copyRingtones() {
        if (preferences.getBoolean("setupDone", false)) {
            return;
        }
        File folder = new File(context.getFilesDir(), "ringtones");
        // The result of mkdirs is not checked; a missing folder surfaces as an IOException from
        // FileOutputStream.
        folder.mkdirs();
        try {
            for (String name : context.getAssets().list("ringtones")) {
                try (InputStream in = context.getAssets().open("ringtones/" + name);
                     OutputStream out = new FileOutputStream(new File(folder, name))) {
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copies in 8 KB chunks; read returns -1 at end of stream, and the > 0 test
                    // stops the loop there.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            // One catch wraps the whole loop, so any failure skips the remaining files while those
            // already copied stay in place.
            e.printStackTrace();
        }
    }

    public void markSetupDone() {
        preferences.edit().putBoolean("setupDone", true).apply();
    }
}
