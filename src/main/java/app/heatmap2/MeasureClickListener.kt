/*
 * Acts on the measure screen by the kind given at construction, using state held by
 * MeasureFragment and HeatMapActivity. Undo, points list and finish are ignored while the fragment
 * is scanning. Network choice and rotation write on the IO dispatcher, then reload the heat map.
 */
package app.heatmap2

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.background.BackgroundStore
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Measure-screen buttons: 0 network selector, 1 back, 2 undo, 3 rotate, 4 points list, 5 finish. */
class MeasureClickListener(private val fragment: MeasureFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        val act = f.requireActivity() as HeatMapActivity
        when (kind) {
            0 -> {
                // A network is labelled by its SSID, by its MAC when the SSID is null or empty,
                // and otherwise by an empty label. Rows keep the order of networks, so which
                // indexes it directly.
                val names = f.networks.map { it.ssid?.ifEmpty { null } ?: it.mac ?: "" }.toTypedArray()
                AlertDialog.Builder(act).setItems(names) { _, which ->
                    val wc = f.networks[which]
                    f.selectedWifiId = wc.id
                    f.updateWifiSelectedText()
                    f.lifecycleScope.launch {
                        // withContext suspends until the page is stored, so loadHeatmap runs only
                        // after the write.
                        withContext(Dispatchers.IO) { act.repository.setWifiEntryAsCurrentPage(f.sessionId, wc.id) }
                        f.loadHeatmap()
                    }
                }.show()
            }
            1 -> NavHostFragment.findNavController(f).navigateUp()
            2 -> if (!f.scanning) f.lifecycleScope.launch { f.undoLastPoint() }
            3 -> {
                // Turns the floor plan by 90 degrees, keeps the turned image as the session's plan
                // and turns the measured points with it.
                val bmp = f.heatmapView.overlayBitmap ?: return
                val turned = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, Matrix().apply { postRotate(90f) }, true)
                f.heatmapView.setImage(turned)
                f.fitToView()
                // A 90-degree clockwise turn maps (x, y) to (oldHeight − y, x). On an 800×600 plan
                // the point (100, 50) becomes (550, 100).
                f.pendingPoints.replaceAll { it.copy(x = bmp.height - it.y, y = it.x) }
                f.lifecycleScope.launch(Dispatchers.IO) {
                    FileOutputStream(BackgroundStore.backgroundFile(act, f.sessionId)).use {
                        turned.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    // Receives the height before the turn, matching the pending-point mapping. The
                    // PNG is rewritten first, then the rows, then the view reloads on Main.
                    act.db.sessionDao.rotatePoints(f.sessionId, bmp.height.toFloat())
                    withContext(Dispatchers.Main) { f.loadHeatmap() }
                }
            }
            4 -> if (!f.scanning) f.lifecycleScope.launch { f.showPointsDialog() }
            else -> if (!f.scanning) {
                f.saveHeatmapImage()
                NavHostFragment.findNavController(f).navigateUp()
            }
        }
    }
}
