/*
 * Caches the subviews of one inflated network row so NetworkAdapter can bind without repeated
 * lookups. The constructor looks up each child by id, and each Intrinsics check throws if the
 * layout lacks that id. A row layout missing any of these ids therefore fails as soon as the
 * holder is created.
 */
package app.list;

import info.pelnolor.pro.R;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class NetworkViewHolder extends RecyclerView.ViewHolder {
	public final MaterialCardView card;
    public final View colorView;
	public final TextView lockIcon;
    public final TextView nameText;
    public final TextView channelText;
	public final TextView vendorText;
    public final TextView strengthText;
    public final TextView dbmText;

    public NetworkViewHolder(View view) {
        super(view);
        // The row's root view is the card itself, so the layout's root must be a MaterialCardView
        // or this cast throws.
        this.card = (MaterialCardView) view;

	    View colorView = view.findViewById(R.id.list_row_color);
        Intrinsics.checkNotNullExpressionValue(colorView, "findViewById(...)");
        this.colorView = colorView;

        View lockView = view.findViewById(R.id.list_row_lock);
        Intrinsics.checkNotNullExpressionValue(lockView, "findViewById(...)");
        // The lock is a TextView because the adapter writes an emoji glyph into it rather than an
        // image.
        this.lockIcon = (TextView) lockView;

        View nameView = view.findViewById(R.id.tv_ssid);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.nameText = (TextView) nameView;

        View channelView = view.findViewById(R.id.list_row_channel);
        Intrinsics.checkNotNullExpressionValue(channelView, "findViewById(...)");
        this.channelText = (TextView) channelView;

        View vendorView = view.findViewById(R.id.list_row_vendor);
        Intrinsics.checkNotNullExpressionValue(vendorView, "findViewById(...)");
        this.vendorText = (TextView) vendorView;

        View extraView = view.findViewById(R.id.list_row_extra);
        Intrinsics.checkNotNullExpressionValue(extraView, "findViewById(...)");

        View strengthView = view.findViewById(R.id.list_row_signal);
        Intrinsics.checkNotNullExpressionValue(strengthView, "findViewById(...)");
        this.strengthText = (TextView) strengthView;

        // Holds the raw dBm reading shown next to the percentage in strengthText.
        View dbmView = view.findViewById(R.id.tv_dbm);
        Intrinsics.checkNotNullExpressionValue(dbmView, "findViewById(...)");
        this.dbmText = (TextView) dbmView;
    }
}
