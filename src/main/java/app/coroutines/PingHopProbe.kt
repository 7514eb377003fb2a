package app.coroutines

import info.pelnolor.pro.networktools.ui.TracerouteFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a single ping probe to extract the hop IP and RTT. */
fun pingHop(ttl: Int, host: String): Pair<String?, String?> {
    // Sends one echo with the given TTL, so the reply comes from hop ttl; -W caps the wait at 3
    // seconds.
    val process = Runtime.getRuntime().exec(
        arrayOf("ping", "-c", "1", "-t", ttl.toString(), "-W", "3", host)
    )
    val stdout = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
    val stderr = BufferedReader(InputStreamReader(process.errorStream)).use { it.readText() }
    process.waitFor()
    process.destroy()

    // Intermediate hops report "From <ip>" (usually on stderr); the final hop replies with "bytes from <ip>".
    val hopIp = Regex("From ([\\d.]+)").find(stderr)?.groupValues?.get(1)
        ?: Regex("From ([\\d.]+)").find(stdout)?.groupValues?.get(1)
        ?: Regex("bytes from ([\\d.]+)").find(stdout)?.groupValues?.get(1)

    // Matches "time=12.3" or "time<1", giving "12.3" or "1"; null when no reply line exists.
    val rtt = Regex("time[=<](\\d+\\.?\\d*)").find(stdout)?.groupValues?.get(1)
    return Pair(hopIp, rtt)
}

/** Delegates traceroute to the fragment, ensuring UI cleanup. */
suspend fun runTraceroute(fragment: TracerouteFragment, host: String) {
    try {
        fragment.traceRoute(host)
    } catch (error: Exception) {
        withContext(Dispatchers.Main) {
            fragment.handleTracerouteError(error)
        }
    }
    // Runs after success and after a caught failure.
    withContext(Dispatchers.Main) { fragment.resetTracerouteUi() }
}
