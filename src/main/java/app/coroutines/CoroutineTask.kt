/*
 * Three constructors decide which fields are set, and each entry point reads only its own: run
 * needs a ProjectDetailFragment, invoke() needs a network as well, and invoke(scope) needs a
 * DetailFragment and a view. run loads data off the main thread in three IO steps, writes the
 * results to the fragment's views and then starts one coroutine per network card. Calling an entry
 * point on the wrong form throws on a cast or on a !!.
 */
package app.coroutines

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.heatmap.HeatMapItemList
import app.heatmap.WifiChannelEntity
import app.projectlist.loadAccessPoints
import app.projectlist.countProjectPoints
import app.projectlist.queryProjectSession
import app.wifi.report.ProjectDetailContinuation
import info.pelnolor.pro.MainActivity
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import info.pelnolor.pro.heatmap.view.RunHandView
import info.pelnolor.pro.ui.detail.DetailFragment
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wifi.AccessPointFilter
import wifi.WifiNetwork

/**
 * Detail screen fillers. Kind 15 (run) fills the project detail screen: the session (uiState), its
 * networks (items) with one card each, the point count and the completed switch. The (fragment,
 * network) form (invoke) loads that network's points for its card. Kind 6, launched as a coroutine
 * block, shows the network at the detail fragment's networkIndex in its view, refreshed with every scan.
 */
class CoroutineTask private constructor(
    private val fragment: Fragment, private val network: WifiChannelEntity?, private val view: View?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The form for invoke(): fragment plus network, with view null.
     */
    constructor(fragment: ProjectDetailFragment, network: WifiChannelEntity?) : this(fragment, network, null)

    /**
     * Keeps only the fragment, which must be the one run casts to.
     */
    constructor(fragment: ProjectDetailFragment, completion: Continuation<*>?, kind: Int) : this(fragment, null, null)

    /**
     * Keeps the fragment and view for invoke(scope); network stays null.
     */
    constructor(fragment: DetailFragment, view: View, completion: Continuation<*>?, kind: Int) : this(fragment, null, view)

    /**
     * Throws NullPointerException when the task was built without a network, and
     * ClassCastException outside a HeatMapActivity.
     */
    suspend operator fun invoke(): HeatMapItemList =
        (fragment.requireActivity() as HeatMapActivity).repository.loadPoints(network!!.id)

    /**
     * collect suspends for as long as the flow emits, redrawing the view on each emission, until
     * the collecting coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val df = fragment as DetailFragment
        (df.requireActivity() as MainActivity).viewModel.networks.collect { showNetwork(df, it) }
    }

    private fun showNetwork(df: DetailFragment, networks: List<WifiNetwork>) {
        val view = view!!
        val name = view.findViewById<TextView>(R.id.tv_net_ssid)!!
        // For example, networkIndex 3 with three networks shows the missing text. The other rows
        // then keep whatever they showed before.
        if (df.networkIndex < 0 || df.networkIndex >= networks.size) {
            name.text = df.getString(R.string.net_detail_missing)
            return
        }
        val n = networks[df.networkIndex]
        // An empty SSID shows the hidden-network string instead.
        name.text = n.ssid.ifEmpty { df.getString(R.string.list_hidden_network) }
        view.findViewById<TextView>(R.id.tv_net_bssid)!!.text = df.getString(R.string.net_detail_bssid, n.bssid)
        view.findViewById<TextView>(R.id.tv_net_vendor)!!.text =
            df.getString(R.string.net_detail_vendor, n.vendor.ifEmpty { "?" })
        // channelWidth is clamped into the table: 2 gives 80, 7 becomes 5 and gives 320, and -1
        // becomes 0 and gives 20.
        view.findViewById<TextView>(R.id.tv_net_channel)!!.text = df.getString(R.string.net_detail_channel,
            n.channel, n.frequency, n.band.label, WIDTH_MHZ[n.channelWidth.coerceIn(0, WIDTH_MHZ.size - 1)])
        view.findViewById<TextView>(R.id.tv_net_signal)!!.text = df.getString(R.string.net_detail_signal,
            n.level, AccessPointFilter.toQualityPercent(n.level))
        view.findViewById<TextView>(R.id.tv_net_security)!!.text =
            df.getString(R.string.net_detail_security, n.security, n.capabilities)
        view.findViewById<TextView>(R.id.tv_net_interference)!!.text =
            df.getString(R.string.net_detail_interference, n.interference)
    }

    suspend fun run() {
        val f = fragment as ProjectDetailFragment
        // The three loads run one after another, each on the IO dispatcher, and the UI writes
        // below resume on the caller's dispatcher.
        val session = withContext(Dispatchers.IO) { queryProjectSession(f) }
        @Suppress("UNCHECKED_CAST")
        val networks = withContext(Dispatchers.IO) { loadAccessPoints(f) } as List<WifiChannelEntity>
        // A null or non-Int count shows as 0.
        val count = withContext(Dispatchers.IO) { countProjectPoints(f) } as Int? ?: 0
        // The screen may have been left (its view destroyed) while the loads ran.
        if (!f.isAdded || f.view == null || session == null) return
        f.uiState = session
        f.items = networks
        // A null or blank title falls back to the id; for example, title "  " with id 12 shows
        // "Project #12".
        f.textName.text = session.title?.ifBlank { null } ?: "Project #${session.id}"
        ProjectDetailFragment.updateStatus(f)
        // utimeFirst is in seconds; Date needs milliseconds.
        f.textDate.text = f.dateFormat.format(Date(session.utimeFirst * 1000))
        f.textCount.text = f.getString(R.string.points_count, count)
        // Each network takes one line: its SSID, or its MAC when the SSID is null or empty, or an
        // empty line when both are missing.
        f.textNotes.text = networks.joinToString("\n") { it.ssid?.ifEmpty { null } ?: it.mac ?: "" }
        f.switchCompleted.isChecked = session.finished
        val cards = f.requireView().findViewById<LinearLayout>(R.id.layoutNetworks)!!
        // Clears earlier cards, so running run again does not duplicate them.
        cards.removeAllViews()
        for (network in networks) {
            // Inflated with the container as parent but not attached, so the card gets the
            // container's layout params before addView.
            val card = LayoutInflater.from(f.requireContext()).inflate(R.layout.item_network_card, cards, false)
            card.findViewById<TextView>(R.id.cardTitle)!!.text = network.ssid?.ifEmpty { null } ?: network.mac
            cards.addView(card)
            val pointsText = card.findViewById<TextView>(R.id.cardPoints)!!
            val map = card.findViewById<RunHandView>(R.id.cardMap)!!
            // Each card's points load in their own coroutine on the fragment's lifecycleScope,
            // which is cancelled when the fragment is destroyed.
            f.lifecycleScope.launch { ProjectDetailContinuation(f, pointsText, map, network).invoke() }
        }
    }

    private companion object {
        /**
         * Channel width in MHz, indexed by the network's channelWidth code.
         */
        val WIDTH_MHZ = intArrayOf(20, 40, 80, 160, 160, 320)
    }
}
