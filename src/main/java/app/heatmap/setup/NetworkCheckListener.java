/*
 * Each instance is tied to one adapter and one network entry; the adapter creates a new one for
 * every row it binds, so a toggle always updates the BSSID of the row currently shown.
 */
package app.heatmap.setup;

import app.heatmap.SettingEntry;

import java.util.Set;

/**
 * Keeps selectedBssids in step with one row's checkbox, keyed by the network's BSSID string, then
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
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        NetworkListAdapter networkListAdapter = this.adapter;
        Set selected = networkListAdapter.selectedBssids;
        String bssid = this.network.bssid;
        if (isChecked) {
            // Set semantics make adding a present BSSID or removing an absent one a no-op.
            selected.add(bssid);
        } else {
            selected.remove(bssid);
        }
        // The listener is called on every toggle, even when the set did not change.
        networkListAdapter.listener.onSelectionChanged();
    }
}
