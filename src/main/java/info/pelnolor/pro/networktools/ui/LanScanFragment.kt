package info.pelnolor.pro.networktools.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.coroutines.ScanColorProvider
import app.meter.UiTaskCoroutine
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.net.InetAddress

/**
 * Scans the Wi-Fi subnet (the device's DHCP address and netmask, hosts .1 to .254) and lists the
 * addresses that answer.
 */
class LanScanFragment : Fragment() {

    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    lateinit var resultsContainer: LinearLayout
    private var job: Job? = null

    private val colorHost = lazy(ScanColorProvider(this, 0))
    private val colorSelf = lazy(ScanColorProvider(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_network_tool, container, false)
        view.findViewById<View>(R.id.et_target_host)!!.visibility = View.GONE
        btnRun = view.findViewById(R.id.btn_run_check)!!
        progress = view.findViewById(R.id.progress_bar)!!
        resultsContainer = view.findViewById(R.id.ll_results_container)!!
        btnRun.setText(R.string.tool_run)
        btnRun.setOnClickListener { startScan() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    private fun startScan() {
        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        btnRun.text = getString(R.string.btn_pause_scan)
        job = lifecycleScope.launch {
            try {
                scanNetwork()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiTaskCoroutine(3, this@LanScanFragment, e).run()
            }
            progress.visibility = View.GONE
            btnRun.text = getString(R.string.tool_run)
        }
    }

    /** Probes every address of subnet.1-254, as the range row says, and lists those that answer, this device first. */
    private suspend fun scanNetwork() {
        val wifi = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcp = wifi.dhcpInfo
        // DhcpInfo holds addresses with the first octet in the lowest byte.
        val own = Integer.reverseBytes(dhcp?.ipAddress ?: 0)
        if (own == 0) throw IllegalStateException(getString(R.string.netinfo_no_wifi))
        val subnet = "${own ushr 24}.${(own shr 16) and 255}.${(own shr 8) and 255}"
        UiTaskCoroutine(2, this, subnet).run()

        val candidates = (1..254).map { (own and -0x100) or it }
        val answering = coroutineScope {
            candidates.map { address ->
                async(Dispatchers.IO) {
                    val bytes = byteArrayOf((address ushr 24).toByte(), (address shr 16).toByte(), (address shr 8).toByte(), address.toByte())
                    if (address == own || InetAddress.getByAddress(bytes).isReachable(PROBE_TIMEOUT_MS)) address else null
                }
            }.awaitAll().filterNotNull()
        }
        addSection(getString(R.string.lan_section_hosts)) { ll ->
            for (address in answering.sortedBy { if (it == own) -1 else it and 255 }) {
                val text = "$subnet.${address and 255}" + if (address == own) "  (" + getString(R.string.lan_this_device) + ")" else ""
                addHostRow(ll, (if (address == own) colorSelf else colorHost).value as Int, text)
            }
        }
    }

    private fun addHostRow(container: LinearLayout, color: Int, text: String) {
        val row = layoutInflater.inflate(R.layout.item_result_bar, container, false)
        row.findViewById<View>(R.id.v_status_dot)!!.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        row.findViewById<TextView>(R.id.tv_text)!!.text = text
        row.findViewById<View>(R.id.iv_download)!!.visibility = View.GONE
        container.addView(row)
    }

    fun addSection(title: String, fill: (LinearLayout) -> Any?) {
        val section = layoutInflater.inflate(R.layout.item_result_section, resultsContainer, false)
        section.findViewById<TextView>(R.id.tv_section_title)!!.text = title
        fill(section.findViewById(R.id.ll_section_container)!!)
        resultsContainer.addView(section)
    }

    companion object {
        private const val PROBE_TIMEOUT_MS = 500

        @JvmStatic
        fun addDetailRow(f: LanScanFragment, container: LinearLayout, key: String, value: String) {
            val row = f.layoutInflater.inflate(R.layout.item_result_detail, container, false)
            row.findViewById<TextView>(R.id.tv_detail_key)!!.text = key
            row.findViewById<TextView>(R.id.tv_detail_value)!!.text = value
            container.addView(row)
        }
    }
}
