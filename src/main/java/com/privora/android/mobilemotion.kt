/*
 * Reads gravity, gyroscope, accelerometer and magnetometer data through Android's SensorManager
 * and keeps the latest values on a single shared instance. start() creates that instance, and its
 * constructor registers the listeners; stop() unregisters them and clears it. The static getters
 * return the instance's fields, or invoke(0) while there is no instance. onSensorChanged routes
 * each event by sensor type into those fields: user acceleration is the accelerometer reading less
 * the latest gravity reading. Once both accelerometer and magnetometer arrays hold data, yaw,
 * pitch and roll come from a rotation matrix. setUpdateinterval re-registers all four sensors so
 * the new rate takes effect.
 */
package com.privora.android

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class mobilemotion: SensorEventListener, mobilecontrol {
    companion object {
        // Created by start() and cleared by stop(); the static getters read from it.
        private var instance: mobilemotion? = null;
        fun start() {
            // A second start() keeps the running instance, so its listeners are not registered twice.
            if (instance == null) instance = mobilemotion()
        }
        /**
         * Unregisters the instance's listeners before clearing it, so sampling stops.
         */
        fun stop() {
            // unregisterListener with only the listener removes it from every sensor it was
            // registered for.
            instance?.let { it.sensorManager.unregisterListener(it) }
            instance = null
        }

        //#region Static Properties
        fun getGravityaccelerationx(): xojonumber {
            // Copied into a local so the null check smart-casts; this same pattern is used in
            // every getter below.
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.gravityaccelerationx
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getGravityaccelerationy(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.gravityaccelerationy
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getGravityaccelerationz(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.gravityaccelerationz
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        /**
         * Radians, taken from the second angle returned by SensorManager.getOrientation.
         */
        fun getPitch(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.pitch
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getRoll(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.roll
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getRotationratex(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.rotationratex
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getRotationratey(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.rotationratey
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getRotationratez(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.rotationratez
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        /**
         * 0 is the stored default, and registerListeners treats it as SENSOR_DELAY_NORMAL.
         */
        fun getUpdateinterval(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.updateinterval
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        /**
         * Without a running instance the value is dropped and not kept for a later start(). Since
         * registerListeners reads updateinterval, the assignment has to come before it.
         */
        fun setUpdateinterval(value: xojonumber) {
            val mo = instance
            if (mo != null) {
                mo.updateinterval = value
                mo.sensorManager.unregisterListener(mo, mo.gravitySensor)
                mo.sensorManager.unregisterListener(mo, mo.gyroscopeSensor)
                mo.sensorManager.unregisterListener(mo, mo.accelerometerSensor)
                mo.sensorManager.unregisterListener(mo, mo.magnetometerSensor)
                mo.registerListeners()
            }
        }

        fun getUseraccelerationx(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.useraccelerationx
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getUseraccelerationy(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.useraccelerationy
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getUseraccelerationz(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.useraccelerationz
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }

        fun getYaw(): xojonumber {
            val mo = instance
            if (mo != null) {
                val ret: xojonumber = mo.yaw
                if (ret != null)  {
                    return ret
                }
            }
            return invoke(0)
        }
        //#endregion
    }

    // Currently our object does not take parameter input.
    constructor() {
        // With no primary constructor, Kotlin runs the property initializers before this body,
        // including sensorManager, the sensors and updateinterval declared below, so registration
        // sees them set.
        registerListeners()
    }

    //#region Properties
    private val sensorManager = (mobileapplication.appContext().getSystemService(Context.SENSOR_SERVICE)) as SensorManager
    /**
     * getDefaultSensor returns null when the device has no such sensor, and registerListeners
     * skips each null sensor.
     */
    private val gravitySensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
    private val gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    private val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * Empty arrays mean no reading yet; the orientation step in onSensorChanged waits until both
     * hold data.
     */
    private var accelerometerValues: FloatArray = floatArrayOf()
    private var magneticValues: FloatArray = floatArrayOf()

    fun registerListeners() {
        // A zero interval falls back to SENSOR_DELAY_NORMAL; any other value
        // is passed to registerListener as the sampling period.
        val delay: Int
        if (updateinterval != invoke(0)) {
            // The value becomes registerListener's sampling period in microseconds, so an interval
            // of 20000 asks for about 20 ms between events; toInt drops any fraction.
            delay = (updateinterval).toInt()
        } else {
            delay = SensorManager.SENSOR_DELAY_NORMAL
        }

        val gravity = gravitySensor
        if (gravity != null) {
            sensorManager.registerListener(this@mobilemotion, gravity, delay)
        }

        val gyroscope = gyroscopeSensor
        if (gyroscope != null) {
            sensorManager.registerListener(this@mobilemotion, gyroscope, delay)
        }

        val accelerometer = accelerometerSensor
        if (accelerometer != null) {
            sensorManager.registerListener(this@mobilemotion, accelerometer, delay)
        }

        // The magnetometer readings and the accelerometer's give pitch, roll and yaw.
        val magnetometer = magnetometerSensor
        if (magnetometer != null) {
            sensorManager.registerListener(this@mobilemotion, magnetometer, delay)
        }
    }

    //#region Sensor readings
    private var gravityaccelerationx: xojonumber = invoke(0.0)

    private var gravityaccelerationy: xojonumber = invoke(0.0)

    private var gravityaccelerationz: xojonumber = invoke(0.0)

    private var rotationratex: xojonumber = invoke(0.0)

    private var rotationratey: xojonumber = invoke(0.0)

    private var rotationratez: xojonumber = invoke(0.0)

    /**
     * Starts at 0, which selects SENSOR_DELAY_NORMAL; only setUpdateinterval changes it.
     */
    private var updateinterval: xojonumber = invoke(0)

    private var useraccelerationx: xojonumber = invoke(0.0);

    private var useraccelerationy: xojonumber = invoke(0.0);

    private var useraccelerationz: xojonumber = invoke(0.0);

    private var pitch: xojonumber = invoke(0.0)
    private var roll: xojonumber = invoke(0.0)
    private var yaw: xojonumber = invoke(0.0)
    //#endregion
    //#endregion
    
    //#region mobilecontrol
    // =========================================================================
    // Xojo Mobile Control Implementation Details
    // =========================================================================
    private var _name: xojostring = invoke("")
    override var name: xojostring = invoke("")
    fun getName_2(): xojostring = _name
    fun _setName(s: xojostring) {
        _name = s
    }

    override fun hook_closing(closing: (ctl: mobilecontrol) -> Unit) {
        closing(this)
    }
    override fun hook_opening(opening: (ctl: mobilecontrol) -> Unit) {
        opening(this)
    }

    /**
     * Accuracy changes are ignored, so readings are kept whatever their reported accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) { }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event?.sensor
        // sensorType is null when the event or its sensor is null; then no branch stores a
        // reading, but the orientation step still runs on the last stored arrays.
        val sensorType: Int? = if (event != null && sensor != null) sensor.getType() else null

        if (sensorType != null && sensorType == Sensor.TYPE_GRAVITY) {
            // values[0..2] are the x, y and z components in m/s².
            this.gravityaccelerationx = xojonumber(event!!.values[0].toDouble(), _doubletype)
            this.gravityaccelerationy = xojonumber(event.values[1].toDouble(), _doubletype)
            this.gravityaccelerationz = xojonumber(event.values[2].toDouble(), _doubletype)
        }
        else if (sensorType != null && sensorType == Sensor.TYPE_GYROSCOPE) {
            // The gyroscope gives the rotation rates around x, y and z in radians per second.
            this.rotationratex = xojonumber(event!!.values[0].toDouble(), _doubletype)
            this.rotationratey = xojonumber(event.values[1].toDouble(), _doubletype)
            this.rotationratez = xojonumber(event.values[2].toDouble(), _doubletype)
        }
        else if (sensorType != null && sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            // Keeps the event's own array rather than a copy of it.
            magneticValues = event!!.values
        }
        else if (sensorType != null && sensorType == Sensor.TYPE_ACCELEROMETER) {
            // The raw array is kept for the orientation step below; the user acceleration values
            // are the accelerometer readings less the latest gravity readings.
            accelerometerValues = event!!.values
            // Gravity fields start at 0, so before the first gravity event the user acceleration
            // equals the raw reading. Once gravity has arrived, a raw z of 9.9 with a gravity z of
            // 9.8 gives a user z of about 0.1.
            this.useraccelerationx = xojonumber(event.values[0].toDouble() - gravityaccelerationx.toDouble(), _doubletype)
            this.useraccelerationy = xojonumber(event.values[1].toDouble() - gravityaccelerationy.toDouble(), _doubletype)
            this.useraccelerationz = xojonumber(event.values[2].toDouble() - gravityaccelerationz.toDouble(), _doubletype)
        }

        // Orientation needs both accelerometer and magnetic readings.
        if (accelerometerValues.size > 0 && magneticValues.size > 0) {
            // The second argument is the inclination matrix, which is built and then discarded.
            // When getRotationMatrix returns false, the previous yaw, pitch and roll are kept.
            var rotationMatrix = FloatArray(9) { 0f }
            if (SensorManager.getRotationMatrix(rotationMatrix, FloatArray(9), accelerometerValues, magneticValues)) {
                val orientationAngles: FloatArray = FloatArray(3)
                SensorManager.getOrientation(rotationMatrix, orientationAngles)
                // getOrientation fills azimuth, pitch and roll in radians in that order, and yaw
                // takes the azimuth.
                this.yaw = xojonumber(orientationAngles[0].toDouble(), _doubletype)
                this.pitch = xojonumber(orientationAngles[1].toDouble(), _doubletype)
                this.roll = xojonumber(orientationAngles[2].toDouble(), _doubletype)
            }
        }
    }

    //#endregion
}
