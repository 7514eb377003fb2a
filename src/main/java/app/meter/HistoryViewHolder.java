/*
 * Holds the four text views of one history row, looked up once by id when the holder is built, so
 * each later bind only sets text.
 */
package app.meter;

import android.view.View;
import android.widget.TextView;

import info.pelnolor.pro.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView pingText;
    public final TextView downloadText;
    public final TextView uploadText;
    public final TextView serverText;

    public HistoryViewHolder(View view) {
        super(view);
        View pingView = view.findViewById(R.id.history_ping);
        // Throws at construction if the inflated layout has no view with this id, rather than
        // failing later during binding.
        Intrinsics.checkNotNullExpressionValue(pingView, "findViewById(...)");
        // The cast throws ClassCastException if the id belongs to a view that is not a TextView.
        this.pingText = (TextView) pingView;
        View downloadView = view.findViewById(R.id.history_download);
        Intrinsics.checkNotNullExpressionValue(downloadView, "findViewById(...)");
        this.downloadText = (TextView) downloadView;
        View uploadView = view.findViewById(R.id.history_upload);
        Intrinsics.checkNotNullExpressionValue(uploadView, "findViewById(...)");
        this.uploadText = (TextView) uploadView;
        View serverView = view.findViewById(R.id.history_server);
        Intrinsics.checkNotNullExpressionValue(serverView, "findViewById(...)");
        this.serverText = (TextView) serverView;
    }
}
