/*
 * Uploads zero-filled 8192-byte blocks to the server in one fixed-length streaming POST and feeds
 * the byte counts into the shared test state. The owning task sets stopRequested and polls
 * finished.
 */
package app.speedtest

import android.os.SystemClock
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL

class UploadThread(
    val server: ServerEntry,
    val useHttps: Boolean,
    val index: Int,
    val result: SpeedTestState,
    val timeLimit: Int,
) : Thread() {
    /**
     * Written by the task, by the time limit and by any failure, and read across threads, so it is
     * volatile.
     */
    @Volatile var stopRequested = false
    @Volatile var finished = false
    val reportIntervalMs = 100L

    override fun run() {
        val port = if (useHttps) server.httpsPort else server.port
        val scheme = if (useHttps) "https" else "http"
        val url = "$scheme://${server.host}:$port/upload-$index"
        val bufferSize = 8192
        val buffer = ByteArray(bufferSize)
        var start = SystemClock.elapsedRealtime()
        var lastReport = start
        var uploadedBytes = 0L

        while (!stopRequested) {
            // Dropped in the finally below, also when a read or write fails.
            var conn: HttpURLConnection? = null
            try {
                conn = URL(url).openConnection() as HttpURLConnection
                val contentLength = 268435456L
                conn.setFixedLengthStreamingMode(contentLength)
                conn.doOutput = true
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.setRequestProperty("Cache-Control", "no-cache")
                conn.setRequestProperty("Origin", "https://www.meter.net")
                conn.useCaches = false
                val out = DataOutputStream(conn.outputStream)
                conn.connect()

                while (!stopRequested) {
                    out.write(buffer, 0, bufferSize)
                    out.flush()
                    uploadedBytes += bufferSize

                    val now = SystemClock.elapsedRealtime()
                    // After each interval, the bytes sent since the last sample become one (time,
                    // bytes) pair and the counter resets, so 13 writes give 106496 bytes.
                    if (now - lastReport > reportIntervalMs) {
                        // The shared lock serialises samples from all upload threads, and report()
                        // runs at most once per reportInterval because lastReportTime is shared.
                        synchronized(result) {
                            result.uploadSamples.add(Pair(now, uploadedBytes))
                            if (now - result.lastReportTime >= result.reportInterval) {
                                result.lastReportTime = now
                                result.report()
                            }
                        }
                        uploadedBytes = 0L
                        lastReport = now
                    }

                    // start is never reassigned, so the limit counts from thread start, including
                    // connection setup.
                    if (now - start >= timeLimit) {
                        stopRequested = true
                    }
                }
            } catch (e: Exception) {
                stopRequested = true
            } finally {
                conn?.disconnect()
            }
        }

        // Set however the thread stopped, so SpeedTestTask can end the phase early.
        finished = true
    }
}
