/*
 * Runs one step of either an SSL check or a traceroute, chosen by the variant that the public
 * constructor sets: 0 for SSL, 1 for traceroute. The SSL path casts the slots back to their types
 * and hands a CertificateInfoRenderer to SslCheckFragment.addResultSection under the host name.
 * The traceroute path appends one coloured hop row to the newest result block in
 * TracerouteFragment.resultsContainer. Its DnsRecordQuery runs on Dispatchers.IO.
 */
package app.coroutines

import android.widget.LinearLayout
import info.pelnolor.pro.R
import info.pelnolor.pro.networktools.ui.SslCheckFragment
import info.pelnolor.pro.networktools.ui.TracerouteFragment
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Slots are shared by both variants: for the SSL check `cert` holds the fragment and `f` the
// certificate; for traceroute `f` holds the fragment, `sdf` the RTT text and `detailMode` the hop number.
class NetworkCheckCoroutine private constructor(
    private val variant: Int,
    private var cert: Any?,
    private val host: String?,
    private val f: Any?,
    private val sdf: Any?,
    private var validityDays: Int,
    private val detailMode: Int,
) {
    constructor(
        f: SslCheckFragment, host: String, cert: X509Certificate,
        sdf: SimpleDateFormat, validityDays: Int, detailMode: Int,
    ) : this(0, f, host, cert, sdf, validityDays, detailMode)

    constructor(
        frag: TracerouteFragment, ip: String?, rtt: String?, hop: Int,
    ) : this(1, null, ip, frag, rtt, 0, hop)

    /**
     * Only the traceroute branch suspends. The SSL branch runs entirely in the caller's context.
     */
    suspend fun execute() = if (variant == 0) addCertificateSection() else addTracerouteHop()

    private fun addCertificateSection() {
        // These locals undo the swapped slots, so from here f is the fragment and cert the
        // certificate. host!! holds because the SSL constructor takes a non-null String.
        val f = cert as SslCheckFragment
        val cert = this.f as X509Certificate
        val sdf = sdf as SimpleDateFormat
        val validityDays = validityDays
        val detailMode = detailMode
        SslCheckFragment.addResultSection(f, host!!, CertificateInfoRenderer(f, cert, sdf, validityDays, detailMode))
    }

    private suspend fun addTracerouteHop() {
        val f = f as TracerouteFragment
        val rtt = sdf as String?
        val hop = detailMode
        val colorNeutral = f.colorNeutral
        // Stop before touching views if the fragment is detached. getChildAt returns null when the
        // container has no children, which also ends the call.
        if (!f.isAdded) return
        val lastRow = f.resultsContainer.let { container ->
            container.getChildAt(container.childCount - 1)
        } ?: return
        val rowInner = lastRow.findViewById<LinearLayout>(R.id.trResultsContainer) ?: return
        // In this variant host holds the hop IP. A null IP gets a starred row in neutral colour
        // and no lookup.
        if (host == null) {
            TracerouteFragment.addHopRow(f, rowInner, colorNeutral.value, "$hop.  * * *")
            return
        }
        val reverseDns = withContext(Dispatchers.IO) { DnsRecordQuery(host) }
        val rttStr = rtt?.let { "${it}ms" } ?: "*"
        val rttNum = rtt?.toDoubleOrNull()
        // For example, "45.2" becomes "45.2ms" in warning colour. Values below 20 are secure,
        // while 100 or more and any non-numeric RTT fall to danger. A missing RTT shows "*" in
        // neutral.
        val rowColor = when {
            rtt == null -> colorNeutral.value
            rttNum != null && rttNum < 20.0 -> f.colorSecure.value
            rttNum != null && rttNum < 100.0 -> f.colorWarning.value
            else -> f.colorDanger.value
        }
        val rowText = "$hop.  $host  $rttStr" + if (reverseDns.isNotEmpty()) "  ($reverseDns)" else ""
        TracerouteFragment.addHopRow(f, rowInner, rowColor, rowText)
    }
}
