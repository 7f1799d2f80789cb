/*
 * Registers itself for both sensors in start() and unregisters in stop(). register() must come
 * first, because every callback goes to the listener without a null check. Each event replaces the
 * stored copy of that sensor's reading and passes the raw values on. Once both readings exist, it
 * derives a rotation matrix and takes the azimuth from it.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The compass: turns the accelerometer's and the magnetic sensor's latest readings into a heading
 * in degrees (0 north, 90 east) for its listener, while started.
 */
public class CompassSensor implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public final Sensor magnetometer;
    public Listener listener;
    /**
     * Cloned from the event, so each stays as it was read until that sensor's next event.
     */
    public float[] gravity;
    public float[] geomagnetic;

    public interface Listener {
        void onCompassUnavailable();

        void onSensorValues(float[] values);

        void onHeadingChanged(float heading);
    }

    public CompassSensor(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    /**
     * Without both sensors there is no heading, and each start says so.
     */
    public void start() {
        if (accelerometer == null || magnetometer == null) {
            listener.onCompassUnavailable();
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Any event that is not from the accelerometer is treated as magnetic; that holds
            // because only these two sensors are registered.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        listener.onSensorValues(event.values);
        float[] rotation = new float[9];
        // false while a reading is missing or the device is in free fall
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
            // getOrientation gives the azimuth in radians from -π to π. Adding 360 to the degrees
            // and taking % 360 maps it to 0..360, e.g. -90 becomes 270 (west).
            listener.onHeadingChanged(((float) Math.toDegrees(orientation[0]) + 360) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
