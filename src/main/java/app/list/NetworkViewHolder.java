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

    /**
     * Looks each child view up once per inflated item, so binding does not search the tree again.
     */
    public NetworkViewHolder(View view) {
        super(view);
        // The root of the item layout must be a MaterialCardView, or this cast throws.
        this.card = (MaterialCardView) view;

	    // Every ID looked up here must exist in the item layout the adapter inflates.
	    View findViewById = view.findViewById(R.id.list_row_color);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.colorView = findViewById;

        View findViewById2 = view.findViewById(R.id.list_row_lock);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        // This is a TextView because the adapter shows the lock state as emoji text.
        this.lockIcon = (TextView) findViewById2;

        View findViewById3 = view.findViewById(R.id.tv_ssid);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.nameText = (TextView) findViewById3;

        View findViewById4 = view.findViewById(R.id.list_row_channel);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.channelText = (TextView) findViewById4;

        View findViewById5 = view.findViewById(R.id.list_row_vendor);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.vendorText = (TextView) findViewById5;

        View findViewById6 = view.findViewById(R.id.list_row_extra);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        TextView textView = (TextView) findViewById6;

        View findViewById7 = view.findViewById(R.id.list_row_signal);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.strengthText = (TextView) findViewById7;

        View findViewById8 = view.findViewById(R.id.tv_dbm);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.dbmText = (TextView) findViewById8;
    }
}
