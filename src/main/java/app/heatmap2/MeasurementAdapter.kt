/*
 * Shows each measured point as one plain list row, numbered from 1, with its position truncated to
 * whole numbers and its quality labelled dBm. Tapping a row passes that point to the caller's
 * onClick.
 */
package app.heatmap2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.heatmap.WifiChannelItemEntity

/** Rows of the points-list sheet; a tap hands the measurement to onClick. */
class MeasurementAdapter(
    private val items: List<WifiChannelItemEntity>,
    private val onClick: (WifiChannelItemEntity) -> Any?,
) : RecyclerView.Adapter<MeasurementAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * simple_list_item_1 contains text1, so the lookup finds it.
         */
        val text: TextView = view.findViewById(android.R.id.text1)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = "#${position + 1}  (${item.posX.toInt()}, ${item.posY.toInt()})  ${item.quality} dBm"
        // Set on every bind, so a recycled row reports its current item and not the one it showed
        // before.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
