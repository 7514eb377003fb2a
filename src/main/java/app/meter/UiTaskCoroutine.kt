/*
 * Carries out one UI update or lookup, chosen by an integer kind, with each kind pairing one owner
 * object with one data object. Most network-tool kinds first check that the fragment is still
 * added, then pick a localized section title and pass the payload to UiActionHandler or
 * PingResultRenderer, which the fragment's addSection or addResultSection receives. Kind 0
 * restyles the meter test screen from a TestPhase and records a finished run in a capped history
 * list. Kinds 16 to 18 push network lists into graph and list views, together with the bands
 * MainActivity reports as enabled. Kind 14 and the fallback branch do blocking work and return its
 * result instead of Unit.
 */
package app.meter

import info.pelnolor.pro.R
import android.content.Context
import android.graphics.Color
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.view.View
import app.coroutines.PingResultRenderer
import app.netinfo.UiActionHandler
import info.pelnolor.pro.MainActivity
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment
import info.pelnolor.pro.metertest.ui.MeterTestActivity
import info.pelnolor.pro.networktools.ui.DnsLookupFragment
import info.pelnolor.pro.networktools.ui.LanScanFragment
import info.pelnolor.pro.networktools.ui.NetworkInfoFragment
import info.pelnolor.pro.networktools.ui.PingFragment
import info.pelnolor.pro.networktools.ui.PortScanFragment
import info.pelnolor.pro.networktools.ui.SslCheckFragment
import info.pelnolor.pro.networktools.ui.TracerouteFragment
import info.pelnolor.pro.networktools.ui.WhoisFragment
import info.pelnolor.pro.ui.history.HistoryFragment
import info.pelnolor.pro.ui.list.ListFragment
import info.pelnolor.pro.ui.overview.OverviewFragment
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSession
import app.background.BackgroundStore
import wifi.WifiNetwork
import app.speedtest.TestPhase

/**
 * Runs one UI step chosen by kind; owner and data are cast to the types that branch expects, so a
 * mismatched pair throws ClassCastException. Kind 14 and any kind above 18 return a value;
 * the rest return Unit.
 */
