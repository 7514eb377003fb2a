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
	public final FragmentCallback listener;

    public NetworkAdapter(FragmentCallback fragmentCallback) {
        // The shared diff callback decides which rows are rebound when the list changes.
        super(NetworkDiffCallback.instance);
        this.listener = fragmentCallback;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    	NetworkViewHolder mHolder = (NetworkViewHolder) viewHolder;
		TextView signalText = mHolder.strengthText;
		TextView vendorText = mHolder.vendorText;
		TextView lockText = mHolder.lockIcon;
		TextView nameText = mHolder.nameText;
		MaterialCardView cardView = mHolder.card;
	    View itemView = mHolder.itemView;

	    WifiNetwork network = (WifiNetwork) getCurrentList().get(i);
	    boolean hidden = network.hidden;
	    String ssid = network.ssid;
	    // Hidden networks are dimmed to 40 percent opacity.
	    itemView.setAlpha(hidden ? 0.4f : 1.0f);

	    // Connected network gets green stroke
	    if (network.connected) {
		    cardView.setStrokeColor(Color.parseColor("#4CAF50"));
		    // Converts 2 dp to pixels with truncation, e.g. a density of 2.75 gives 5.5, stored as
		    // 5.
		    cardView.setStrokeWidth((int)(itemView.getResources().getDisplayMetrics().density * 2.0f));
	    } else {
		    // Recycled views keep old state, so without this reset a reused row would keep the
		    // green stroke.
		    cardView.setStrokeColor(Color.TRANSPARENT);
		    cardView.setStrokeWidth(0);
	    }

	    // Color indicator (hidden networks get neutral grey)
	    mHolder.colorView.setBackgroundColor(network.hidden ? Color.GRAY : network.color);

	    // Lock status
	    int mSignal = AccessPointFilter.toQualityPercent(network.level);

	    lockText.setText(network.isLocked() ? "🔒" : "🔓");
	    lockText.setTextColor(mSignal >= 60 ? Color.parseColor("#4CAF50")
			    : (mSignal >= 30 ? Color.parseColor("#FFC107") : Color.parseColor("#F44336")));

	    // Network name
	    Context context = itemView.getContext();
	    String defaultName = ssid;
	    // An empty SSID shows a placeholder string. ssid must not be null, or length() throws.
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
	    mHolder.channelText.setText(context.getString(R.string.list_channel_prefix) + network.getChannel() + " · " + network.frequency + " MHz");

	    // Vendor info
	    vendorText.setText(network.getVendor());
	    vendorText.setTextColor(network.isRestricted() ? Color.parseColor("#F44336") : Color.parseColor("#8A939B"));

	    // Signal Strength
	    signalText.setText(mSignal + "%");
	    signalText.setTextColor(mSignal >= 60 ? Color.parseColor("#4CAF50")
			    : (mSignal >= 30 ? Color.parseColor("#FFC107") : Color.parseColor("#F44336")));

	    // Renders the raw level, e.g. "-67 dBm".
	    mHolder.dbmText.setText(network.level + " dBm");

	    itemView.setOnClickListener(new ItemClickListener(this, mHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater from = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = from.inflate(R.layout.item_network, viewGroup, false);
        Intrinsics.checkNotNull(inflate);

        return new NetworkViewHolder(inflate);
    }
}
