/*
 * createBackup reads every row through its own BlacklistManager in _id order and writes the file
 * in one pass; restoreBackup reads it back line by line through blockNumber. Each opens and closes
 * its own manager and reports failure as false instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

/**
 * Saves the blacklist to external storage as one "number<TAB>name" line per row (a row without a
 * name gets an empty one), and restores it from there.
 */
public class BackupHelper {
    public final Context context;
    /**
     * The path is fixed under the external storage root, so both directions always use the same
     * file.
     */
    public final File backupFile = new File(Environment.getExternalStorageDirectory(), "Blacklist/blacklist.txt");

    public BackupHelper(Context context) {
        this.context = context;
    }

    /**
     * False when the external storage can't be written.
     */
    public boolean createBackup() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        BlacklistManager manager = new BlacklistManager(context);
        manager.open();
        Cursor c = manager.getAllNumbers();
        try {
            // Creates Blacklist/ when missing; FileWriter then truncates any earlier backup.
            backupFile.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(backupFile);
            while (c.moveToNext()) {
                // A null name becomes "", so a row with number 12345 and no name writes "12345\t".
                writer.write(c.getString(c.getColumnIndexOrThrow("PhoneNumber")) + "\t" + Objects.toString(c.getString(c.getColumnIndexOrThrow("Name")), "") + "\n");
            }
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            c.close();
            manager.close();
        }
    }

    public boolean hasBackup() {
        return backupFile.exists();
    }

    /**
     * Replaces the blacklist with the backup's rows.
     */
    public boolean restoreBackup() {
        BlacklistManager manager = new BlacklistManager(context);
        manager.open();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(backupFile));
            // The rows are deleted only after the reader opened, so a missing file returns false
            // with the table untouched.
            manager.database.delete(BlacklistManager.TABLE, null, null);
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit 2 keeps any later tabs inside the name; a line with no tab gets name "",
                // and a repeated number is skipped by the UNIQUE column.
                String[] parts = line.split("\t", 2);
                manager.blockNumber(parts[0], parts.length > 1 ? parts[1] : "");
            }
            reader.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            manager.close();
        }
    }
}