class UiTaskCoroutine(private val kind: Int, private val owner: Any?, private val data: Any?) {
    /**
     * Each branch casts owner and data before any isAdded check, so a wrong pair throws even when
     * the fragment is already detached. Branches that only update views fall through to the shared
     * return of Unit at the end.
     */
    fun run(): Any? {
        when (kind) {
            // Kind 0 expects owner to be the phase just entered and data the MeterTestActivity
            // whose views it updates.
            0 -> {
                val phase = owner as TestPhase
                val activity = data as MeterTestActivity
                when (phase) {
                    // The when over the enum covers every phase, so it always yields a title, and
                    // IDLE clears the title to an empty string.
                    TestPhase.IDLE -> ""
                    TestPhase.PING -> activity.getString(R.string.metertest_ping)
                    TestPhase.DOWNLOAD -> activity.getString(R.string.metertest_download)
                    TestPhase.UPLOAD -> activity.getString(R.string.metertest_upload)
                    TestPhase.DONE -> activity.getString(R.string.metertest_done)
                    TestPhase.ERROR -> activity.getString(R.string.metertest_error)
                }.let { activity.textPhase.text = it }
                // The same button reads Stop while the job runs and Start otherwise, so it acts as
                // a toggle.
                activity.btnStart.text = activity.job.running
                    .let { running: Boolean ->
                        if (running) {
                            activity.getString(R.string.metertest_stop)
                        } else {
                            activity.getString(R.string.metertest_start)
                        }
                    }
                // The progress bar and the server spinner both follow job.running, so a server can
                // be picked only while no test is running.
                activity.progressBar.visibility = if (activity.job.running) View.VISIBLE else View.GONE
                activity.spinnerServer.isEnabled = !activity.job.running

                // These are the colors for finished, running and pending phases, and
                // applyPhaseStyle receives all three together with one state value.
                val colDone = Color.parseColor("#4CAF50")
                val colActive = Color.parseColor("#4FC3F7")
                val colPending = Color.parseColor("#5C6670")
                // State per phase (ping, download, upload): 0 pending, 1 running, 2 finished
                val states = when {
                    phase == TestPhase.PING -> intArrayOf(1, 0, 0)
                    phase == TestPhase.DOWNLOAD -> intArrayOf(2, 1, 0)
                    phase == TestPhase.UPLOAD -> intArrayOf(2, 2, 1)
                    phase == TestPhase.DONE -> intArrayOf(2, 2, 2)
                    phase == TestPhase.ERROR -> intArrayOf(0, 0, 0)
                    else -> intArrayOf(0, 0, 0)
                }
                // For phase DOWNLOAD the states are 2, 1, 0, so ping gets state 2, download gets 1
                // and upload gets 0.
                MeterTestActivity.applyPhaseStyle(activity.phasePing, colDone, colActive, colPending, states[0])
                MeterTestActivity.applyPhaseStyle(activity.phaseDownload, colDone, colActive, colPending, states[1])
                MeterTestActivity.applyPhaseStyle(activity.phaseUpload, colDone, colActive, colPending, states[2])
                // Only DONE records the run, adding a timestamp to testTimes and an entry to
                // history, so runs that end in ERROR leave no trace here.
                if (phase == TestPhase.DONE) {
                    activity.testTimes.add(System.currentTimeMillis())
                    // The label is the no-Wi-Fi text when the job ran without Wi-Fi, otherwise the
                    // band plus the SSID, and "?" when the job has no network.
                    val label = if (activity.job.noWifi) {
                        activity.getString(R.string.metertest_no_wifi)
                    } else activity.job.network?.let { network ->
                        val ssid = network.ssid
                        // When bandLabel is empty, the first two letters of bandName are used
                        // instead, so a bandName of "wifi" gives "WI".
                        val bandStr = network.bandLabel.uppercase().ifEmpty { network.bandName.take(2).uppercase() }
                        // An SSID over 16 characters is cut to 15 plus an ellipsis, so a
                        // 20-character name shows as 16 characters, while a name of exactly 16
                        // stays whole.
                        val ssidPart = if (ssid.length > 16) ssid.take(15) + "\u2026" else ssid
                        // An empty SSID leaves only the band text, with no trailing space.
                        if (ssidPart.isEmpty()) bandStr else "$bandStr $ssidPart"
                    } ?: "?"
                    val results = activity.job.result
                    // Newest entry goes first. Ping is stored as is, while download and upload go
                    // from bytes per second to Mbps, so 12500000 becomes 100.0.
                    activity.history.add(0, HistoryEntry(
                        results.ping.value, results.download.value * 8 / 1000000f,
                        results.upload.value * 8 / 1000000f, label))
                    // History is capped at 20 entries. Because new entries go in at index 0,
                    // removing the last one drops the oldest.
                    if (activity.history.size > 20) activity.history.removeAt(activity.history.size - 1)
                    // A full refresh covers both the insert at the top and any removal at the end.
                    activity.historyAdapter.notifyDataSetChanged()
                }
            }
            // A null exception message becomes "Unknown", and the section title is the fixed word
            // Error rather than a string resource.
            1 -> {
                val fragment = owner as DnsLookupFragment
                val e = data as Exception
                if (fragment.isAdded) {
                    val msg = e.message
                    val name = "Error"
                    fragment.addSection(name, UiActionHandler(fragment, 1, msg ?: "Unknown"))
                }
            }
            // The string in data is passed unchanged to UiActionHandler under the LAN network
            // section title.
            2 -> {
                val fragment = owner as LanScanFragment
                val portSpec = data as String
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.lan_section_network)
                    fragment.addSection(label, UiActionHandler(fragment, 2, portSpec))
                }
            }
            3 -> {
                val fragment = owner as LanScanFragment
                val e = data as Exception
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addSection(label, UiActionHandler(fragment, 3, e))
                }
            }
            // The Wi-Fi section is skipped when the info is missing or networkId is -1, the value
            // WifiInfo reports when no configured network is attached.
            4 -> {
                val wifiInfo = data as WifiInfo?
                val fragment = owner as NetworkInfoFragment
                if (fragment.isAdded && wifiInfo != null && wifiInfo.networkId != -1) {
                    val label = fragment.getString(R.string.netinfo_section_wifi)
                    fragment.addSection(label, UiActionHandler(fragment, 4, wifiInfo))
                }
            }
            5 -> {
                val dhcpInfo = data as DhcpInfo
                val fragment = owner as NetworkInfoFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.netinfo_section_dhcp)
                    fragment.addSection(label, UiActionHandler(fragment, 5, dhcpInfo))
                }
            }
            // Here the handler receives the capabilities first and the fragment last, the reverse
            // of the order used by the neighbouring kinds.
            6 -> {
                val capabilities = data as NetworkCapabilities
                val fragment = owner as NetworkInfoFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.netinfo_section_connection)
                    fragment.addSection(label, UiActionHandler(capabilities, 6, fragment))
                }
            }
            // Kinds 3, 7, 9, 10, 13 and 15 share one pattern: the tool_error title, with the raw
            // exception handed on for display.
            7 -> {
                val e = data as Exception
                val fragment = owner as NetworkInfoFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addSection(label, UiActionHandler(fragment, 7, e))
                }
            }
            // The same result list feeds two sections, summary and statistics, built by two
            // PingResultRenderer constructors that differ only in argument order.
            8 -> {
                val results = data as List<*>
                val fragment = owner as PingFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_summary)
                    fragment.addSection(label, PingResultRenderer(fragment, results))
                    val label2 = fragment.getString(R.string.ping_section_statistics)
                    fragment.addSection(label2, PingResultRenderer(results, fragment))
                }
            }
            9 -> {
                val e = data as Exception
                val fragment = owner as PingFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addSection(label, UiActionHandler(fragment, 8, e))
                }
            }
            10 -> {
                val e = data as Exception
                val fragment = owner as PortScanFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addSection(label, UiActionHandler(fragment, 10, e))
                }
            }
            11 -> {
                val session = data as SSLSession
                val fragment = owner as SslCheckFragment
                // Like the other kinds, a result that arrives after the fragment is detached is dropped.
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.ssl_section_connection)
                    fragment.addResultSection(label, UiActionHandler(fragment, 11, session))
                }
            }
            // SSL failures are turned into text here. The four known exception types get localized
            // messages, and anything else shows as the class name and message, such as
            // "IOException: reset".
            12 -> {
                val e = data as Exception
                val fragment = owner as SslCheckFragment
                if (fragment.isAdded) {
                    val msg = when (e) {
                        is UnknownHostException -> fragment.getString(R.string.ssl_error_unknown_host, e.message ?: "")
                        is SSLHandshakeException -> fragment.getString(R.string.ssl_error_handshake, e.message ?: "")
                        is ConnectException -> fragment.getString(R.string.ssl_error_connect, e.message ?: "")
                        is SocketTimeoutException -> fragment.getString(R.string.ssl_error_timeout)
                        else -> "${e.javaClass.simpleName}: ${e.message}"
                    }
                    // A null message becomes an empty string in the formatted messages but prints
                    // as "null" in the fallback template.
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addResultSection(label, UiActionHandler(fragment, 12, msg))
                }
            }
            13 -> {
                val e = data as Exception
                val fragment = owner as TracerouteFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addResultSection(label, UiActionHandler(fragment, 13, e))
                }
            }
            14 -> {
                val query = data as String
                val fragment = owner as WhoisFragment
                // Blocking lookup against the IANA whois server (setting "whois_server" holds
                // host[:port]); its reply is returned to the caller and nothing is added here.
                val server = fragment.requireContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                    .getString("whois_server", "whois.iana.org") ?: "whois.iana.org"
                // This kind has no isAdded check, and requireContext throws IllegalStateException
                // once the fragment is detached. The call runs on whatever thread invoked run.
                return fragment.sendWhoisQuery(server, query)
            }
            15 -> {
                val e = data as Exception
                val fragment = owner as WhoisFragment
                if (fragment.isAdded) {
                    val label = fragment.getString(R.string.tool_error)
                    fragment.addSection(label, UiActionHandler(fragment, 15, e))
                }
            }
            // From kind 16 on, owner holds the list and data holds the fragment, the reverse of
            // kinds 1 to 15.
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val list = owner as List<WifiNetwork>
                val frag = data as HistoryFragment
                val filtered = list.filter { (frag.requireActivity() as MainActivity).enabledBands().contains(it.band) }
                // Only networks whose band is among MainActivity's enabled bands reach the graph.
                // Clearing the selection means no index from the previous list stays selected over
                // the new items.
                frag.graphView.apply { items = filtered; selectedIndices = emptySet<Int>(); invalidate() }
            }
            17 -> {
                val networkList = owner as List<*>
                val fragment = data as ListFragment
                // The list is passed unfiltered, and its elements are not type-checked here.
                fragment.showNetworks(networkList)
            }
            // Unlike kind 16, the graph receives the full list and the enabled band set as
            // separate properties, then redraws.
            18 -> {
                val networks = owner as List<*>
                val overviewFragment = data as OverviewFragment
                val signalGraph = overviewFragment.signalGraph
                val act = overviewFragment.requireActivity()
                val enabledBands = (act as MainActivity).enabledBands()
                @Suppress("UNCHECKED_CAST")
                signalGraph.networks = networks as List<wifi.WifiNetwork>
                signalGraph.bands = enabledBands
                signalGraph.invalidate()
            }
            else -> {
                // This fallback handles every kind outside 0 to 18, negative values included.
                // Owner must still cast to BackgroundStore, although the load goes through the
                // companion function using the fragment's context and sessionId.
                val store = owner as BackgroundStore
                val measureFragment = data as MeasureFragment
                // requireContext throws if the MeasureFragment is not attached, so this kind needs
                // a live fragment.
                return BackgroundStore.loadBackground(measureFragment.requireContext(), measureFragment.sessionId)
            }
        }
        // Every kind except 14 and the fallback reaches this line, since those two return early
        // with their own results.
        return Unit
    }
}
