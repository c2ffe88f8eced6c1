/*
 * Plain state; sensor is null when the device lacks that type, and period starts at
 * SENSOR_DELAY_NORMAL.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager

// Streams one sensor; whoever listens sets sensorEventListener.
class SensorStreamHandler(val sensorManager: SensorManager, val sensor: Sensor?) {
    var samplingPeriod: Int = SensorManager.SENSOR_DELAY_NORMAL
    var sensorEventListener: SensorEventListener? = null
}
