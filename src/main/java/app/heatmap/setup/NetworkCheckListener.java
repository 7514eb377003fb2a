package app.heatmap.setup;

import app.heatmap.SettingEntry;

import java.util.Set;

/**
 * Keeps selectedSsids in step with one row's checkbox, keyed by the network's value string, then
 * notifies the selection listener.
 */
public final class NetworkCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final NetworkListAdapter adapter;
    public final SettingEntry network;

    public NetworkCheckListener(NetworkListAdapter networkListAdapter, SettingEntry network) {
        this.adapter = networkListAdapter;
        this.network = network;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        NetworkListAdapter networkListAdapter = this.adapter;
        Set set = networkListAdapter.selectedSsids;
        String str = this.network.bssid;
        if (z) {
            // Set semantics make repeated checks or unchecks harmless.
            set.add(str);
        } else {
            set.remove(str);
        }
        networkListAdapter.listener.onSelectionChanged();
    }
}
