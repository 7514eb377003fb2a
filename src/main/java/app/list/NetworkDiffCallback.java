package app.list;

import androidx.recyclerview.widget.DiffUtil;

import wifi.WifiNetwork;

public final class NetworkDiffCallback extends DiffUtil.ItemCallback {
    public static final NetworkDiffCallback instance = new NetworkDiffCallback();

    /**
     * True only when level, connected and hidden all match, so a change in any other field does
     * not rebind the row.
     */
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
    	WifiNetwork network = (WifiNetwork) obj;
    	WifiNetwork network2 = (WifiNetwork) obj2;
    	
    	if (network.level != network2.level) return false;
    	if (network.connected != network2.connected) return false;
    	if (network.hidden == network2.hidden) return true;
    	return false;
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
    	WifiNetwork network = (WifiNetwork) obj;
    	WifiNetwork network2 = (WifiNetwork) obj2;
    	
    	// Identity is BSSID plus SSID. A null bssid or ssid on the first argument throws.
    	if (network.bssid.equals(network2.bssid) && network.ssid.equals(network2.ssid)) return true;
    	return false;
    }
}
