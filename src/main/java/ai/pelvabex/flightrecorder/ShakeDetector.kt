/*
 * Turns accelerometer readings into g-force and reports a shake when the reading's magnitude
 * exceeds 2.7 g, at most once every 500 ms.
 */
package ai.pelvabex.flightrecorder

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

internal class ShakeDetector
    : SensorEventListener {
    var listener: ShakeListener? = null
    private var lastShakeTime: Long = 0

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        val xg = x / SensorManager.GRAVITY_EARTH
        val yg = y / SensorManager.GRAVITY_EARTH
        val zg = z / SensorManager.GRAVITY_EARTH

        // For example, x = y = z = 16 m/s² gives about 1.63 g per axis and about 2.83 g in total,
        // which counts as a shake.
        val gForce: Float = sqrt((xg * xg + yg * yg + zg * zg))
        if (gForce > 2.7F) {
            val time: Long = System.currentTimeMillis()
            // Readings within 500 ms of the last shake are dropped and don't reset the timer.
            if (lastShakeTime + 500 > time) return

            lastShakeTime = time
            // The listener must be set before events arrive, or this line throws.
            listener!!.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) { }
}
