/*
 * Keeps the latest readings from the device's linear-acceleration, gravity, accelerometer,
 * gyroscope and magnetometer sensors, and hands out copies of them through boolean getters. Each
 * kind of reading is switched on by a setter that registers this object as a listener with the
 * sensor manager. onSensorChanged then copies each event into a three-element array for its type.
 * Switching a reading off unregisters it and clears that array, so its getter returns false until
 * fresh events arrive. Attitude has no sensor of its own and reuses the accelerometer and
 * magnetometer readings, so those two registrations are shared between setters and dropped only
 * when no user still wants them.
 */
package com.bilibili.cron;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SensorWrapper implements SensorEventListener {

    /**
     * Null when the context had no sensor service; then every sensor field below stays null and
     * each setter returns before touching the manager.
     */
    @Nullable
    private SensorManager sensorManager;

    /**
     * Each sensor field holds the device's default sensor of that type, or null when there is
     * none; the isXAvailable checks only test these for null.
     */
    @Nullable
    private Sensor totalAccelerationSensor;

    @Nullable
    private Sensor userAccelerationSensor;

    @Nullable
    private Sensor gravitySensor;

    @Nullable
    private Sensor rotationRateSensor;

    @Nullable
    private Sensor magneticFieldSensor;

    /**
     * The active flags record what was requested, not whether a listener is registered, because
     * each setter stores its flag before checking that the sensor exists.
     */
    private boolean attitudeActive = false;

    private boolean userAccelerationActive = false;

    private boolean gravityActive = false;

    private boolean totalAccelerationActive = false;

    private boolean rotationRateActive = false;

    private boolean magneticFieldActive = false;

    /**
     * Reading arrays start null and are allocated on the first event of their type; a null array
     * is how the getters tell that no reading exists yet.
     */
    @Nullable
    private float[] totalAcceleration;

    @Nullable
    private float[] userAcceleration;

    @Nullable
    private float[] gravity;

    @Nullable
    private float[] rotationRate;

    @Nullable
    private float[] magneticField;

    /**
     * Scratch 3x3 matrix for getAttitude, kept between calls and dropped when attitude is switched
     * off.
     */
    @Nullable
    private float[] rotationMatrix;

    /**
     * Looks up one default sensor per type once; a missing sensor leaves its field null and every
     * later call for it becomes a no-op.
     */
    private SensorWrapper(@Nullable SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        if (sensorManager != null) {
            userAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            totalAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            rotationRateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Fetches the SensorManager; the constructor is private, so instances come from here.
     */
    private static SensorWrapper create(@NonNull Context context) {
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        return new SensorWrapper(sensorManager);
    }

    /**
     * Derives orientation from the last accelerometer and magnetometer readings: getRotationMatrix
     * fills the 3x3 matrix, then getOrientation writes azimuth, pitch and roll in radians into
     * values[0..2], so values needs at least three slots. Returns false if either reading is
     * missing or the rotation matrix cannot be computed, leaving values untouched.
     */
    private boolean getAttitude(@NonNull float[] values) {
        if (totalAcceleration == null || magneticField == null) {
            return false;
        }
        if (rotationMatrix == null) {
            rotationMatrix = new float[9];
        }
        if (SensorManager.getRotationMatrix(rotationMatrix, null, totalAcceleration, magneticField)) {
            SensorManager.getOrientation(rotationMatrix, values);
            return true;
        }
        return false;
    }

    /**
     * Each plain getter copies the stored three values into the caller's array, which must hold at
     * least three floats, and returns false without touching it when no event has arrived since
     * the reading was switched on.
     */
    private boolean getGravity(@NonNull float[] values) {
        if (gravity == null) {
            return false;
        }
        System.arraycopy(gravity, 0, values, 0, gravity.length);
        return true;
    }

    private boolean getMagneticField(@NonNull float[] values) {
        if (magneticField == null) {
            return false;
        }
        System.arraycopy(magneticField, 0, values, 0, magneticField.length);
        return true;
    }

    private boolean getRotationRate(@NonNull float[] values) {
        if (rotationRate == null) {
            return false;
        }
        System.arraycopy(rotationRate, 0, values, 0, rotationRate.length);
        return true;
    }

    private boolean getTotalAcceleration(@NonNull float[] values) {
        if (totalAcceleration == null) {
            return false;
        }
        System.arraycopy(totalAcceleration, 0, values, 0, totalAcceleration.length);
        return true;
    }

    private boolean getUserAcceleration(@NonNull float[] values) {
        if (userAcceleration == null) {
            return false;
        }
        System.arraycopy(userAcceleration, 0, values, 0, userAcceleration.length);
        return true;
    }

    private boolean isAttitudeActive() {
        return attitudeActive;
    }

    /**
     * Attitude needs both source sensors, whatever the state of the other sensors.
     */
    private boolean isAttitudeAvailable() {
        return isTotalAccelerationAvailable() && isMagneticFieldAvailable();
    }

    private boolean isGravityActive() {
        return gravityActive;
    }

    private boolean isGravityAvailable() {
        return gravitySensor != null;
    }

    private boolean isMagneticFieldActive() {
        return magneticFieldActive;
    }

    private boolean isMagneticFieldAvailable() {
        return magneticFieldSensor != null;
    }

    private boolean isRotationRateActive() {
        return rotationRateActive;
    }

    private boolean isRotationRateAvailable() {
        return rotationRateSensor != null;
    }

    private boolean isTotalAccelerationActive() {
        return totalAccelerationActive;
    }

    private boolean isTotalAccelerationAvailable() {
        return totalAccelerationSensor != null;
    }

    private boolean isUserAccelerationActive() {
        return userAccelerationActive;
    }

    private boolean isUserAccelerationAvailable() {
        return userAccelerationSensor != null;
    }

    /**
     * The early return makes repeated calls harmless, so one request never registers the same
     * listener twice.
     */
    private void setAttitudeActive(boolean active) {
        if (attitudeActive == active) {
            return;
        }
        attitudeActive = active;
        // With either source sensor missing nothing is registered, but the flag above has still
        // changed.
        if (totalAccelerationSensor == null || magneticFieldSensor == null) {
            return;
        }
        // Attitude shares the accelerometer and magnetometer listeners; leave them alone if already in use.
        if (active) {
            if (!isTotalAccelerationActive()) {
                sensorManager.registerListener(this, totalAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (!isMagneticFieldActive()) {
                sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            // Clearing the array here makes getTotalAcceleration and getAttitude report false
            // until the sensor is switched on again and a new event arrives.
            if (!isTotalAccelerationActive()) {
                sensorManager.unregisterListener(this, totalAccelerationSensor);
                totalAcceleration = null;
            }
            if (!isMagneticFieldActive()) {
                sensorManager.unregisterListener(this, magneticFieldSensor);
                magneticField = null;
            }
            // The matrix is dropped even when the source readings stay active; getAttitude
            // reallocates it on demand.
            rotationMatrix = null;
        }
    }

    private void setGravityActive(boolean active) {
        if (gravityActive == active) {
            return;
        }
        gravityActive = active;
        // Example: with no gravity sensor, setGravityActive(true) only sets the flag, so
        // isGravityActive() returns true while getGravity keeps returning false.
        if (gravitySensor == null) {
            return;
        }
        if (active) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this, gravitySensor);
            gravity = null;
        }
    }

    private void setMagneticFieldActive(boolean active) {
        if (magneticFieldActive == active) {
            return;
        }
        magneticFieldActive = active;
        if (magneticFieldSensor == null) {
            return;
        }
        if (active) {
            // Skipped while attitude is on, because attitude already registered this sensor; with
            // attitude on, setMagneticFieldActive(true) registers nothing and a later
            // setMagneticFieldActive(false) keeps both the listener and the reading for attitude.
            if (!isAttitudeActive()) {
                sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            if (!isAttitudeActive()) {
                sensorManager.unregisterListener(this, magneticFieldSensor);
                magneticField = null;
            }
        }
    }

    private void setRotationRateActive(boolean active) {
        if (rotationRateActive == active) {
            return;
        }
        rotationRateActive = active;
        if (rotationRateSensor == null) {
            return;
        }
        if (active) {
            sensorManager.registerListener(this, rotationRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this, rotationRateSensor);
            rotationRate = null;
        }
    }

    private void setTotalAccelerationActive(boolean active) {
        if (totalAccelerationActive == active) {
            return;
        }
        totalAccelerationActive = active;
        if (totalAccelerationSensor == null) {
            return;
        }
        if (active) {
            // Mirrors the magnetic-field setter: the accelerometer registration is shared with
            // attitude, so the listener stays while either flag is set.
            if (!isAttitudeActive()) {
                sensorManager.registerListener(this, totalAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            if (!isAttitudeActive()) {
                sensorManager.unregisterListener(this, totalAccelerationSensor);
                totalAcceleration = null;
            }
        }
    }

    private void setUserAccelerationActive(boolean active) {
        if (userAccelerationActive == active) {
            return;
        }
        userAccelerationActive = active;
        if (userAccelerationSensor == null) {
            return;
        }
        if (active) {
            sensorManager.registerListener(this, userAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this, userAccelerationSensor);
            userAcceleration = null;
        }
    }

    /**
     * Accuracy changes are ignored; readings are stored whatever their accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are routed by sensor type because one listener serves all five sensors; events of
        // any other type fall to default and are dropped.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (totalAcceleration == null) {
                    totalAcceleration = new float[3];
                }
                // Only the first three values are kept, and the stored array is overwritten in
                // place; the getters copy out, so callers never hold this array.
                System.arraycopy(event.values, 0, totalAcceleration, 0, totalAcceleration.length);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                if (userAcceleration == null) {
                    userAcceleration = new float[3];
                }
                System.arraycopy(event.values, 0, userAcceleration, 0, userAcceleration.length);
                break;
            case Sensor.TYPE_GRAVITY:
                if (gravity == null) {
                    gravity = new float[3];
                }
                System.arraycopy(event.values, 0, gravity, 0, gravity.length);
                break;
            case Sensor.TYPE_GYROSCOPE:
                if (rotationRate == null) {
                    rotationRate = new float[3];
                }
                System.arraycopy(event.values, 0, rotationRate, 0, rotationRate.length);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (magneticField == null) {
                    magneticField = new float[3];
                }
                System.arraycopy(event.values, 0, magneticField, 0, magneticField.length);
                break;
            default:
        }
    }
}
