package app.wifi.report

import android.content.Context
import android.net.wifi.WifiManager
import info.pelnolor.pro.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.dispatch.WifiScanReceiver
import app.wifi.scan.WifiBand
import app.wifi.scan.WifiNetwork

/**
 * Exposes scan state as read-only StateFlows backed by the mutable fields beside them.
 */
class WifiScanController(val activity: MainActivity) {

    var isRunning = false

    val wifiManager: WifiManager =
        activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // ── State ────────────────────────────────────────────────────────────────
    val networks: StateFlow<List<WifiNetwork>> get() = networksState
    val networksState = MutableStateFlow<List<WifiNetwork>>(emptyList())

    val selected: StateFlow<WifiNetwork?> get() = selectedState
    val selectedState = MutableStateFlow<WifiNetwork?>(null)

    val band: StateFlow<Set<WifiBand>> get() = bandState
    /**
     * Starts with only the 2.4 GHz band selected.
     */
    val bandState = MutableStateFlow(setOf(WifiBand.BAND_2_4GHZ))

    val history = arrayListOf<WifiNetwork>()

    /**
     * In milliseconds: 10 s.
     */
    val ScanInterval = 10000L

    // ── Scan task ────────────────────────────────────────────────────────────
    val scanTask = WifiScanReceiver(2, this)

    // ── Helpers ──────────────────────────────────────────────────────────────
    companion object {
        @JvmStatic
        fun intToIpAddress(i: Int): String =
            "${i and 255}.${i shr 8 and 255}.${i shr 16 and 255}.${i shr 24 and 255}"
    }
}
