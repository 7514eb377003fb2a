package app.heatmap.setup;

import info.pelnolor.pro.R;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.heatmap.SettingEntry;

import listeners.ClickListener;

import selection.SelectionListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Rows come from networks; selection lives in selectedSsids by value string, an insertion-ordered
 * set, so it survives rebinding and recycling.
 */
public final class NetworkListAdapter extends RecyclerView.Adapter {
    public final SelectionListener listener;
    public final ArrayList networks;
    public final LinkedHashSet selectedSsids;

    public NetworkListAdapter(SelectionListener selectionListener) {
        this.listener = selectionListener;
        this.networks = new ArrayList();
        this.selectedSsids = new LinkedHashSet();
    }

    /**
     * Maps dBm to colour in 10 dB bands, bounds inclusive: -50 and above green, -55 light green,
     * -65 orange, -80 deep orange, -81 red.
     */
    public static int signalColor(int i) {
        if (i >= -50) {
            return Color.parseColor("#4CAF50");
        }
        if (i >= -60) {
            return Color.parseColor("#8BC34A");
        }
        if (i >= -70) {
            return Color.parseColor("#FF9800");
        }
        if (i >= -80) {
            return Color.parseColor("#FF5722");
        }
        return Color.parseColor("#F44336");
    }

    @Override
    public final int getItemCount() {
        return this.networks.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NetworkViewHolder networkViewHolder = (NetworkViewHolder) viewHolder;
        TextView textView = networkViewHolder.barsView;
        TextView textView2 = networkViewHolder.strengthView;
        CompoundButton checkBox = networkViewHolder.selectBox;
        SettingEntry network = (SettingEntry) this.networks.get(i);
        String str;
        int i_level = network.level;
        String ssid = network.bssid;

        String name = network.ssid;
        TextView textView3 = networkViewHolder.nameView;
        // name must not be null; an empty name shows a placeholder.
        if (name.length() == 0) {
            name = "(Hidden network)";
        }
        textView3.setText(name);
        // A frequency above 5000 MHz is labelled 5 GHz; 5000 and below show 2.4 GHz.
        String str2 = network.frequency > 5000 ? "5 GHz" : "2.4 GHz";
        networkViewHolder.detailView.setText(ssid + "  •  " + str2);
        textView2.setText(i_level + " dBm");
        textView2.setTextColor(NetworkListAdapter.signalColor(i_level));
        // Same thresholds as signalColor, e.g. -65 dBm gives two filled bars.
        if (i_level >= -50) {
            str = "▂▄▆█";
        } else if (i_level >= -60) {
            str = "▂▄▆░";
        } else if (i_level >= -70) {
            str = "▂▄░░";
        } else {
            str = i_level >= -80 ? "▂░░░" : "░░░░";
        }
        textView.setText(str);
        textView.setTextColor(NetworkListAdapter.signalColor(i_level));
        // Detaching first keeps setChecked from firing a recycled row's old listener and changing
        // another network's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.selectedSsids.contains(ssid));
        checkBox.setOnCheckedChangeListener(new NetworkCheckListener(this, network));
        networkViewHolder.itemView.setOnClickListener(new ClickListener(15, networkViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_setup_network, viewGroup, false);
        return new NetworkViewHolder(inflate);
    }
}
