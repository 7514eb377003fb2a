/*
 * Traces the network path to a host. startTrace checks the input, clears old results, cancels any
 * running trace and launches a coroutine that passes this fragment and the host text to
 * runTraceroute. traceRoute resolves the host, then probes TTL 1 up to 30 by running the system
 * ping with that TTL on the IO dispatcher, parses the replying address and round-trip time, and
 * adds one colored hop row on the main thread. It stops early when the reply comes from the target
 * or the coroutine is cancelled, then appends a summary section. handleTracerouteError and
 * resetTracerouteUi expose the error report and the progress and button reset.
 */
package info.pelnolor.pro.networktools.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coroutines.runTraceroute
import app.meter.UiTaskCoroutine
import java.net.InetAddress
import kotlin.coroutines.coroutineContext

class TracerouteFragment : Fragment() {

    private lateinit var inputHost: EditText
    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    lateinit var resultsContainer: LinearLayout
    private var job: Job? = null

    val colorSecure by lazy { ContextCompat.getColor(requireContext(), R.color.test_passed) }
    val colorWarning by lazy { ContextCompat.getColor(requireContext(), R.color.test_warning) }
    val colorDanger by lazy { ContextCompat.getColor(requireContext(), R.color.test_failed) }
    val colorNeutral by lazy { ContextCompat.getColor(requireContext(), R.color.text_secondary) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_network_tool, container, false)

        inputHost = view.findViewById(R.id.et_target_host)
        btnRun = view.findViewById(R.id.btn_run_check)
        progress = view.findViewById(R.id.progress_bar)
        resultsContainer = view.findViewById(R.id.ll_results_container)

        inputHost.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                startTrace()
                true
            } else false
        }
        btnRun.setOnClickListener { startTrace() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope outlives the view, so the trace is cancelled here to keep it from writing
        // into destroyed views.
        job?.cancel()
    }

    private fun startTrace() {
        val hostText = inputHost.text?.toString()?.trim() ?: ""
        if (hostText.isEmpty()) {
            inputHost.error = getString(R.string.error_invalid_host)
            return
        }

        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        // startTrace never restores progress or the button itself; resetTracerouteUi does that.
        btnRun.text = getString(R.string.btn_pause_scan)

        // A trace still running is cancelled, so two traces never write rows at once.
        job?.cancel()
        job = lifecycleScope.launch {
            runTraceroute(this@TracerouteFragment, hostText)
        }
    }

    /** An unknown host or a failing `ping` ends the trace with an error section. */
    fun handleTracerouteError(error: Exception) {
        UiTaskCoroutine(13, this, error).run()
    }

    fun resetTracerouteUi() {
        // This hides the spinner and restores the start label that startTrace replaced with the
        // pause label.
        progress.visibility = View.GONE
        btnRun.text = getString(R.string.btn_start_scan)
    }

    fun addResultSection(title: String, populateContainer: (LinearLayout) -> Any?) {
        val sectionView = layoutInflater.inflate(R.layout.item_result_section, resultsContainer, false)
        sectionView.findViewById<TextView>(R.id.tv_section_title).text = title

        val llContainer = sectionView.findViewById<LinearLayout>(R.id.ll_section_container)
        populateContainer(llContainer)

        resultsContainer.addView(sectionView)
    }

    fun addDetailRow(container: LinearLayout, key: String, value: String) {
        val rowView = layoutInflater.inflate(R.layout.item_result_detail, container, false)
        rowView.findViewById<TextView>(R.id.tv_detail_key).text = key
        rowView.findViewById<TextView>(R.id.tv_detail_value).text = value
        container.addView(rowView)
    }

    fun addHopRow(container: LinearLayout, statusColor: Int, text: String) {
        val rowView = layoutInflater.inflate(R.layout.item_result_bar, container, false)

        val dot = rowView.findViewById<View>(R.id.v_status_dot)
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(statusColor)
        }

        rowView.findViewById<TextView>(R.id.tv_text).text = text

        // Hide the download icon
        rowView.findViewById<View>(R.id.iv_download).visibility = View.GONE

        container.addView(rowView)
    }

    suspend fun traceRoute(host: String) {
        // getByName throws UnknownHostException for a name that does not resolve, and a literal
        // address needs no lookup.
        val targetIp = withContext(Dispatchers.IO) { InetAddress.getByName(host).hostAddress!! }

        withContext(Dispatchers.Main) {
            // This row goes straight into resultsContainer, above every hop row, not inside a
            // section.
            addDetailRow(resultsContainer, host, targetIp)
        }

        var finalHopNumber = 0
        var targetReached = false

        for (ttl in 1..30) {
            // Cancellation is checked before each probe, so a cancelled trace starts no new ping
            // process.
            if (!coroutineContext.isActive) break

            // Probe one hop by pinging the target with a limited TTL
            val hopData = withContext(Dispatchers.IO) {
                // One packet (-c 1), numeric addresses (-n), a one-second wait (-W 1), TTL set by
                // -t. Stderr is merged so a single stream holds all output.
                val process = ProcessBuilder("ping", "-n", "-c", "1", "-W", "1", "-t", ttl.toString(), host)
                    .redirectErrorStream(true)
                    .start()
                // The output is read to the end before waitFor, so ping cannot block on a full
                // output pipe.
                val output = process.inputStream.bufferedReader().use { reader -> reader.readText() }
                process.waitFor()
                val ip = Regex("(?i)from ([0-9.]+)").find(output)?.groupValues?.get(1)
                // rtt is null when the output has no "time=" field, and the row then shows no
                // time.
                val time = Regex("time=([0-9.]+)").find(output)?.groupValues?.get(1)
                Pair(ip, time)
            }
            val hopIp = hopData.first
            val rtt = hopData.second
            // This holds the last TTL probed, which the summary reports as the hop count.
            finalHopNumber = ttl

            withContext(Dispatchers.Main) {
                val hopText = if (hopIp != null) {
                    "$ttl      $hopIp         ${rtt?.let { "${it}ms" } ?: ""}"
                } else {
                    "$ttl      *              No response"
                }

                // No reply gets warning, and private addresses (10/8, 172.16/12, 192.168/16) get
                // neutral. Any other responding hop gets secure.
                val color = when {
                    hopIp == null -> colorWarning
                    hopIp.startsWith("10.") || hopIp.startsWith("192.168.") -> colorNeutral
                    hopIp.startsWith("172.") && hopIp.split(".")[1].toIntOrNull() in 16..31 -> colorNeutral
                    else -> colorSecure
                }

                addHopRow(resultsContainer, color, hopText)
            }

            // The textual addresses are compared, so the loop ends only when the reply address
            // equals the resolved target exactly.
            if (hopIp == targetIp) {
                targetReached = true
                break
            }
        }

        // The summary is added even after an early stop; if the first probe never ran, the hop
        // count is 0.
        withContext(Dispatchers.Main) {
            addResultSection(getString(R.string.traceroute_header)) {
                addHopRow(it, colorNeutral,
                    getString(R.string.traceroute_summary_target_ip, targetIp))
                addHopRow(it, colorNeutral,
                    getString(R.string.traceroute_summary_target_host, host))
                addHopRow(it, colorNeutral,
                    getString(R.string.traceroute_summary_max_hops, finalHopNumber))
                // If the trace ends at 30 hops without a reply from the target, reached is false
                // and the row is marked as danger.
                addHopRow(it, if (targetReached) colorSecure else colorDanger,
                    getString(R.string.traceroute_summary_reached, targetReached))
            }
        }
    }
}
