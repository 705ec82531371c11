package com.selretix.bunny.media.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Tells when the hand holding the phone shakes: a jolt of linear acceleration, a fast turn on the
 * gyroscope or a jump of the tilt (pitch or roll) between two orientation readings.
 */
public class MySensorEventListener implements SensorEventListener {

    /** m/s^2, gravity excluded. */
    private static final float ACCELERATION_THRESHOLD = 2.5f;
    /** rad/s. */
    private static final float ROTATION_THRESHOLD = 1.0f;
    /** Degrees between two readings. */
    private static final float TILT_THRESHOLD = 10f;
    /** One shake is reported at most this often. */
    private static final long SHAKE_INTERVAL_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener mOnShakeListener;
    private float[] mLastOrientation;
    private long mLastShakeTime;

    public MySensorEventListener(Context context) {
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    /** Drops the listener; no shake is reported afterwards. */
    public void release() {
        mOnShakeListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        boolean shaken = false;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                shaken = magnitude(v) > ACCELERATION_THRESHOLD;
                break;
            case Sensor.TYPE_GYROSCOPE:
                shaken = magnitude(v) > ROTATION_THRESHOLD;
                break;
            case Sensor.TYPE_ORIENTATION:
                // The first orientation reading only stores a baseline, so it never counts as a
                // shake.
                if (mLastOrientation != null) {
                    // values[1] is pitch and values[2] is roll, in degrees. Azimuth (values[0]) is
                    // ignored, so turning around on the spot is not a shake.
                    shaken = Math.abs(v[1] - mLastOrientation[1]) > TILT_THRESHOLD
                            || Math.abs(v[2] - mLastOrientation[2]) > TILT_THRESHOLD;
                }
                // Copied because the framework may reuse the event and its values array for later
                // readings.
                mLastOrientation = new float[]{v[0], v[1], v[2]};
                break;
            default:
                break;
        }
        long now = System.currentTimeMillis();
        // mLastShakeTime starts at 0, so the first shake always passes. After a shake at t=1000
        // ms, one at 1500 is dropped and one at 2000 is reported.
        if (shaken && mOnShakeListener != null && now - mLastShakeTime >= SHAKE_INTERVAL_MS) {
            mLastShakeTime = now;
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Length of the x, y, z vector. For example, (1.5, 2, 0) gives 2.5, which is not above
     * ACCELERATION_THRESHOLD.
     */
    private static float magnitude(float[] v) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }
}
