/*
 * Binds scanned WifiNetwork entries into list cards. onCreateViewHolder inflates a row and wraps
 * it in a NetworkViewHolder, and onBindViewHolder fills that holder's views from the network at
 * the given position. It colors the stroke, name, lock and signal by connection state and signal
 * quality. Row clicks go through ItemClickListener to the FragmentCallback held here, and
 * NetworkDiffCallback decides which list updates rebind a row.
 */
package app.list;

import info.pelnolor.pro.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.coroutines.FragmentCallback;
import wifi.AccessPointFilter;
import wifi.WifiNetwork;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

// Listing Networks Adapter
public final class NetworkAdapter extends ListAdapter {
	/**
	 * This callback is shared by every row's ItemClickListener, which reads it from this adapter
	 * when a click happens.
	 */
	public final FragmentCallback listener;

    public NetworkAdapter(FragmentCallback listener) {
        super(NetworkDiffCallback.instance);
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	NetworkViewHolder networkHolder = (NetworkViewHolder) holder;
		TextView signalText = networkHolder.strengthText;
		TextView vendorText = networkHolder.vendorText;
		TextView lockText = networkHolder.lockIcon;
		TextView nameText = networkHolder.nameText;
		MaterialCardView cardView = networkHolder.card;
	    View itemView = networkHolder.itemView;

	    WifiNetwork network = (WifiNetwork) getCurrentList().get(position);
	    boolean hidden = network.hidden;
	    String ssid = network.ssid;
	    // Hidden networks are dimmed to 40% opacity; all others are set back to full opacity
	    // because holders are reused.
	    itemView.setAlpha(hidden ? 0.4f : 1.0f);

	    // Connected network gets green stroke
	    if (network.connected) {
		    cardView.setStrokeColor(Color.parseColor("#4CAF50"));
		    // A 2 dp stroke is converted to pixels and truncated: a density of 2.75 gives 5.5, so
		    // 5 px.
		    cardView.setStrokeWidth((int)(itemView.getResources().getDisplayMetrics().density * 2.0f));
	    } else {
		    // Resetting both color and width matters because a recycled card may still carry the
		    // stroke of a previous connected row.
		    cardView.setStrokeColor(Color.TRANSPARENT);
		    cardView.setStrokeWidth(0);
	    }

	    // Color indicator (hidden networks get neutral grey)
	    networkHolder.colorView.setBackgroundColor(network.hidden ? Color.GRAY : network.color);

	    // Lock status
	    int quality = AccessPointFilter.toQualityPercent(network.level);

	    lockText.setText(network.isLocked() ? "🔒" : "🔓");
	    // Quality of 60 or more is green, 30 to 59 is amber and below 30 is red, so 45 gives
	    // amber; the signal text uses the same bands.
	    lockText.setTextColor(quality >= 60 ? Color.parseColor("#4CAF50")
			    : (quality >= 30 ? Color.parseColor("#FFC107") : Color.parseColor("#F44336")));

	    // Network name
	    Context context = itemView.getContext();
	    String defaultName = ssid;
	    // An empty SSID shows the hidden-network label instead of a blank name.
	    if (ssid.length() == 0) {
		    defaultName = context.getString(R.string.list_hidden_network);
	    }

	    Intrinsics.checkNotNull(defaultName);
	    nameText.setText(defaultName);

	    if (network.connected) {
		    nameText.setTextColor(Color.parseColor("#4CAF50"));
	    } else {
		    nameText.setTextColor(Color.parseColor("#DDE1E5"));
	    }

	    // Channel Info
	    networkHolder.channelText.setText(context.getString(R.string.list_channel_prefix) + network.getChannel() + " · " + network.frequency + " MHz");

	    // Vendor info
	    vendorText.setText(network.getVendor());
	    vendorText.setTextColor(network.isRestricted() ? Color.parseColor("#F44336") : Color.parseColor("#8A939B"));

	    // Signal Strength
	    signalText.setText(quality + "%");
	    signalText.setTextColor(quality >= 60 ? Color.parseColor("#4CAF50")
			    : (quality >= 30 ? Color.parseColor("#FFC107") : Color.parseColor("#F44336")));

	    networkHolder.dbmText.setText(network.level + " dBm");

	    // Each bind sets a new listener tied to this holder, replacing the previous one.
	    itemView.setOnClickListener(new ItemClickListener(this, networkHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View itemView = inflater.inflate(R.layout.item_network, parent, false);
        Intrinsics.checkNotNull(itemView);

        return new NetworkViewHolder(itemView);
    }
}
