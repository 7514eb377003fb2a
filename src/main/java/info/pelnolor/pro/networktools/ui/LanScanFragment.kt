/*
 * Scans the /24 network around the device's DHCP address. The fragment passes hint 0 to
 * NetworkToolFragment, so there is no host input and the run button calls scanNetwork directly.
 * That method shows the subnet and probes all 254 addresses concurrently on the IO dispatcher. It
 * then adds one section of the answering hosts, listing this device first. Any exception it throws
 * reaches showError through the base class.
 */
package info.pelnolor.pro.networktools.ui

import android.content.Context
import android.net.wifi.WifiManager
import android.widget.LinearLayout
import app.coroutines.ScanColorProvider
import app.meter.UiTaskCoroutine
import info.pelnolor.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.net.InetAddress

/**
 * Scans the Wi-Fi subnet (the device's DHCP address, hosts .1 to .254) and lists the
 * addresses that answer.
 */
class LanScanFragment : NetworkToolFragment(0) {

    /**
     * The colours resolve on first use, after the fragment has a context.
     */
    private val colorHost = lazy(ScanColorProvider(this, 0))
    private val colorSelf = lazy(ScanColorProvider(this, 1))

    override suspend fun runTool(host: String) = scanNetwork()

    override suspend fun showError(e: Exception) {
        UiTaskCoroutine(3, this, e).run()
    }

    /** Probes every address of subnet.1-254, as the range row says, and lists those that answer, this device first. */
    private suspend fun scanNetwork() {
        val wifi = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcp = wifi.dhcpInfo
        // DhcpInfo holds addresses with the first octet in the lowest byte.
        val own = Integer.reverseBytes(dhcp?.ipAddress ?: 0)
        if (own == 0) throw IllegalStateException(getString(R.string.netinfo_no_wifi))
        // ushr keeps a top octet of 128 or more, such as 192, from printing as a negative number.
        val subnet = "${own ushr 24}.${(own shr 16) and 255}.${(own shr 8) and 255}"
        UiTaskCoroutine(2, this, subnet).run()

        // Masking clears the last octet. For example, 0xC0A80117 becomes 0xC0A80100, and OR-ing
        // with 5 gives 192.168.1.5.
        val candidates = (1..254).map { (own and -0x100) or it }
        // coroutineScope waits for every probe. An exception in one probe cancels the others and
        // propagates.
        val answering = coroutineScope {
            candidates.map { address ->
                async(Dispatchers.IO) {
                    val bytes = byteArrayOf((address ushr 24).toByte(), (address shr 16).toByte(), (address shr 8).toByte(), address.toByte())
                    // The device's own address counts without a probe.
                    if (address == own || InetAddress.getByAddress(bytes).isReachable(PROBE_TIMEOUT_MS)) address else null
                }
            }.awaitAll().filterNotNull()
        }
        addSection(getString(R.string.lan_section_hosts)) { ll ->
            for (address in answering.sortedBy { if (it == own) -1 else it and 255 }) {
                val text = "$subnet.${address and 255}" + if (address == own) "  (" + getString(R.string.lan_this_device) + ")" else ""
                addStatusRow(this, ll, (if (address == own) colorSelf else colorHost).value as Int, text)
            }
        }
    }

    companion object {
        /**
         * The time limit for each probe. The probes wait in parallel, bounded by the IO
         * dispatcher's thread limit.
         */
        private const val PROBE_TIMEOUT_MS = 500

        @JvmStatic
        fun addDetailRow(f: LanScanFragment, container: LinearLayout, key: String, value: String) =
            addKeyValueRow(f, container, key, value)
    }
}
