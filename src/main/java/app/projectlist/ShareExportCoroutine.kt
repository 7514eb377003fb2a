/*
 * Exports the fragment's session data either as a rendered image opened in a viewer or as CSV
 * files shared through a chooser. The measurement lists come from ProjectDetailContinuation on the
 * IO dispatcher, and the active channel is taken from the session or the first item; both feed a
 * HeatMapRenderer. The image path runs MeterUpdateTask on the main dispatcher and waits for it
 * before reading the renderer's image URIs. The CSV path clears old exports in filesDir/tables,
 * writes one file for each item whose id matches the channel, and hands the files out as
 * FileProvider content URIs.
 */
package app.projectlist

import info.pelnolor.pro.R
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.heatmap.HeatMapItemList
import app.heatmap.HeatMapPositionValue
import app.heatmap.HeatMapRenderer
import app.meter.MeterUpdateTask
import app.wifi.report.ProjectDetailContinuation
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Type 0 renders the heat map, type 1 writes a CSV and opens a share chooser, and any other value
 * only loads the items and sets exportSessionId.
 */
suspend fun shareExport(fragment: ProjectDetailFragment, type: Int) {
    // Later code reads heatMapItems[index] with the same index as fragment.items, so the two lists
    // must line up position by position.
    @Suppress("UNCHECKED_CAST")
    val heatMapItems = withContext(Dispatchers.IO) { ProjectDetailContinuation(fragment).invoke() } as List<HeatMapItemList>
    (fragment.requireActivity() as HeatMapActivity).exportSessionId = fragment.sessionId
    val session = fragment.uiState
    // If activeWc is 3, channelId is 3L; if the session or activeWc is null, the first item's id
    // is used; with no items the function returns, with exportSessionId already set.
    val channelId = session?.activeWc?.toLong() ?: (fragment.items.firstOrNull() ?: return).id
    val shareActivity = fragment.requireActivity() as HeatMapActivity
    if (fragment.uiState != null) {
        val items = fragment.items
        // Both export types need a loaded uiState; the renderer combines the item list with the
        // per-item point lists.
        val renderer = HeatMapRenderer(shareActivity, items, heatMapItems)
        val points = renderer.points
        when (type) {
            0 -> {
                points.clear()
                // The render runs in a new Main scope; the written image is then opened in a viewer.
                @Suppress("UNCHECKED_CAST")
                CoroutineScope(Dispatchers.Main).launch(block = MeterUpdateTask(renderer, channelId, null) as suspend CoroutineScope.() -> Unit).join()
                val image = renderer.imageUris.firstOrNull() as Uri? ?: return
                val view = Intent(Intent.ACTION_VIEW).setDataAndType(image, "image/png")
                // The read grant lets the viewer open the content URI, and NEW_TASK allows
                // starting it from any context.
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                // Any exception from startActivity, such as no app being able to view the image,
                // is ignored.
                try {
                    shareActivity.startActivity(view)
                } catch (e: Exception) {
                }
            }
            1 -> {
                val uris = ArrayList<Uri>()
                val tablesDir = File(shareActivity.filesDir.toString() + "/tables")
                if (!tablesDir.exists()) {
                    tablesDir.mkdirs()
                }
                // Earlier export- files are removed first, so only the files written by this call
                // remain in the tables folder.
                HeatMapRenderer.deleteFilesWithPrefix(shareActivity.filesDir.toString() + "/tables", "export-")
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/csv"
                val text = shareActivity.getString(R.string.export_text)
                val textSecondLine = shareActivity.getString(R.string.export_text2)
                // An IOException from writing a CSV jumps past the chooser, so nothing is shared
                // and no error is shown.
                try {
                    val body = text + "\n" + textSecondLine
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareActivity.getString(R.string.export_subject))
                    intent.putExtra(Intent.EXTRA_TEXT, body)
                    // With no items, the chooser still opens with only the subject and text and no
                    // attachment.
                    if (items.isNotEmpty()) {
                        // The file name uses exportSessionId, which was set to sessionId above.
                        val background = File(shareActivity.filesDir.toString() + "/bg", "bg-" + shareActivity.exportSessionId + ".png")
                        if (background.exists()) {
                            uris.add(FileProvider.getUriForFile(shareActivity,
                                    shareActivity.applicationContext.packageName + ".fileprovider", background))
                        }
                        val size = items.size
                        for (index in 0 until size) {
                            // index also selects heatMapItems[index]; every item whose id equals
                            // channelId produces its own CSV file.
                            if (channelId == items[index].id) {
                                val filesDir = shareActivity.filesDir
                                // replace characters that are not allowed in the file name
                                val bssid = Pattern.compile("[^0-9a-f]").matcher(items[index].mac ?: "").replaceAll("-")
                                // Only lowercase hex survives in the bssid, so "aa:bb" becomes
                                // "aa-bb" and "AB" becomes "--"; the ssid "My Net!" becomes
                                // "My-Net-", and a null value gives an empty part.
                                val ssid = Pattern.compile("[^0-9a-zA-Z]").matcher(items[index].ssid ?: "").replaceAll("-")
                                // For bssid "aa-bb" and ssid "Home" the path ends in
                                // tables/export-wifilist-aa-bb-Home.csv.
                                val path = filesDir.toString() + "/tables/export-wifilist-" + bssid + "-" + ssid + ".csv"
                                // Writes semicolon-separated CSV with the header quality;x;y and
                                // one row per point.
                                // use closes the file also when a write fails.
                                FileWriter(path).use { writer: Writer ->
                                    writer.append("quality;")
                                    writer.append("x;")
                                    writer.append("y")
                                    writer.append("\n")
                                    // With no points the file holds only the header line.
                                    if (heatMapItems[index].items.size > 0) {
                                        for (point in heatMapItems[index].items.map { it as HeatMapPositionValue }) {
                                            writer.append("${point.quality};")
                                            writer.append("${point.x};")
                                            writer.append(point.y.toString())
                                            writer.append("\n")
                                        }
                                    }
                                }
                                val csvFile = File(path)
                                // A URI is added only for a file that now exists on disk.
                                if (csvFile.exists()) {
                                    uris.add(FileProvider.getUriForFile(shareActivity,
                                            shareActivity.applicationContext.packageName + ".fileprovider", csvFile))
                                }
                            }
                        }
                        if (uris.size > 0) {
                            // Every file goes along (the floor plan and the CSV), so more than one
                            // needs SEND_MULTIPLE. FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                            // app read the content URIs.
                            if (uris.size > 1) {
                                intent.action = Intent.ACTION_SEND_MULTIPLE
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            } else {
                                // A single file is passed as one parcelable extra and the action
                                // stays ACTION_SEND.
                                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
                            }
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        }
                    }
                    // The chooser is started even when no URIs were collected, in which case only
                    // text is shared.
                    shareActivity.startActivity(Intent.createChooser(intent, "Share via"))
                } catch (e: IOException) {
                }
            }
        }
    }
}
