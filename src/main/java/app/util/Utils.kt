/*
 * Measures HTTP round-trip time to a speed-test server.
 */
package app.util

import app.speedtest.ServerEntry
import java.net.HttpURLConnection
import java.net.URL

object Utils {
    /** Round trip of one small HTTP request to the speed-test server, in ms (rounded up); -1 when it fails. */
    @JvmStatic
    fun ping(server: ServerEntry, useHttps: Boolean): Long {
        val port = if (useHttps) server.httpsPort else server.port
        val scheme = if (useHttps) "https" else "http"
        return try {
            // The clock starts before the connection opens, so the result also covers connect, any
            // TLS handshake and reading the whole body. The expression below rounds up: 1,000,001
            // ns gives 2 ms and exactly 1,000,000 ns gives 1 ms.
            val start = System.nanoTime()
            val conn = URL("$scheme://${server.host}:$port/ping").openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            conn.useCaches = false
            conn.inputStream.use { it.readBytes() }
            conn.disconnect()
            (System.nanoTime() - start + 999_999) / 1_000_000
        } catch (e: Exception) {
            -1L
        }
    }
}
