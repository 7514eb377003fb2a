/*
 * Turns raw touches on the measure canvas into pan, zoom and tap, keeping all gesture state on
 * MeasureFragment. Every event first reaches the fragment's scale detector. touchMode 1 marks a
 * possible tap and 2 a pan or multi-finger gesture, and only an up still at 1 in measure mode
 * places a point.
 */
package app.heatmap2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Pan with one finger, zoom with two (MeasureScaleListener); a tap that did not move places a
 * point through handleTap.
 */
class CanvasTouchListener(private val fragment: MeasureFragment) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val f = fragment
        f.scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                f.touchActive = true
                f.touchMode = 1
                // The start point is finger minus pan, so panning keeps the plan under the finger.
                // With pan 40 and a touch at 100 the start is 60, and moving to 130 sets pan 70.
                f.startX = event.x - f.panX
                f.startY = event.y - f.panY
                f.tapX = event.x
                f.tapY = event.y
            }
            // A second finger leaves touchMode at 2 until the next down, so lifting afterwards
            // never counts as a tap.
            MotionEvent.ACTION_POINTER_DOWN -> f.touchMode = 2
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !f.scaleDetector.isInProgress) {
                if (abs(event.x - f.tapX) > 10 || abs(event.y - f.tapY) > 10) f.touchMode = 2
                if (f.touchMode > 1) {
                    f.panX = event.x - f.startX
                    f.panY = event.y - f.startY
                    f.updateHeatmapView()
                }
            }
            MotionEvent.ACTION_UP -> {
                f.touchActive = false
                if (f.touchMode <= 1 && f.measureMode) f.lifecycleScope.launch { f.handleTap() }
            }
        }
        return true
    }
}
