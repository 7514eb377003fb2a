/*
 * Tells ListAdapter how to diff two lists of WifiNetwork. Two entries are the same item when both
 * bssid and ssid match. They have the same contents when level, connected and hidden all match, so
 * a difference in any of those three rebinds the row.
 */
package app.list;

import androidx.recyclerview.widget.DiffUtil;

import wifi.WifiNetwork;

public final class NetworkDiffCallback extends DiffUtil.ItemCallback {
    public static final NetworkDiffCallback instance = new NetworkDiffCallback();

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
    	WifiNetwork oldNetwork = (WifiNetwork) oldItem;
    	WifiNetwork newNetwork = (WifiNetwork) newItem;
    	
    	if (oldNetwork.level != newNetwork.level) return false;
    	if (oldNetwork.connected != newNetwork.connected) return false;
    	if (oldNetwork.hidden == newNetwork.hidden) return true;
    	return false;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
    	WifiNetwork oldNetwork = (WifiNetwork) oldItem;
    	WifiNetwork newNetwork = (WifiNetwork) newItem;
    	
    	if (oldNetwork.bssid.equals(newNetwork.bssid) && oldNetwork.ssid.equals(newNetwork.ssid)) return true;
    	return false;
    }
}
