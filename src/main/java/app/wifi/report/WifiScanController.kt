package app.wifi.report

import android.content.Context
import android.net.wifi.WifiManager
import info.pelnolor.pro.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.dispatch.WifiScanReceiver
import wifi.WifiBand
import wifi.WifiNetwork

/**
 * Exposes scan state as read-only StateFlows backed by the mutable fields beside them.
 */
class WifiScanController(@JvmField val activity: MainActivity) {

    @JvmField
    var isRunning = false

    @JvmField
    val wifiManager: WifiManager =
        activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // ── State ────────────────────────────────────────────────────────────────
    @JvmField
    val networksState = MutableStateFlow<List<WifiNetwork>>(emptyList())
    @JvmField
    val networks: StateFlow<List<WifiNetwork>> = networksState

    /** The current connection, published by each scan. */
    @JvmField
    val connectionState = MutableStateFlow<ConnectionInfo?>(null)
    @JvmField
    val connection: StateFlow<ConnectionInfo?> = connectionState

    /**
     * The bands of the last scan; starts with only the 2.4 GHz band.
     */
    @JvmField
    val bandState = MutableStateFlow(setOf(WifiBand.BAND_2_4GHZ))
    @JvmField
    val band: StateFlow<Set<WifiBand>> = bandState

    /** Every network seen since the start, updated in place by each scan. */
    @JvmField
    val history = arrayListOf<WifiNetwork>()

    /**
     * In milliseconds: 10 s.
     */
    @JvmField
    val scanInterval = 10000L

    // ── Scan receiver ────────────────────────────────────────────────────────
    @JvmField
    val scanReceiver = WifiScanReceiver(2, this)

    // ── Helpers ──────────────────────────────────────────────────────────────
    companion object {
        @JvmStatic
        fun intToIpAddress(i: Int): String =
            "${i and 255}.${i shr 8 and 255}.${i shr 16 and 255}.${i shr 24 and 255}"
    }
}
