package app.meter;

import android.view.View;
import android.widget.TextView;

import info.pelnolor.pro.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the four text views of one history row, looked up once when the row view is created.
 */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView pingText;
    public final TextView downloadText;
    public final TextView uploadText;
    public final TextView serverText;

    public HistoryViewHolder(View view) {
        super(view);
        // If the layout lacks one of these ids, the check below throws NullPointerException at
        // creation time.
        View findViewById = view.findViewById(R.id.history_ping);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.pingText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.history_download);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.downloadText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.history_upload);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.uploadText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.history_server);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.serverText = (TextView) findViewById4;
    }
}
