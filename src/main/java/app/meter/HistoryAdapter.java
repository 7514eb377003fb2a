/*
 * Feeds a RecyclerView with past speed-test results. onCreateViewHolder inflates one item_history
 * row and wraps it in a HistoryViewHolder. onBindViewHolder copies the HistoryEntry at the
 * requested position into that holder's four text views. The adapter keeps the caller's list
 * itself, not a copy, so getItemCount and binding read its current contents.
 */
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

public final class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Raw list in which every element must be a HistoryEntry, because onBindViewHolder casts
     * without checking.
     */
    public final List items;

    public HistoryAdapter(ArrayList<HistoryEntry> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params resolve against it.
        View itemView = inflater.inflate(R.layout.item_history, parent, false);
        Intrinsics.checkNotNull(itemView);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        HistoryEntry historyEntry = (HistoryEntry) this.items.get(position);

        // Print data to UI
        TextView pingView = historyViewHolder.pingText;
        long ping = historyEntry.ping;
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(ping);
        strBuild.append(" ms");
        pingView.setText(strBuild.toString());

        TextView downloadView = historyViewHolder.downloadText;
        Object[] downloadArgs = {historyEntry.downMbps};
        // Rounded to one decimal in the default locale, so 12.36 shows as "↓ 12.4", and some
        // locales print a comma instead of the point.
        downloadView.setText(String.format("↓ %.1f", Arrays.copyOf(downloadArgs, 1)));

        TextView uploadView = historyViewHolder.uploadText;
        Object[] uploadArgs = {historyEntry.upMbps};
        uploadView.setText(String.format("↑ %.1f", Arrays.copyOf(uploadArgs, 1)));

        historyViewHolder.serverText.setText(historyEntry.server);
    }
}
