/*
 * Opens one of two list dialogs when a menu view is clicked. Action 0 shows the four sort choices
 * and hands picks to a BandFilterListener. Any other action builds a channel picker from the
 * networks that pass the activity's filter keys, listing each distinct channel once, in ascending
 * order, after an "all" row. Picks there go to a ChannelSelectListener holding that same channel
 * list.
 */
package app.list;

import info.pelnolor.pro.R;
import android.view.View;

import app.filter.BandFilterListener;
import wifi.WifiNetwork;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;


public final class MenuClickListener implements View.OnClickListener {
    /**
     * Action 0 opens the sort dialog; any other value opens the channel picker.
     */
    public final int action;
    public final ListFragment fragment;

	public MenuClickListener(ListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            	// The label order sets the index the sort listener receives: time is 0, signal 1,
            	// SSID 2 and channel 3.
            	String[] sortLabels = new String[]{
						fragment.getString(R.string.list_sort_time),
						fragment.getString(R.string.list_sort_signal),
						fragment.getString(R.string.list_sort_ssid),
						fragment.getString(R.string.list_sort_channel)
				};
        		
        		new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.NtDisclaimerDialog)
                        .setTitle(R.string.list_sort_title)
                        .setItems(sortLabels, new BandFilterListener(1, fragment))
                        .show();
            	return;
            default:
            	// Channel Picker
            	// The host activity must be a MainActivity, or the cast throws.
            	List networks = ((MainActivity) fragment.requireActivity()).getViewModel().networks.getValue();
            	ArrayList listed = new ArrayList();
            	
            	// Only networks whose filterKey() is in the activity's filter keys are offered, so
            	// channels of filtered-out networks get no row.
            	for (Object item : networks) {
            		WifiNetwork network = (WifiNetwork) item;
            		if (((MainActivity) fragment.requireActivity()).getFilterKeys().contains(network.filterKey())) {
            			listed.add(item);
            		}
            	}
            	
            	// collectionSizeOrDefault returns the list's size, used only as the initial
            	// capacity.
            	ArrayList channels = new ArrayList(CollectionsKt.collectionSizeOrDefault(listed, 10));
            	int count = listed.size();
            	
            	for (int index = 0; index < count; index++) {
            		WifiNetwork listedNetwork = (WifiNetwork) listed.get(index);
            		channels.add(Integer.valueOf(listedNetwork.getChannel()));
            	}
            	
            	// LinkedHashSet drops repeats and sorted puts them in order, so channels [6, 1, 6,
            	// 11] become [1, 6, 11].
            	final List distinctChannels = CollectionsKt.sorted(CollectionsKt.toList(new LinkedHashSet(channels)));
            	// The "all" row is added first, which puts each channel label one index past its
            	// entry in distinctChannels; ChannelSelectListener subtracts that one back.
            	ArrayList labels = CollectionsKt.arrayListOf(new String[]{fragment.getString(R.string.list_channel_all)});
            	ArrayList channelLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(distinctChannels, 10));
            	Iterator iterator = distinctChannels.iterator();
            	
            	while (iterator.hasNext()) {
            		int channel = ((Number) iterator.next()).intValue();
            		String label = fragment.getString(R.string.list_channel_row, channel);
            		Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            		channelLabels.add(label);
            	}
            	
            	labels.addAll(channelLabels);
            	// A String[] target keeps the array castable to CharSequence[] for setItems.
            	Object[] labelArray = labels.toArray(new String[0]);
            	
            	new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.NtDisclaimerDialog)
            	        .setTitle(R.string.list_channel_title)
            	        .setItems((CharSequence[]) labelArray, new ChannelSelectListener(fragment, distinctChannels))
            	        .show();
            	return;
        }
    }
}
