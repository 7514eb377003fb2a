/*
 * Looks up DNS records for a host the user types and shows each result as a titled section of rows
 * under a results list. A tap on the run button or an editor action reaches startLookup through
 * listener objects that are given this fragment. startLookup checks the input, clears old results,
 * sets the resolver and launches runLookup in the fragment's lifecycle scope. runLookup runs each
 * query on the IO dispatcher and each view update on the main dispatcher, one after another, so
 * sections appear in query order. The row helpers build on the views that onCreateView binds, so
 * they need that call to have run first.
 */
package info.pelnolor.pro.networktools.ui

import app.coroutines.DetailScreenUpdater
import app.coroutines.DnsLookupColor
import app.coroutines.DnsMessageAction
import app.coroutines.DnsRecordQuery
import app.coroutines.DnsReportAction
import app.coroutines.FragmentEditorActionListener
import app.coroutines.ToolProgressReset
import app.coroutines.queryDns
import lookup.HostRecordsAction
import app.netinfo.DnsRecord
import app.netinfo.DnsResolver
import listeners.ClickListener
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DnsLookupFragment : Fragment() {

    private var lookupJob: Job? = null
    private lateinit var inputHost: EditText
    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    private lateinit var resultsContainer: LinearLayout

    /**
     * Each color is resolved once, on first read, and then cached for the fragment's lifetime; the
     * integer is passed to DnsLookupColor as it stands.
     */
    val colorError by lazy { DnsLookupColor(this,2).resolveColor() }
    val colorGood by lazy { DnsLookupColor(this,0).resolveColor() }
    val colorWarning by lazy { DnsLookupColor(this,1).resolveColor() }
    val colorNeutral by lazy { DnsLookupColor(this,3).resolveColor() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The lateinit views are bound here, and any helper below that runs before this call
        // throws.
        val view = inflater.inflate(R.layout.fragment_net_dns_lookup, container, false)
        inputHost = view.findViewById(R.id.etLookupInput)
        btnRun = view.findViewById(R.id.btnRunLookup)
        progress = view.findViewById(R.id.pbLookup)
        resultsContainer = view.findViewById(R.id.llResults)


        inputHost.setOnEditorActionListener(FragmentEditorActionListener(this))

        btnRun.setOnClickListener(ClickListener(this))

        return view
    }

    /**
     * lifecycleScope lives as long as the fragment, not its view, so the running lookup is
     * cancelled here before it can write to views that are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lookupJob?.cancel()
    }

    fun startLookup() {
        // A null text becomes an empty string, and trimming makes input that is only whitespace
        // count as empty.
        val host = inputHost.text?.toString()?.trim() ?: ""
        if (host.isEmpty()) {
            inputHost.error = getString(R.string.logic_net_no_host_error)
            return
        }
        // Removing the last run's sections first keeps results from two runs from mixing.
        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        btnRun.text = getString(R.string.logic_main_loading)
        // The resolver (host:port) is a setting, 8.8.8.8:53 unless set.
        DnsResolver.server = requireContext().getSharedPreferences("PREFERENCE", 0)
            .getString("dns_server", null) ?: "8.8.8.8:53"

        // The job is kept so onDestroyView, or a new run, can cancel it.
        lookupJob?.cancel()
        lookupJob = lifecycleScope.launch {
            runLookup(this@DnsLookupFragment, host)
        }
    }
    // Queries one record type off the main thread, then shows the result (or error) on the main thread.
    suspend fun queryRecord(host: String, type: Int, label: String): List<DnsRecord> {
        // queryDns returns a pair: the records, plus an error value that is passed on to
        // DetailScreenUpdater along with the label.
        val (records, error) = withContext(Dispatchers.IO) { queryDns(host, type) }
        withContext(Dispatchers.Main, body<Unit>(DetailScreenUpdater(this@DnsLookupFragment, label, records, error, null)))
        @Suppress("UNCHECKED_CAST")
        return records as List<DnsRecord>
    }
    /**
     * The section is inflated with resultsContainer as parent only for its layout params. It is
     * filled by populate and added to the list afterward, so a half-built section is never
     * attached.
     */
    fun addSection(title: String, populate: (LinearLayout) -> Any?) {
        val sectionView: View = layoutInflater.inflate(R.layout.item_net_dns_result, resultsContainer, false)
        sectionView.findViewById<TextView>(R.id.tvSectionTitle).text = title
        populate(sectionView.findViewById(R.id.llSectionRows))
        resultsContainer.addView(sectionView)
    }
    fun addRecordRow(container: LinearLayout, key: String, value: String) {
        val row: View = layoutInflater.inflate(R.layout.item_net_dns_record, container, false)
        row.findViewById<TextView>(R.id.tvRecordKey).text = key
        row.findViewById<TextView>(R.id.tvRecordValue).text = value
        container.addView(row)
    }
    /**
     * Each call creates a new oval drawable, so rows never share a badge background and tinting
     * one row leaves the others unchanged.
     */
    fun addStatusRow(container: LinearLayout, color: Int, badgeText: String, value: String) {
        val row = layoutInflater.inflate(R.layout.item_net_dns_tls_row, container, false)

        val badge = row.findViewById<View>(R.id.viewStatusBadge)
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        badge.background = drawable
        row.findViewById<TextView>(R.id.tvTlsKey).text = badgeText
        row.findViewById<TextView>(R.id.tvTlsValue).apply {
            text = value
            // When value is empty the value view is GONE, so the row shows only the badge and its
            // text.
            visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }
        container.addView(row)
    }
    companion object {
        // The steps are suspend lambda classes (SuspendLambda + Function2); this hands one to withContext.
        @Suppress("UNCHECKED_CAST")
        private fun <T> body(lambda: Any) = lambda as suspend CoroutineScope.() -> T

        /**
         * Each withContext is a suspension point, so cancelling lookupJob stops the sequence
         * between steps. The report and the progress reset run only if every step before them
         * finishes.
         */
        suspend fun runLookup(fragment: DnsLookupFragment, input: String) {

            // Strip the scheme and any path so only the host name is queried
            val host = input.removePrefix("http://").removePrefix("https://").split("/")[0]
            // The numbers are the standard DNS record type codes: 1 for A, 28 for AAAA, 15 for MX,
            // 2 for NS, 5 for CNAME and 6 for SOA.
            val aRecords = fragment.queryRecord(host, 1, "A (IPv4)")
            val aaaaRecords = fragment.queryRecord(host, 28, "AAAA (IPv6)")
            val mxRecords = fragment.queryRecord(host, 15, "MX (Mail)")
            val nsRecords = fragment.queryRecord(host, 2, "NS (Nameservers)")
            fragment.queryRecord(host, 5, "CNAME")
            fragment.queryRecord(host, 6, "SOA")

            val wwwRecords = withContext(Dispatchers.IO, body<List<DnsRecord>>(DnsRecordQuery(host, null, 3)))

            withContext(Dispatchers.Main, body<Unit>(HostRecordsAction(fragment, host, wwwRecords, null)))

            val txtRecords = withContext(Dispatchers.IO, body<List<DnsRecord>>(DnsRecordQuery(host, null, 2)))
            // The first TXT record whose data starts with "v=spf1" is taken as the SPF record. If
            // there is none, spfText is null.
            val spfText = txtRecords.firstOrNull { it.data.startsWith("v=spf1") }?.data

            withContext(Dispatchers.Main, body<Unit>(DnsMessageAction(fragment, txtRecords, null, 0)))

            var dkimFound = false
            val dkimRecords = withContext(Dispatchers.IO, body<List<Pair<String, String>>>(DnsRecordQuery(host, null, 0)))
            // dkimFound is true as soon as the query returns at least one pair.
            dkimFound = dkimRecords.isNotEmpty()

            withContext(Dispatchers.Main, body<Unit>(DnsMessageAction(fragment, dkimRecords, null, 1)))

            val dmarcRecords = withContext(Dispatchers.IO, body<List<DnsRecord>>(DnsRecordQuery(host, null, 1)))
            // Only the first record's data is used, and it is null when the list is empty.
            val dmarcText = dmarcRecords.firstOrNull()?.data

            withContext(Dispatchers.Main, body<Unit>(DnsMessageAction(fragment, dmarcRecords, null, 2)))
            // The report is given the results collected in the steps above, so it has to run after
            // all of them.
            withContext(Dispatchers.Main, body<Unit>(
                DnsReportAction(fragment,host, aRecords, aaaaRecords, mxRecords, nsRecords, wwwRecords, spfText, Ref.BooleanRef().also { it.element = dkimFound }, dmarcText, null)))
            withContext(Dispatchers.Main, body<Unit>(ToolProgressReset(fragment, null, 0)))

        }

    }


}
