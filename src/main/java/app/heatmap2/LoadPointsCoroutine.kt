package app.heatmap2

import app.background.BackgroundStore
import app.heatmap.HeatMapItemList
import info.pelnolor.pro.heatmap.R
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MeasureFragment.queryPointsForSession(db: BackgroundStore): HeatMapItemList {
    return db.queryPoints(sessionId)
}

suspend fun MeasureFragment.loadSessionRows(db: BackgroundStore): Any? {
    return db.querySession(sessionId)
}

/** Loads the points of the selected network and shows them on the heatmap. */
suspend fun MeasureFragment.updatePoints(db: BackgroundStore) {
    val items = withContext(Dispatchers.IO) {
        db.loadPoints(selectedWifiId)
    }
    // Views are updated only if t() still holds after the load.
    if (!t()) return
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
