/*
 * Holds the five views of one network row, looked up by id once when the row is inflated so that
 * each bind can fill them directly. The checkbox's listener is replaced by the adapter on every
 * bind.
 */
package app.heatmap.setup;

import info.pelnolor.pro.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class NetworkViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView detailView;
    public final TextView strengthView;
    public final TextView barsView;
    public final CheckBox selectBox;

    public NetworkViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.tv_ssid);
        this.detailView = view.findViewById(R.id.tv_setup_detail);
        this.strengthView = view.findViewById(R.id.tv_dbm);
        this.barsView = view.findViewById(R.id.tv_setup_bars);
        this.selectBox = view.findViewById(R.id.cb_setup_select);
    }
}
