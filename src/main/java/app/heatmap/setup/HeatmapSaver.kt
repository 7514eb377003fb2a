/*
 * Writes the full-size PNG first, then derives the thumbnail and hands it to BackgroundStore, so
 * the plan file already exists when the thumbnail is saved.
 */
package app.heatmap.setup

import android.content.Context
import android.graphics.Bitmap
import app.background.BackgroundStore
import java.io.FileOutputStream

/** Stores a new project's floor plan: files/bg/bg-<id>.png, and a small copy as its list thumbnail. */
object HeatmapSaver {

    fun saveFloorPlan(context: Context, repo: BackgroundStore, sessionId: Long, bitmap: Bitmap) {
        FileOutputStream(BackgroundStore.backgroundFile(context, sessionId)).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The longer side is capped at 256 px and images are never enlarged. 1024×768 gets scale
        // 0.25 and a 256×192 thumbnail, while 200×100 stays as is. maxOf(1, …) keeps a 4000×10
        // strip 1 px high instead of 0.
        val scale = minOf(1f, 256f / maxOf(bitmap.width, bitmap.height))
        val thumb = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        repo.saveThumbnail(context, sessionId, thumb)
    }
}
