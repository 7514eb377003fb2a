package app.heatmap2

import app.background.BackgroundStore
import app.heatmap.WifiSessionEntity
import app.dispatch.TaskRunner
import app.meter.UiTaskCoroutine
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import android.graphics.Bitmap
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MeasureFragment.loadSession(db: BackgroundStore): WifiSessionEntity? {
    return db.getSession(sessionId)
}

suspend fun MeasureFragment.loadSessionRows(db: BackgroundStore): Any? {
    return db.querySession(sessionId)
}

/**
 * Initial load: the session, its networks (the active one selected), the floor plan, then the
 * points of the selected network, fitted into the view.
 */
suspend fun MeasureFragment.loadSubroutine(db: BackgroundStore) {
    val loadedSession = withContext(Dispatchers.IO) { loadSession(db) }
    val sessionNetworks = withContext(Dispatchers.IO) { db.getWifiEntriesSnapshot(sessionId) }
    val background = withContext(Dispatchers.IO) { UiTaskCoroutine(19, db, this@loadSubroutine).run() as Bitmap? }
    if (!isAdded) return
    session = loadedSession
    networks = sessionNetworks
    selectedWifiId = sessionNetworks.firstOrNull { it.id == loadedSession?.activeWc?.toLong() }?.id ?: sessionNetworks.firstOrNull()?.id ?: 0L
    heatmapView.setImage(background)
    updateWifiSelectedText()
    updatePoints(db)
    fitToView()
}

/** Fits the plan and the points into the view (TaskRunner's fit); pan and zoom go on from there. */
fun MeasureFragment.fitToView() {
    heatmapView.post(TaskRunner(18, heatmapView))
    heatmapView.post {
        zoom = heatmapView.scaleFactor
        panX = heatmapView.offsetX
        panY = heatmapView.offsetY
    }
}

/** Loads the points of the selected network and shows them on the heatmap. */
suspend fun MeasureFragment.updatePoints(db: BackgroundStore) {
    val items = withContext(Dispatchers.IO) {
        db.loadPoints(selectedWifiId)
    }
    // Views are updated only if the fragment is still added after the load.
    if (!isAdded) return
    pointCount = items.items.size
    textPointCount.text = getString(R.string.points_count, pointCount)
    heatmapView.activeSession = sessionId
    heatmapView.activeWifiChannel = selectedWifiId
    heatmapView.updateData(items)
    // The hint is hidden only in measure mode with at least one point; otherwise its visibility is
    // left as it was.
    if (pointCount <= 0 || !measureMode) return
    textHint.visibility = View.GONE
}
