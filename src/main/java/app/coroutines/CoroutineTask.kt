package app.coroutines

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.heatmap.HeatMapItemList
import app.heatmap.WifiChannelEntity
import app.projectlist.loadAccessPoints
import app.projectlist.loadAccessPointsAlt
import app.projectlist.queryProjectPoints
import app.wifi.report.ProjectDetailContinuation
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import info.pelnolor.pro.heatmap.view.RunHandView
import java.util.Date
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Project detail loads. Kind 15 (run) fills the detail screen: the session (uiState), its
 * networks (items) with one card each, the point count and the completed switch. The (fragment,
 * network) form (invoke) loads that network's points for its card.
 */
class CoroutineTask(private val fragment: ProjectDetailFragment, private val network: WifiChannelEntity?) {

    constructor(fragment: ProjectDetailFragment, completion: Continuation<*>?, kind: Int) : this(fragment, null)

    suspend operator fun invoke(): HeatMapItemList =
        (fragment.requireActivity() as HeatMapActivity).repository.loadPoints(network!!.id)

    suspend fun run() {
        val f = fragment
        val session = withContext(Dispatchers.IO) { queryProjectPoints(f) }
        @Suppress("UNCHECKED_CAST")
        val networks = withContext(Dispatchers.IO) { loadAccessPoints(f) } as List<WifiChannelEntity>
        val count = withContext(Dispatchers.IO) { loadAccessPointsAlt(f) } as Int? ?: 0
        // The screen may have been left (its view destroyed) while the loads ran.
        if (!f.isAdded || f.view == null || session == null) return
        f.uiState = session
        f.items = networks
        f.textName.text = session.title?.ifBlank { null } ?: "Project #${session.id}"
        ProjectDetailFragment.updateStatus(f)
        f.textDate.text = f.dateFormat.format(Date(session.utimeFirst * 1000))
        f.textCount.text = f.getString(R.string.points_count, count)
        f.textNotes.text = networks.joinToString("\n") { it.ssid?.ifEmpty { null } ?: it.mac ?: "" }
        f.switchCompleted.isChecked = session.finished
        val cards = f.requireView().findViewById<LinearLayout>(R.id.layoutNetworks)!!
        cards.removeAllViews()
        for (network in networks) {
            val card = LayoutInflater.from(f.requireContext()).inflate(R.layout.item_network_card, cards, false)
            card.findViewById<TextView>(R.id.cardTitle)!!.text = network.ssid?.ifEmpty { null } ?: network.mac
            cards.addView(card)
            val pointsText = card.findViewById<TextView>(R.id.cardPoints)!!
            val map = card.findViewById<RunHandView>(R.id.cardMap)!!
            f.lifecycleScope.launch { ProjectDetailContinuation(f, pointsText, map, network).invoke() }
        }
    }
}
