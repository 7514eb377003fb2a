/*
 * Handles a pick in the channel dialog built by MenuClickListener. It stores the chosen channel as
 * the fragment's filter, refreshes the filter label, then redraws the list from the view model's
 * current networks.
 */
package app.list;

import android.content.DialogInterface;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

import java.util.List;

public final class ChannelSelectListener implements DialogInterface.OnClickListener {
    public final List channels;
    public final ListFragment fragment;

	public ChannelSelectListener(ListFragment fragment, List channels) {
        this.fragment = fragment;
        this.channels = channels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// Row 0 is the "all" entry and yields -1; row 3 maps to channels.get(2).
    	int channel = which == 0 ? -1 : ((Number) channels.get(which - 1)).intValue();
    	fragment.channelFilter = channel;
    	fragment.updateFilterLabel();
    	
    	List networks = ((MainActivity) fragment.requireActivity()).getViewModel().networks.getValue();
    	fragment.showNetworks(networks);
    }
}
