/*
 * One download worker of a speed test. It keeps reopening the same URL and reads into an 8 KB
 * buffer, counting bytes since its last sample. More than 100 ms after that sample it adds (time,
 * bytes) to the shared SpeedTestState, which reports at its own interval. The worker stops once
 * stopRequested is set by its owner, the time limit or any error, then marks finished.
 */
package app.speedtest

import android.os.SystemClock
import java.net.HttpURLConnection
import java.net.URL

/** Download worker: reads GET /download-<index> until timeLimit, sampling bytes like UploadThread. */
class DownloadThread(
    val server: ServerEntry,
    val useHttps: Boolean,
    val index: Int,
    val result: SpeedTestState,
    val timeLimit: Int,
) : Thread() {
    @Volatile var stopRequested = false
    @Volatile var finished = false
    val reportIntervalMs = 100L

    override fun run() {
        val port = if (useHttps) server.httpsPort else server.port
        val scheme = if (useHttps) "https" else "http"
        val url = "$scheme://${server.host}:$port/download-$index"
        val buffer = ByteArray(8192)
        val start = SystemClock.elapsedRealtime()
        var lastReport = start
        var downloadedBytes = 0L

        while (!stopRequested) {
            // Dropped in the finally below, also when a read or write fails.
            var conn: HttpURLConnection? = null
            try {
                conn = URL(url).openConnection() as HttpURLConnection
                conn.useCaches = false
                conn.setRequestProperty("Cache-Control", "no-cache")
                val input = conn.inputStream
                while (!stopRequested) {
                    val n = input.read(buffer)
                    // The stream ended: a new connection carries on.
                    if (n < 0) break
                    downloadedBytes += n
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastReport > reportIntervalMs) {
                        // The lock serializes all workers sharing result, so samples and
                        // lastReportTime change together.
                        synchronized(result) {
                            result.downloadSamples.add(Pair(now, downloadedBytes))
                            if (now - result.lastReportTime >= result.reportInterval) {
                                result.lastReportTime = now
                                result.report()
                            }
                        }
                        // Each sample holds only the bytes since the previous one. For example,
                        // 50,000 bytes read over 120 ms are recorded as (now, 50000), and counting
                        // restarts at 0.
                        downloadedBytes = 0L
                        lastReport = now
                    }
                    if (now - start >= timeLimit) stopRequested = true
                }
            } catch (e: Exception) {
                // Any failure ends this worker for good instead of reconnecting.
                stopRequested = true
            } finally {
                conn?.disconnect()
            }
        }
        finished = true
    }
}
