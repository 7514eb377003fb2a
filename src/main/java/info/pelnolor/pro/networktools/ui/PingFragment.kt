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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.coroutines.PingAddressUpdater
import app.coroutines.PingColorProvider
import app.coroutines.PingLatencyUpdater
import app.coroutines.PingStartCoroutine
import app.coroutines.ResultSectionRenderer
import app.meter.UiTaskCoroutine
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Pings a host with the system `ping`: the resolved address, one row per reply coloured by its
 * round-trip time, then the summary and the round-trip statistics.
 */
class PingFragment : Fragment() {

    private lateinit var inputHost: EditText
    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    lateinit var resultsContainer: LinearLayout
    private var job: Job? = null

    private val colorGood = lazy(PingColorProvider(this, 0))
    private val colorWarning = lazy(PingColorProvider(this, 1))
    private val colorBad = lazy(PingColorProvider(this, 2))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_network_tool, container, false)
        inputHost = view.findViewById(R.id.et_target_host)!!
        btnRun = view.findViewById(R.id.btn_run_check)!!
        progress = view.findViewById(R.id.progress_bar)!!
        resultsContainer = view.findViewById(R.id.ll_results_container)!!
        inputHost.setHint(R.string.ping_hint)
        btnRun.setText(R.string.tool_run)
        btnRun.setOnClickListener { startPing() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    private fun startPing() {
        val host = inputHost.text?.toString()?.trim() ?: ""
        if (host.isEmpty()) {
            inputHost.error = getString(R.string.error_invalid_host)
            return
        }
        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        btnRun.text = getString(R.string.btn_pause_scan)
        job = lifecycleScope.launch {
            try {
                runPing(host)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                UiTaskCoroutine(9, this@PingFragment, e).run()
            }
            onMain(PingStartCoroutine(this@PingFragment, null, 1))
        }
    }

    /** Adds a titled card whose rows [fill] writes. */
    fun addSection(title: String, fill: (LinearLayout) -> Any?) {
        val section = layoutInflater.inflate(R.layout.item_result_section, resultsContainer, false)
        section.findViewById<TextView>(R.id.tv_section_title)!!.text = title
        fill(section.findViewById(R.id.ll_section_container)!!)
        resultsContainer.addView(section)
    }

    /**
     * Runs `ping -c 4` and shows its output as it arrives. A host that ping cannot resolve or
     * reach prints no "PING" header, and its message is thrown.
     */
    private suspend fun runPing(host: String) {
        val replies = MutableList<Double?>(COUNT) { null }
        val output = StringBuilder()
        var headerSeen = false
        val holder = Ref.ObjectRef<String>()
        withContext(Dispatchers.IO) {
            val process = ProcessBuilder("ping", "-c", COUNT.toString(), "-W", "2", host)
                .redirectErrorStream(true).start()
            var statistics = false
            process.inputStream.bufferedReader().use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    output.appendLine(line)
                    val header = HEADER.find(line)
                    val reply = REPLY.find(line)
                    when {
                        header != null && !headerSeen -> {
                            headerSeen = true
                            withContext(Dispatchers.Main) {
                                addSection(getString(R.string.nt_tool_ping), ResultSectionRenderer(this@PingFragment, host, header, 2))
                            }
                            onMain(PingStartCoroutine(this@PingFragment, null, 0))
                        }
                        reply != null -> {
                            val seq = reply.groupValues[1].toInt()
                            val ms = reply.groupValues[2].toDouble()
                            if (seq in 1..COUNT) replies[seq - 1] = ms
                            // The same bands as the traceroute hop colours: under 20 ms good,
                            // under 100 ms warning, slower bad.
                            val color = (if (ms < 20) colorGood else if (ms < 100) colorWarning else colorBad).value as Int
                            onMain(PingLatencyUpdater(this@PingFragment, color, seq, ms, null))
                        }
                        line.startsWith("---") -> statistics = true
                        headerSeen && !statistics && line.isNotBlank() -> {
                            // Any other line, such as "Destination Host Unreachable".
                            holder.element = line
                            onMain(PingAddressUpdater(this@PingFragment, holder, null, 0))
                        }
                    }
                }
            }
            process.waitFor()
        }
        if (!headerSeen) throw IOException(output.toString().trim())
        UiTaskCoroutine(8, this, replies).run()
    }

    companion object {
        private const val COUNT = 4
        private val HEADER = Regex("^PING \\S+ \\(([0-9a-fA-F:.]+)\\)")
        private val REPLY = Regex("icmp_seq=(\\d+).*time=([0-9.]+)")

        @Suppress("UNCHECKED_CAST")
        private suspend fun onMain(block: Any) {
            withContext(Dispatchers.Main, block as suspend CoroutineScope.() -> Any?)
        }

        @JvmStatic
        fun addKeyValueRow(f: PingFragment, container: LinearLayout, key: String, value: String) {
            val row = f.layoutInflater.inflate(R.layout.item_result_detail, container, false)
            row.findViewById<TextView>(R.id.tv_detail_key)!!.text = key
            row.findViewById<TextView>(R.id.tv_detail_value)!!.text = value
            container.addView(row)
        }

        @JvmStatic
        fun addStatusRow(f: PingFragment, container: LinearLayout, color: Int, text: String) {
            val row = f.layoutInflater.inflate(R.layout.item_result_bar, container, false)
            row.findViewById<View>(R.id.v_status_dot)!!.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
            }
            row.findViewById<TextView>(R.id.tv_text)!!.text = text
            row.findViewById<View>(R.id.iv_download)!!.visibility = View.GONE
            container.addView(row)
        }

        /** Colour of a non-reply line (the warning colour). */
        @JvmStatic
        fun getInterval(f: PingFragment): Int = f.colorWarning.value as Int
    }
}
