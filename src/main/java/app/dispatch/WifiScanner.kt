/*
 * Starts a Wi-Fi scan for the heat map screen after checking location permission and that Wi-Fi is
 * on. While a scan is in progress, scanning is set, and a main-thread timeout clears it again.
 * Each refusal reports false through callback, while a successful start only arms the timeout.
 */
package app.dispatch

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import info.pelnolor.pro.heatmap.HeatMapActivity

class WifiScanner(val activity: HeatMapActivity) {
    @JvmField val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    @JvmField val results = ArrayList<Any>()
    @JvmField var receiver: WifiScanReceiver? = null
    @JvmField var callback: ((Boolean) -> Unit)? = null
    @JvmField var scanning = false
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var running = false

    // Posted after each started scan as a timeout
    @JvmField val scanRunnable = Runnable { scanning = false }

    /**
     * Returns true only when the platform accepted the scan. Removing the pending timeout first
     * lets a repeated call restart the 15000 ms window, so an earlier timeout cannot clear
     * scanning during the new scan.
     */
    fun startScan(): Boolean {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            callback?.invoke(false)
            return false
        }
        if (!wifiManager.isWifiEnabled) {
            callback?.invoke(false)
            return false
        }
        scanning = false
        handler.removeCallbacks(scanRunnable)
        scanning = true
        @Suppress("DEPRECATION")
        if (!wifiManager.startScan()) {
            scanning = false
            callback?.invoke(false)
            return false
        }
        handler.postDelayed(scanRunnable, 15000L)
        return true
    }
}
