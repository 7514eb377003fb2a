package app.heatmap.setup;

import info.pelnolor.pro.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up a row's views once so binding doesn't repeat findViewById.
 */
public final class NetworkViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView detailView;
    public final TextView strengthView;
    public final TextView barsView;
    public final CheckBox selectBox;

    public NetworkViewHolder(View view) {
        super(view);
        // Each cast assumes the row layout holds a view of that type under the id; another type
        // makes construction throw.
        View findViewById = view.findViewById(R.id.tv_ssid);
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_setup_detail);
        this.detailView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_dbm);
        this.strengthView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_setup_bars);
        this.barsView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.cb_setup_select);
        this.selectBox = (CheckBox) findViewById5;
    }
}
