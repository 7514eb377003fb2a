package app.list;

import android.content.DialogInterface;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

import java.util.List;

public final class ChannelSelectListener implements DialogInterface.OnClickListener {
    public final List channels;
    public final ListFragment fragment;

	public ChannelSelectListener(ListFragment listFragment, List list) {
        this.fragment = listFragment;
        this.channels = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    	// Row 0 is the leading label and means -1. Row i maps to channels[i − 1], e.g. row 2 gives
    	// the second channel.
    	int intValue = i == 0 ? -1 : ((Number) channels.get(i - 1)).intValue();
    	ListFragment listFragment = fragment;
    	listFragment.channelFilter = intValue;
    	listFragment.updateFilterLabel();
    	
    	Object baseActivity = listFragment.requireActivity();
    	// Redraws with the current networks so the new filter applies at once.
    	List list = (List) ((MainActivity) baseActivity).getViewModel().networks.getValue();
    	listFragment.showNetworks(list);
    }
}
