/*
 * A template for the network tool screens. A subclass passes a hint resource, with 0 meaning no
 * host input, and overrides runTool, showError and optionally finishRun. onCreateView binds the
 * views, and a click goes to startRun. startRun checks the host, clears old results and launches
 * runTool in the fragment's lifecycle scope, cancelling any earlier job. Exceptions go to
 * showError, cancellation excepted, and finishRun follows. onDestroyView cancels the job. Result
 * cards are built by addSection, with static helpers that inflate key/value and status rows.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the ping, port scan, whois, LAN scan and network info screens share: the tool layout with
 * a host input (hidden when [hint] is 0), the run button, progress and results; one run at a time
 * (a new run cancels the last), cancelled with the view; titled result sections with key/value and status rows.
 */
abstract class NetworkToolFragment(private val hint: Int) : Fragment() {

    /**
     * The lateinit views are only valid after onCreateView. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inputHost: EditText
    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    lateinit var resultsContainer: LinearLayout
    /**
     * The only running job. Each start replaces it.
     */
    private var job: Job? = null

    /** The run button's work on the typed host ("" where the screen has no input). */
    protected open suspend fun runTool(host: String) {}

    /** Shows a failure of [runTool]. */
    protected open suspend fun showError(e: Exception) {}

    /** Ends a run: hides the progress and gives the run button its label back. */
    protected open suspend fun finishRun() {
        progress.visibility = View.GONE
        btnRun.text = getString(R.string.tool_run)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_network_tool, container, false)
        // The `!!` fails at once if the layout lacks one of these views.
        inputHost = view.findViewById(R.id.et_target_host)!!
        btnRun = view.findViewById(R.id.btn_run_check)!!
        progress = view.findViewById(R.id.progress_bar)!!
        resultsContainer = view.findViewById(R.id.ll_results_container)!!
        if (hint == 0) inputHost.visibility = View.GONE else inputHost.setHint(hint)
        btnRun.setText(R.string.tool_run)
        btnRun.setOnClickListener { startRun() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    private fun startRun() {
        // Holds "" when the input is hidden.
        val host = inputHost.text?.toString()?.trim() ?: ""
        // Only screens with an input require a host.
        if (hint != 0 && host.isEmpty()) {
            inputHost.error = getString(R.string.error_invalid_host)
            return
        }
        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        // A second click goes through startRun again, which cancels this job and starts a fresh
        // run.
        btnRun.text = getString(R.string.btn_pause_scan)
        // Cancelling first stops two runs from writing into the same container.
        job?.cancel()
        // This is the fragment's scope, not the view's, so onDestroyView cancels the job
        // explicitly.
        job = lifecycleScope.launch {
            try {
                runTool(host)
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancellation from being shown as an error. A cancelled run
                // also skips finishRun.
                throw e
            } catch (e: Exception) {
                showError(e)
            }
            // Reached after success and after a shown error alike.
            finishRun()
        }
    }

    /** Adds a titled card whose rows [fill] writes. */
    fun addSection(title: String, fill: (LinearLayout) -> Any?) {
        // The section is inflated without attaching and added only after fill has written its
        // rows.
        val section = layoutInflater.inflate(R.layout.item_result_section, resultsContainer, false)
        section.findViewById<TextView>(R.id.tv_section_title)!!.text = title
        fill(section.findViewById(R.id.ll_section_container)!!)
        resultsContainer.addView(section)
    }

    companion object {
        /** Runs one of the tools' multi-kind coroutine blocks on the main thread. */
        @Suppress("UNCHECKED_CAST")
        suspend fun onMain(block: Any) {
            // The cast is unchecked: callers must pass a suspend CoroutineScope.() -> Any? block.
            withContext(Dispatchers.Main, block as suspend CoroutineScope.() -> Any?)
        }

        @JvmStatic
        fun addKeyValueRow(f: NetworkToolFragment, container: LinearLayout, key: String, value: String) {
            val row = f.layoutInflater.inflate(R.layout.item_result_detail, container, false)
            row.findViewById<TextView>(R.id.tv_detail_key)!!.text = key
            row.findViewById<TextView>(R.id.tv_detail_value)!!.text = value
            container.addView(row)
        }

        @JvmStatic
        fun addStatusRow(f: NetworkToolFragment, container: LinearLayout, color: Int, text: String) {
            val row = f.layoutInflater.inflate(R.layout.item_result_bar, container, false)
            // Each row gets its own oval drawable, so row colours are never shared.
            row.findViewById<View>(R.id.v_status_dot)!!.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
            }
            row.findViewById<TextView>(R.id.tv_text)!!.text = text
            // Status rows hide the download icon that the row layout carries.
            row.findViewById<View>(R.id.iv_download)!!.visibility = View.GONE
            container.addView(row)
        }
    }
}
