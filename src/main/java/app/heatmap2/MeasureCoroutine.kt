package app.heatmap2

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.heatmap.WifiChannelItemEntity
import app.netinfo.UiActionHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Starts a measurement at the pressed position once the press delay has passed. */
suspend fun MeasureFragment.handleTap() {
    // After the press delay the tap is dropped if a touch is still active, the touch turned into a
    // pan or pinch, or a point is already being placed.
    delay(scanDelayMs)
    if (touchActive) return
    if (touchMode > 1) return
    if (placingPoint) return
    if (!isAdded) return

    // Divides by zoom to get map coordinates: tapX 300, panX 100 and zoom 2 give mapX
    // 100.
    val mapX = (tapX - panX) / zoom
    val mapY = (tapY - panY) / zoom

    val act = requireActivity() as HeatMapActivity
    // A vibration failure is ignored so it never blocks the measurement.
    try {
        act.vibrator.vibrate(100)
    } catch (_: Exception) {}

    if (scanning) return
    if (placingPoint) return

    // Without the location permission no point is placed.
    if (ContextCompat.checkSelfPermission(requireActivity() as HeatMapActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) return

    // Set before any UI work so later taps return early and the timer loop below keeps running.
    placingPoint = true
    lastX = mapX
    lastY = mapY
    lastTime = System.currentTimeMillis()

    val placedText = getString(R.string.placed_in)
    showScanning(placedText)
    textHint.visibility = View.GONE

    heatmapView.crosshairX = mapX
    heatmapView.crosshairY = mapY
    heatmapView.crosshairVisible = true
    heatmapView.invalidate()

    // Cancels the previous timer so only one loop writes scanningTimer.
    scanningTimerJob?.cancel()
    scanningTimerJob = lifecycleScope.launch {
        // Updates the elapsed scan time every second while the scan runs
        while (placingPoint && isAdded) {
            // Whole seconds only: 2500 ms shows as 2.
            val elapsed = (System.currentTimeMillis() - lastTime) / 1000
            scanningTimer.text = getString(R.string.scanning_seconds, elapsed.toInt())
            delay(1000)
        }
    }
    resumeScanIfNeeded()
}

/**
 * Continues the scan after 3 s only if a point is still being placed and the fragment is added.
 */
suspend fun MeasureFragment.resumeAfterDelay() {
    delay(3000)
    if (!placingPoint || !isAdded) return
    resumeScanIfNeeded()
}

/** Records the current point and clears the crosshair. */
suspend fun MeasureFragment.recordPoint() {
    withContext(Dispatchers.IO) {
        saveMeasurement()
    }
    // Reached only if saving did not throw, so an undo entry always follows a save.
    pendingPoints.add(UndoEntry(lastX, lastY, sessionId))
    heatmapView.crosshairVisible = false
    heatmapView.crosshairX = 0f
    heatmapView.crosshairY = 0f
    // Clearing this ends the timer loop and lets the next tap place a point.
    placingPoint = false
    hideScanning()
    loadHeatmap()
}

suspend fun MeasureFragment.showPointsDialog() {
    val points = withContext(Dispatchers.IO) {
        (requireActivity() as HeatMapActivity).db.sessionDao
            .getPointsByWifiId(selectedWifiId)
    }
    // Checked after the background query, before any view is touched.
    if (!isAdded) return
    val ctx = requireContext()
    val sheet = BottomSheetDialog(ctx)

    val sheetView = layoutInflater.inflate(R.layout.dialog_points_list, null)
    val pointsRecycler = sheetView.findViewById<RecyclerView>(R.id.pointsRecycler)
    val pointsCount = sheetView.findViewById<TextView>(R.id.pointsCount)
    val emptyText = sheetView.findViewById<TextView>(R.id.emptyText)

    // The count is shown even when zero; an empty list hides the recycler.
    pointsCount.text = "${points.size} points"
    if (points.isEmpty()) {
        emptyText.visibility = View.VISIBLE
        pointsRecycler.visibility = View.GONE
    } else {
        emptyText.visibility = View.GONE
        pointsRecycler.visibility = View.VISIBLE
        pointsRecycler.layoutManager = LinearLayoutManager(requireContext())
        val adapter = MeasurementAdapter(points, UiActionHandler(this, 20, sheet))
        pointsRecycler.adapter = adapter
    }
    sheet.setContentView(sheetView)
    sheet.show()
}

suspend fun MeasureFragment.deleteSessionPoints() {
    withContext(Dispatchers.IO) {
        val db = (requireActivity() as HeatMapActivity).db
        db.sessionDao.deleteNetworkPoints(selectedWifiId, sessionId)
    }
}

/** Removes the measured place (all networks) at the last undo entry and reloads the map. */
suspend fun MeasureFragment.undoLastPoint() {
    val entry = pendingPoints.removeLastOrNull() ?: return
    deletePointAt(entry.x, entry.y)
}

/** Points-list delete: closes the sheet, removes the place of that measurement and reloads. */
suspend fun MeasureFragment.deleteListedPoint(sheet: BottomSheetDialog, item: WifiChannelItemEntity) {
    sheet.dismiss()
    pendingPoints.removeAll { it.x == item.posX && it.y == item.posY }
    deletePointAt(item.posX, item.posY)
}

private suspend fun MeasureFragment.deletePointAt(x: Float, y: Float) {
    val dao = (requireActivity() as HeatMapActivity).db.sessionDao
    withContext(Dispatchers.IO) { dao.deletePointsAt(sessionId, x, y) }
    loadHeatmap()
}
