/*
 * Converts touches on the trim bar into two thumb values on the absoluteMaxValue scale, keeping
 * them in order and within their limits. The first event of a gesture picks whichever thumb lies
 * nearer, and that thumb is kept until the finger lifts or the gesture is cancelled. Every event
 * reports both values and their fractions to the change listener; the end of the gesture also
 * reports the final pair. Callers set the limits, then call refresh().
 */
package ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Trim range bar: a left and a right thumb on a scale from 0 to absoluteMaxValue, at least minRange
 * apart. The left thumb stays at or below absoluteMaxStartValue, the right one at or below maxValue;
 * the right thumb starts at maxStartValue.
 */
class RangeSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var absoluteMaxValue = 100f
    var maxValue = 100f
    var absoluteMaxStartValue = 100f
    var maxStartValue = 100f
    var minRange = 0f

    private var selectedMin = 0f
    private var selectedMax = 100f
    /**
     * Null between gestures and set on the first event, so a thumb that is dragged past the other
     * one does not hand the drag over to it midway.
     */
    private var draggingMin: Boolean? = null
    private var changeListener: ((Number, Number, Double, Double) -> Unit)? = null
    private var finalValueListener: ((Number?, Number?) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnRangeSeekbarChangeListener(listener: (Number, Number, Double, Double) -> Unit) {
        changeListener = listener
    }

    fun setOnRangeSeekbarFinalValueListener(listener: (Number?, Number?) -> Unit) {
        finalValueListener = listener
    }

    // Puts the right thumb at maxStartValue and keeps both thumbs within the limits set so far.
    fun refresh() {
        selectedMax = maxStartValue.coerceIn(0f, minOf(maxValue, absoluteMaxValue))
        // The maxOf(0f, ...) keeps the upper bound at or above 0, so coerceIn never gets an empty
        // range. For example, with selectedMax 5 and minRange 10 the bound is 0, not -5.
        selectedMin = selectedMin.coerceIn(0f, maxOf(0f, minOf(absoluteMaxStartValue, selectedMax - minRange)))
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        // Maps the touch to the scale. For example, on a view 200 px wide with absoluteMaxValue
        // 100, x 50 gives 25.
        val touched = event.x / width * absoluteMaxValue
        // A tie goes to the left thumb. With thumbs at 0 and 100, a touch at 25 is 25 from the
        // left thumb and 75 from the right one, so the left thumb moves.
        val moveMin = draggingMin ?: (abs(touched - selectedMin) <= abs(touched - selectedMax))
        draggingMin = moveMin
        if (moveMin) {
            selectedMin = touched.coerceIn(0f, maxOf(0f, minOf(absoluteMaxStartValue, selectedMax - minRange)))
        } else {
            val top = minOf(maxValue, absoluteMaxValue)
            // The lower bound is capped at top, so coerceIn always gets a valid range even when
            // selectedMin + minRange is past top.
            selectedMax = touched.coerceIn(minOf(selectedMin + minRange, top), top)
        }
        changeListener?.invoke(selectedMin, selectedMax, fraction(selectedMin), fraction(selectedMax))
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            draggingMin = null
            finalValueListener?.invoke(selectedMin, selectedMax)
        }
        invalidate()
        return true
    }

    /**
     * Returns 0.0 instead of NaN or infinity when absoluteMaxValue is 0.
     */
    private fun fraction(value: Float): Double = if (absoluteMaxValue > 0f) (value / absoluteMaxValue).toDouble() else 0.0

    override fun onDraw(canvas: Canvas) {
        val left = fraction(selectedMin).toFloat() * width
        val right = fraction(selectedMax).toFloat() * width
        paint.color = Color.DKGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.YELLOW
        canvas.drawRect(left, 0f, right, height.toFloat(), paint)
    }
}
