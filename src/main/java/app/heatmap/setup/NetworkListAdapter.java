/*
 * Binds scanned WiFi networks to checkbox rows, each showing the name, the BSSID with its band,
 * the level in dBm and a four-character bar gauge. The dBm text and the bars are coloured by
 * signalColor. Each row's checkbox gets a NetworkCheckListener that writes into selectedBssids and
 * calls the SelectionListener. The row itself gets a ClickListener built with its holder.
 */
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
 * Rows come from networks; selection lives in selectedBssids by BSSID string, an insertion-ordered
 * set, so it survives rebinding and recycling.
 */
public final class NetworkListAdapter extends RecyclerView.Adapter {
    public final SelectionListener listener;
    public final ArrayList networks;
    public final LinkedHashSet selectedBssids;

    public NetworkListAdapter(SelectionListener selectionListener) {
        this.listener = selectionListener;
        this.networks = new ArrayList();
        this.selectedBssids = new LinkedHashSet();
    }

    /**
     * Maps a level in dBm to one of five colours using inclusive thresholds of -50, -60, -70 and
     * -80. For example, -65 fails the first two checks and gets the third colour, and -81 falls
     * through to the last.
     */
    public static int signalColor(int dBm) {
        if (dBm >= -50) {
            return Color.parseColor("#4CAF50");
        }
        if (dBm >= -60) {
            return Color.parseColor("#8BC34A");
        }
        if (dBm >= -70) {
            return Color.parseColor("#FF9800");
        }
        if (dBm >= -80) {
            return Color.parseColor("#FF5722");
        }
        return Color.parseColor("#F44336");
    }

    @Override
    public final int getItemCount() {
        return this.networks.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NetworkViewHolder networkViewHolder = (NetworkViewHolder) viewHolder;
        TextView barsView = networkViewHolder.barsView;
        TextView strengthView = networkViewHolder.strengthView;
        CompoundButton checkBox = networkViewHolder.selectBox;
        SettingEntry network = (SettingEntry) this.networks.get(position);
        String bars;
        int level = network.level;
        String bssid = network.bssid;

        String name = network.ssid;
        TextView nameView = networkViewHolder.nameView;
        // An empty SSID is shown with a placeholder label instead of a blank row.
        if (name.length() == 0) {
            name = "(Hidden network)";
        }
        nameView.setText(name);
        // A frequency above 5000 MHz is labelled 5 GHz; 5000 and below show 2.4 GHz.
        String band = network.frequency > 5000 ? "5 GHz" : "2.4 GHz";
        networkViewHolder.detailView.setText(bssid + "  •  " + band);
        strengthView.setText(level + " dBm");
        strengthView.setTextColor(NetworkListAdapter.signalColor(level));
        // The bars use the same thresholds as signalColor, so gauge and colour agree. For example,
        // -55 gives three filled blocks and -85 gives none.
        if (level >= -50) {
            bars = "▂▄▆█";
        } else if (level >= -60) {
            bars = "▂▄▆░";
        } else if (level >= -70) {
            bars = "▂▄░░";
        } else {
            bars = level >= -80 ? "▂░░░" : "░░░░";
        }
        barsView.setText(bars);
        barsView.setTextColor(NetworkListAdapter.signalColor(level));
        // The old listener is detached before setChecked, so that restoring a recycled row's state
        // does not fire the previous network's listener and change selectedBssids for the wrong
        // BSSID.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.selectedBssids.contains(bssid));
        checkBox.setOnCheckedChangeListener(new NetworkCheckListener(this, network));
        networkViewHolder.itemView.setOnClickListener(new ClickListener(15, networkViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_setup_network, viewGroup, false);
        return new NetworkViewHolder(row);
    }
}
