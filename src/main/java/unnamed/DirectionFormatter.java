/*
 * Loads the eight names once; the array must run from north clockwise.
 */
package unnamed;

import android.content.Context;

import com.garrolio.callername.R;

/**
 * Turns a heading in degrees (0 north, 90 east) into the text under the compass dial: the whole
 * degrees and the nearest of the eight directions, e.g. "225° SW".
 */
public class DirectionFormatter {
    public final String[] directions;

    public DirectionFormatter(Context context) {
        this.directions = context.getResources().getStringArray(R.array.compass_directions);
    }

    public String format(float heading) {
        // Brings any float, even a negative one, into 0..359, e.g. -10.4 gives 350. The last % 360
        // turns a rounded 360 (from 359.6) back into 0.
        int degrees = Math.round((heading % 360 + 360) % 360) % 360;
        // each direction covers 45 degrees centred on it, so 338 and up is north again
        return degrees + "° " + directions[Math.round(degrees / 45f) % 8];
    }
}
