/*
 * Shows a fixed report that loads itself when the view is created, without using the run button.
 * It writes the local sections first (Wi-Fi link, DHCP, connection capabilities), then runs
 * NetworkInfoLoadAction kind 0 on the main thread. It then fetches the public IPv4 and IPv6
 * results off the main thread, adds them as one card and finishes with action kind 1. The
 * companion formats DhcpInfo and WifiInfo addresses and parses the public-IP reply.
 */
package info.pelnolor.pro.networktools.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.coroutines.IpResult
import app.coroutines.NetworkInfoLoadAction
import app.coroutines.ResultSectionRenderer
import app.meter.IpInfoFetcher
import app.meter.UiTaskCoroutine
import info.pelnolor.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the Wi-Fi link, DHCP, connection type, interface addresses and the public IPv4/IPv6
 * address, loaded when the screen opens.
 */
class NetworkInfoFragment : NetworkToolFragment(0) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The load starts by itself, so there is nothing to press.
        btnRun.visibility = View.GONE
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        // The view's lifecycle scope cancels the load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { loadNetworkInfo() }
        return view
    }

    private suspend fun loadNetworkInfo() {
        val context = requireContext().applicationContext
        // One try covers all three local sections, so a failure in any of them skips the ones
        // after it.
        try {
            val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            UiTaskCoroutine(4, this, wifi.connectionInfo).run()
            UiTaskCoroutine(5, this, wifi.dhcpInfo).run()
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, or no capabilities for it, the connection section is left
            // out.
            connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.let { UiTaskCoroutine(6, this, it).run() }
        } catch (e: Exception) {
            UiTaskCoroutine(7, this, e).run()
        }
        onMain(NetworkInfoLoadAction(this, null, 0))
        // The two fetches run one after the other, so IPv6 starts only once IPv4 has returned.
        val ipv4 = withContext(Dispatchers.IO) { IpInfoFetcher(1, context).fetch() as IpResult }
        val ipv6 = withContext(Dispatchers.IO) { IpInfoFetcher(2, context).fetch() as IpResult }
        // The fragment may have detached during the fetches, and addSection needs its
        // layoutInflater.
        if (isAdded) addResultCard(this, getString(R.string.netinfo_section_public_ip), ResultSectionRenderer(this, ipv4, ipv6, 1))
        onMain(NetworkInfoLoadAction(this, null, 1))
    }

    companion object {
        @JvmStatic
        fun addDetailRow(f: NetworkInfoFragment, container: LinearLayout, key: String, value: String) =
            addKeyValueRow(f, container, key, value)

        @JvmStatic
        fun addResultCard(f: NetworkInfoFragment, title: String, fill: (LinearLayout) -> Any?) = f.addSection(title, fill)

        /** DhcpInfo and WifiInfo keep the first octet in the lowest byte. */
        @JvmStatic
        fun ipv4ToString(f: NetworkInfoFragment, address: Int): String =
            "${address and 255}.${(address shr 8) and 255}.${(address shr 16) and 255}.${address ushr 24}"

        /** Reads the public-IP reply: the address on the first line, its host name on the second. */
        @JvmStatic
        fun parseHostInfo(text: String): IpResult {
            // Blank lines are dropped. A single line gives a null host name, and empty text gives
            // nulls for both.
            val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            return IpResult(lines.getOrNull(0), lines.getOrNull(1))
        }
    }
}
