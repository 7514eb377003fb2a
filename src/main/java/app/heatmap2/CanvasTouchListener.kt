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
                f.scanCount = 1
                f.startX = event.x - f.touchX
                f.startY = event.y - f.touchY
                f.rotation = event.x
                f.scale = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> f.scanCount = 2
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !f.scaleDetector.isInProgress) {
                if (abs(event.x - f.rotation) > 10 || abs(event.y - f.scale) > 10) f.scanCount = 2
                if (f.scanCount > 1) {
                    f.touchX = event.x - f.startX
                    f.touchY = event.y - f.startY
                    f.updateHeatmapView()
                }
            }
            MotionEvent.ACTION_UP -> {
                f.touchActive = false
                if (f.scanCount <= 1 && f.measureMode) f.lifecycleScope.launch { f.handleTap() }
            }
        }
        return true
    }
}
