/*
 * Holds the state shared by the meter screen and its worker threads. The thread lists are
 * CopyOnWriteArrayLists, so stop can walk them while workers are being added. stop cancels the
 * coroutine job and only flags the workers, which leave their read loops at their next check.
 */
package app.speedtest

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import wifi.WifiBand

/**
 * The meter screen's speed-test job: the server choice, the running test and its figures.
 * timeLimit is each phase's length in ms.
 */
class MeterTestState {
    @JvmField @Volatile var running = false
    @JvmField var servers: List<ServerEntry> = emptyList()
    @JvmField var selected: ServerEntry? = null
    /** Auto ("best") mode: ping every server of the list and spread the threads over them. */
    @JvmField var useServerList = false
    @JvmField val primaryCount = 3
    @JvmField val fallbackCount = 5
    @JvmField val result = SpeedTestState()
    @JvmField var testJob: Job? = null
    @JvmField var noWifi = false
    @JvmField var network: NetworkLabel? = null
    @JvmField val downloadThreads: MutableList<DownloadThread> = CopyOnWriteArrayList()
    @JvmField val uploadThreads: MutableList<UploadThread> = CopyOnWriteArrayList()
    @JvmField val downloadThreadCount = 4
    @JvmField val uploadThreadCount = 4
    @JvmField val timeLimit = 10000

    class NetworkLabel(val ssid: String, val bandLabel: String, val bandName: String)

    /** The server for worker thread i. */
    fun server(i: Int): ServerEntry = if (useServerList) servers[i % servers.size] else selected!!

    /** Ends a running test: no result is recorded and the screen goes back to idle. */
    fun stop() {
        // Returns at once when no test runs, so repeated calls do nothing.
        if (!running) return
        running = false
        testJob?.cancel()
        downloadThreads.forEach { it.stopRequested = true }
        uploadThreads.forEach { it.stopRequested = true }
        result.setPhase(TestPhase.IDLE)
    }

    /** Reads the connection that the test runs on, for its history row. */
    fun updateNetwork(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // noWifi is also true with no active network or no capabilities, because only an explicit
        // true counts.
        noWifi = cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true
        val info = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
        val band = WifiBand.bandForFrequency(info.frequency)
        // The platform wraps SSIDs in quotes and reports "<unknown ssid>" when none is available.
        // Both are stripped, which leaves an empty name in the second case.
        network = NetworkLabel(info.ssid.orEmpty().removeSurrounding("\"").removePrefix("<unknown ssid>"), band.label, band.name)
    }
}
