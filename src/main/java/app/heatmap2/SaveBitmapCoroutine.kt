/*
 * Saves the bitmap held in the given holder as the thumbnail of the fragment's current session,
 * through the hosting activity's repository, off the main thread.
 */
package app.heatmap2

import android.graphics.Bitmap
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MeasureFragment.saveHeatmapImage(bmHolder: Ref.ObjectRef<Bitmap>) {
    withContext(Dispatchers.IO) {
        val repo = (requireActivity() as HeatMapActivity).repository
        val ctx = requireContext()
        val session = sessionId
        // The holder's element is read only once this IO block runs, so whatever bitmap it holds
        // at that moment is the one saved.
        val bitmap = bmHolder.element
        withContext(Dispatchers.IO) {
            repo.saveThumbnail(ctx, session, bitmap)
        }
    }
}
