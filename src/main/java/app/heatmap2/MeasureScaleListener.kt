/*
 * Clamps zoom to the range 0.1 through maxZoom and moves the pan with it before redrawing.
 */
package app.heatmap2

import android.view.ScaleGestureDetector
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment

/** Pinch zoom of the measure canvas around the gesture's focus point. */
class MeasureScaleListener(private val fragment: MeasureFragment) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val f = fragment
        val newZoom = (f.zoom * detector.scaleFactor).coerceIn(0.1f, f.maxZoom)
        // k is the ratio after clamping, so at a limit it is 1 and the pan stays. From zoom 1 to 2
        // with focus 100 and pan 0, the pan becomes −100.
        val k = newZoom / f.zoom
        f.panX = detector.focusX - (detector.focusX - f.panX) * k
        f.panY = detector.focusY - (detector.focusY - f.panY) * k
        f.zoom = newZoom
        f.updateHeatmapView()
        return true
    }
}
