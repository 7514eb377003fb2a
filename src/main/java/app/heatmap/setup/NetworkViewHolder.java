package app.heatmap.setup;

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
        View findViewById = view.findViewById(2131296990);
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131296971);
        this.detailView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(2131296970);
        this.strengthView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(2131296989);
        this.barsView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(2131296458);
        this.selectBox = (CheckBox) findViewById5;
    }
}
