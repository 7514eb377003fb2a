/*
 * Runs one coroutine task for MeterTestActivity, chosen by variant. Variants 0, 2, 3 and 4 and the
 * default collect the job's upload, phase, progress, ping and download flows into UI update tasks.
 * Because they use collectLatest, a new value cancels any update still running for the previous
 * one. Variant 1 loads the server list on the IO dispatcher, fills the server spinner and sets the
 * job's servers and selection. In this code, only variant 1 enables the start button.
 */
package app.meter

import app.speedtest.ServerListResult
import app.speedtest.TestPhase
import info.pelnolor.pro.R
import info.pelnolor.pro.metertest.ui.MeterTestActivity
import android.widget.ArrayAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

// Each variant either collects one of the job's flows into the activity or loads the server list.
internal class MeterTestLoader(private val activity: MeterTestActivity, private val variant: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            // The third MeterUpdateTask argument depends on the flow: 0 for upload, 1 for ping and
            // 2 for download.
            0 -> { activity.job.result.upload.collectLatest(MeterUpdateTask(activity, null, 0) as suspend (Long) -> Unit) }
            1 -> {
                // Variant 0 returns a ServerListResult even when it fails, so this cast holds. The
                // views below are updated after withContext returns to the caller's context.
                val result = withContext(Dispatchers.IO) { IpInfoFetcher(0, activity).fetch() } as ServerListResult
                // A failed fetch also yields an empty list and ends here, so the start button is
                // not enabled by this code.
                if (result.servers.isEmpty()) {
                    activity.textPhase.text = activity.getString(R.string.metertest_error)
                } else {
                    activity.serverList = result.servers
                    activity.useHttps = result.https
                    activity.textServer.text = "${activity.getString(R.string.metertest_city)}${result.city}  ${activity.getString(R.string.metertest_country)}${result.country}"
                    // Spinner position 0 is the "best" entry, so position i (i > 0) matches
                    // serverList[i - 1].
                    val items = mutableListOf(activity.getString(R.string.metertest_best))
                    // A server with an empty name is shown by its city instead.
                    items += activity.serverList.map { if (it.name.isNotEmpty()) "${it.name} (${it.country})" else it.city }
                    val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, items)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    activity.spinnerServer.adapter = adapter
                    activity.spinnerServer.setSelection(0)
                    val job = activity.job
                    // Uses the larger of primaryCount and fallbackCount. For example, primaryCount 3 and
                    // fallbackCount 5 gives the first 5 servers.
                    val count = if (job.primaryCount >= job.fallbackCount) job.primaryCount else job.fallbackCount
                    // take returns the whole list if it is shorter than count.
                    job.servers = activity.serverList.take(count)
                    // useServerList is set only after the server list is assigned.
                    job.useServerList = true
                    job.selected = job.servers.first()
                    // The button is enabled only after servers and selected are set.
                    activity.btnStart.isEnabled = true
                    activity.textPhase.text = ""
                }
            }
            // Each phase value builds a new UiTaskCoroutine with variant 0 and runs it.
            2 -> { activity.job.result.phase.collectLatest { phase: TestPhase -> UiTaskCoroutine(0, phase, activity).run() } }
            3 -> { activity.job.result.progress.collectLatest(ProgressBarUpdateTask(activity, null) as suspend (Float) -> Unit) }
            4 -> { activity.job.result.ping.collectLatest(MeterUpdateTask(activity, null, 1) as suspend (Long) -> Unit) }
            else -> { activity.job.result.download.collectLatest(MeterUpdateTask(activity, null, 2) as suspend (Long) -> Unit) }
        }
    }
}
