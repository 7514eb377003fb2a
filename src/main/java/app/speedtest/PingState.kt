/*
 * start runs the download on a new IO scope and publishes progress through two flows: running for
 * the button state and samples for throughput. download opens its own socket bound to the given
 * local address and writes a plain HTTP/1.1 GET by hand. It counts every received byte, headers
 * included, in windows of at least 250 ms for up to 15 s. stop cancels and forgets the current
 * job.
 */
package app.speedtest

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Speed test of the connected Wi-Fi network (connected-network detail screen). start(ip) downloads
 * from the speed-test server over a socket bound to the device's Wi-Fi address, so the test runs
 * over Wi-Fi, and reports the throughput in bytes per second about every 250 ms.
 */
class PingState {
    /** True while a test runs. */
    @JvmField val running = MutableStateFlow(false)
    /** Throughput samples in bytes per second. */
    @JvmField val samples = MutableSharedFlow<Long>(extraBufferCapacity = 64)
    /** Download address; the screen sets it from the "speed_test_url" setting. */
    @JvmField var server = DEFAULT_SERVER
    @Volatile private var job: Job? = null

    fun start(ip: String) {
        running.value = true
        val test = CoroutineScope(Dispatchers.IO).launch {
            try {
                download(ip)
            } catch (e: Exception) {
                // A failed connection or read ends the test; the button returns to its idle label.
            }
        }
        job = test
        // Only the latest test clears the flag; stop() forgets the job it cancels, so a stopped
        // test that ends after the next start cannot end its successor's run.
        test.invokeOnCompletion { if (job === test) running.value = false }
    }

    fun stop() {
        job?.cancel()
        job = null
        running.value = false
    }

    private suspend fun CoroutineScope.download(ip: String) {
        val url = URL(server)
        // URL.port is -1 when the address names no port, so the scheme's default applies, 443 for
        // https.
        val port = if (url.port > 0) url.port else url.defaultPort
        val plain = Socket()
        // Port 0 lets the system pick the local port; only the address is fixed.
        plain.bind(InetSocketAddress(ip, 0))
        plain.connect(InetSocketAddress(url.host, port), 10000)
        // The TLS socket is layered over the already connected plain socket with autoClose true,
        // so closing it closes both.
        val socket = if (url.protocol == "https") SSLSocketFactory.getDefault().let {
            (it as SSLSocketFactory).createSocket(plain, url.host, port, true)
        } else plain
        socket.use {
            it.soTimeout = 10000
            // Connection: close makes the server end the stream, so read returns -1 once the body
            // is done.
            it.getOutputStream().write("GET ${url.file} HTTP/1.1\r\nHost: ${url.host}\r\nConnection: close\r\n\r\n".toByteArray())
            val input = it.getInputStream()
            val buffer = ByteArray(16384)
            val started = System.currentTimeMillis()
            var last = started
            var bytes = 0L
            // Cancellation is noticed only between reads. A blocked read waits up to the 10 s
            // soTimeout and then throws.
            while (isActive && System.currentTimeMillis() - started < TEST_MILLIS) {
                val n = input.read(buffer)
                if (n < 0) break
                bytes += n
                val now = System.currentTimeMillis()
                if (now - last >= 250) {
                    // This is the window's rate in bytes per second: 500,000 bytes in 250 ms gives
                    // 2,000,000.
                    samples.emit(bytes * 1000 / (now - last))
                    bytes = 0
                    last = now
                }
            }
        }
    }

    companion object {
        const val DEFAULT_SERVER = "https://www.meter.net/download-0"
        const val TEST_MILLIS = 15000L
    }
}
