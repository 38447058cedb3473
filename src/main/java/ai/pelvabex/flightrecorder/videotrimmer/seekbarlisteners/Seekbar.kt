/*
 * Converts touches on the playhead bar into one value on the absoluteMaxValue scale. Every event
 * reports the value to the change listener, and lifting the finger also reports it to the
 * final-value listener. refresh() places the value at startValue once the limits are set.
 */
package ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A fun interface, so a Kotlin lambda can be passed as the listener.
 */
fun interface OnSeekbarChangeListener {
    fun valueChanged(value: Number?)
}

/**
 * Playhead bar: one thumb on a scale from 0 to absoluteMaxValue, never past maxValue.
 */
class Seekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var absoluteMaxValue = 100f
    var maxValue = 100f
    var startValue = 0f

    private var value = 0f
    private var changeListener: OnSeekbarChangeListener? = null
    private var finalValueListener: ((Number) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnSeekbarChangeListener(listener: OnSeekbarChangeListener) {
        changeListener = listener
    }

    fun setOnSeekbarFinalValueListener(listener: (Number) -> Unit) {
        finalValueListener = listener
    }

    // Moves the thumb to startValue within the limits set so far.
    fun refresh() {
        value = startValue.coerceIn(0f, minOf(maxValue, absoluteMaxValue))
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a width, the touch cannot be mapped, so the event is not consumed.
        if (width == 0) return false
        // For example, with width 300, absoluteMaxValue 60 and maxValue 40, a touch at x 250 maps
        // to 50 and is held at 40.
        value = (event.x / width * absoluteMaxValue).coerceIn(0f, minOf(maxValue, absoluteMaxValue))
        changeListener?.valueChanged(value)
        // Only ACTION_UP reaches the final-value listener; a cancelled gesture reports no final
        // value.
        if (event.action == MotionEvent.ACTION_UP) finalValueListener?.invoke(value)
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val middle = height / 2f
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, middle - 2f, width.toFloat(), middle + 2f, paint)
        // Draws a 6 px playhead at the value's share of the width, or at 0 when the scale is
        // empty.
        val x = if (absoluteMaxValue > 0f) value / absoluteMaxValue * width else 0f
        paint.color = Color.WHITE
        canvas.drawRect(x - 3f, 0f, x + 3f, height.toFloat(), paint)
    }
}
