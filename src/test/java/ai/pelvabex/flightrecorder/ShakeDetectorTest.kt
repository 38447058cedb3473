/*
 * Checks that ShakeDetector fires its listener for an x acceleration of 2.8 g but not for 2.6 g,
 * and that two strong events sent back to back fire it only once.
 */
package ai.pelvabex.flightrecorder

import android.hardware.Sensor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {
    /**
     * Acceleration on the x axis only, so the event's magnitude is x itself.
     */
    private fun event(x: Float) = SensorEventBuilder.newBuilder()
        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        .setValues(floatArrayOf(x, 0f, 0f))
        .build()

    @Test
    fun onlyAccelerationOver2point7gFiresAndOncePer500ms() {
        var shakes = 0
        val detector = ShakeDetector().apply {
            listener = ShakeListener { shakes++ }
        }
        // 9.80665 m/s² is standard gravity, so this is 2.6 g, below the threshold.
        detector.onSensorChanged(event(2.6f * 9.80665f))
        assertEquals(0, shakes)
        detector.onSensorChanged(event(2.8f * 9.80665f))
        // Sent immediately after the first strong event, so it counts as the same shake.
        detector.onSensorChanged(event(2.8f * 9.80665f))
        assertEquals(1, shakes)
    }
}
