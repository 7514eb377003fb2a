/*
 * Fetches network data over HTTP, with the constructor's variant choosing what is fetched. Variant
 * 0 sends the device locale and the current time to a server-list endpoint and parses the reply
 * into a ServerListResult. Variant 1 parses a public IPv4 reply into an IpResult, and any other
 * value does the same for IPv6. Each branch catches every exception and returns an empty result,
 * so callers must check for empty servers or a null ip. fetch blocks on network I/O; the shown
 * caller runs it on Dispatchers.IO.
 */
package app.meter

import app.coroutines.IpResult
import android.content.Context
import app.speedtest.ServerListResult
import info.pelnolor.pro.networktools.ui.NetworkInfoFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

// The addresses are read from the "PREFERENCE" settings; each key's default is the address the code gives.
internal class IpInfoFetcher(private val variant: Int, private val context: Context) {
    /**
     * Returns Any, so callers cast it: ServerListResult for variant 0 and IpResult for the other
     * variants.
     */
    fun fetch(): Any {
        return when (variant) {
            0 -> {
                try {
                    // Seconds since the epoch, sent as app_time.
                    val timestamp = System.currentTimeMillis() / 1000L
                    val language = Locale.getDefault().language
                    // Lowercasing uses Locale.ROOT so the result does not depend on the default
                    // locale's case rules.
                    val country = Locale.getDefault().country.lowercase(Locale.ROOT)
                    val params = "&app_version=907&app_hash=0&app_time=$timestamp&app_id=info.pelnolor.pro&d_l=$language&d_c=$country"
                    val listUrl = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                        .getString("speedtest_list_url", "https://api.speedhost.example/android/api_v5.php")
                    // The stored URL gets "?t=initRequest" appended, and params starts with "&" so
                    // it follows that query.
                    val conn = URL("$listUrl?t=initRequest$params").openConnection() as HttpURLConnection
                    // With both timeouts at 10 seconds, a server that does not answer ends in the
                    // catch with an empty result.
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    conn.requestMethod = "GET"
                    // The reader is closed and the connection dropped also when reading fails.
                    val text = try {
                        BufferedReader(InputStreamReader(conn.inputStream)).use { reader -> reader.readText() }
                    } finally {
                        conn.disconnect()
                    }
                    text.parseServerList()
                } catch (_: Exception) {
                    // An empty server list with https false; MeterTestLoader shows an error when
                    // the list is empty.
                    ServerListResult(null, emptyList(), "", "", false)
                }
            }
            1 -> {
                try {
                    val text = URL(context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                        .getString("public_ipv4_url", "https://api.iphost.example/ip.php")).readText()
                    NetworkInfoFragment.parseHostInfo(text)
                } catch (_: Exception) {
                    IpResult(null, null)
                }
            }
            else -> {
                try {
                    val text = URL(context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                        .getString("public_ipv6_url", "https://apiv6.iphost.example/ip.php")).readText()
                    val result = NetworkInfoFragment.parseHostInfo(text)
                    val ip = result.ip
                    // Only an IPv6 address counts as a result here
                    if (ip != null && ip.contains(":")) result else IpResult(null, null)
                } catch (_: Exception) {
                    IpResult(null, null)
                }
            }
        }
    }
}
