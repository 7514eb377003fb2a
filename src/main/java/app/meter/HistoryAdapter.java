package app.meter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.pelnolor.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows HistoryEntry items. The list is kept by reference, not copied, so the caller's later
 * changes to it are seen here.
 */
public final class HistoryAdapter extends RecyclerView.Adapter {
    public final List items;

    public HistoryAdapter(ArrayList<HistoryEntry> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // The row count is read from the live list on every call.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed so the row gets its layout params, but with attachToRoot false it
        // is not added to the parent here.
        View inflate = from.inflate(R.layout.item_history, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new HistoryViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        HistoryEntry historyEntry = (HistoryEntry) this.items.get(i);

        // Print data to UI
        TextView t1 = historyViewHolder.pingText;
        // A ping of 42 shows as "42 ms".
        long ping = historyEntry.ping;
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(ping);
        strBuild.append(" ms");
        t1.setText(strBuild.toString());

        TextView t2 = historyViewHolder.downloadText;
        Object[] formatArgs = {historyEntry.downMbps};
        // Speeds get one decimal in the default locale, so 12.34 shows as "↓ 12.3", and some
        // locales use a comma.
        t2.setText(String.format("↓ %.1f", Arrays.copyOf(formatArgs, 1)));

        TextView t3 = historyViewHolder.uploadText;
        Object[] formatArgs2 = {historyEntry.upMbps};
        t3.setText(String.format("↑ %.1f", Arrays.copyOf(formatArgs2, 1)));

        historyViewHolder.serverText.setText(historyEntry.server);
    }
}
