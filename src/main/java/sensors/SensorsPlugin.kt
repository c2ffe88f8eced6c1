/*
 * Builds all five handlers once, at construction, sharing one SensorManager; getDefaultSensor
 * returns null for a type the device lacks, so that handler's sensor is null and a sensor added
 * later is never picked up.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorManager

// One stream handler for each sensor, on that sensor's default device.
class SensorsPlugin(private val sensorManager: SensorManager) {
    val accelerometerStreamHandler = handler(Sensor.TYPE_ACCELEROMETER)
    val userAccelStreamHandler = handler(Sensor.TYPE_LINEAR_ACCELERATION)
    val gyroscopeStreamHandler = handler(Sensor.TYPE_GYROSCOPE)
    val magnetometerStreamHandler = handler(Sensor.TYPE_MAGNETIC_FIELD)
    val barometerStreamHandler = handler(Sensor.TYPE_PRESSURE)

    private fun handler(type: Int) = SensorStreamHandler(sensorManager, sensorManager.getDefaultSensor(type))
}
