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

	public MenuClickListener(ListFragment listFragment, int action) {
        this.action = action;
        this.fragment = listFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            	ListFragment listFragment = this.fragment;
            	// This order is the order of the dialog rows, so the index the listener receives
            	// follows it.
            	String[] bandLabels = new String[]{
						listFragment.getString(R.string.list_sort_time),
						listFragment.getString(R.string.list_sort_signal),
						listFragment.getString(R.string.list_sort_ssid),
						listFragment.getString(R.string.list_sort_channel)
				};
        		
        		new MaterialAlertDialogBuilder(listFragment.requireContext(), R.style.NtDisclaimerDialog)
                        .setTitle(R.string.list_sort_title)
                        .setItems(bandLabels, new BandFilterListener(1, listFragment))
                        .show();
            	return;
            default:
            	// Channel Picker
            	ListFragment listFragment2 = this.fragment;
            	// The host activity must be a MainActivity, or the cast throws.
            	Object baseActivity = listFragment2.requireActivity();
            	List list = (List) ((MainActivity) baseActivity).getViewModel().networks.getValue();
            	Iterable iterable = (Iterable) list;
            	ArrayList arrayList = new ArrayList();
            	
            	// Only networks whose BSSID is in the selected set are kept. An empty selection
            	// yields a picker with just the leading label.
            	for (Object obj : iterable) {
            		WifiNetwork network = (WifiNetwork) obj;
            		Object baseActivity2 = listFragment2.requireActivity();
            		if (((MainActivity) baseActivity2).getFilterKeys().contains(network.filterKey())) {
            			arrayList.add(obj);
            		}
            	}
            	
            	ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            	int mSize = arrayList.size();
            	
            	for (int mIndex = 0; mIndex < mSize; mIndex++) {
            		WifiNetwork network2 = (WifiNetwork) arrayList.get(mIndex);
            		arrayList2.add(Integer.valueOf(network2.getChannel()));
            	}
            	
            	// The LinkedHashSet drops repeated channels, so channels 6, 1, 6 give two entries.
            	final List list2 = CollectionsKt.sorted(CollectionsKt.toList(new LinkedHashSet(arrayList2)));
            	// The fixed label sits at row 0, ahead of every channel. ChannelSelectListener
            	// depends on this one-row offset.
            	ArrayList arrayList3 = CollectionsKt.arrayListOf(new String[]{listFragment2.getString(R.string.list_channel_all)});
            	ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            	Iterator it = list2.iterator();
            	
            	while (it.hasNext()) {
            		int intValue = ((Number) it.next()).intValue();
            		String string = listFragment2.getString(R.string.list_channel_row, intValue);
            		Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            		arrayList4.add(string);
            	}
            	
            	arrayList3.addAll(arrayList4);
            	Object[] array = arrayList3.toArray(new String[0]);
            	
            	// The listener gets the same list that produced the labels, so row i maps back to
            	// element i − 1.
            	new MaterialAlertDialogBuilder(listFragment2.requireContext(), R.style.NtDisclaimerDialog)
            	        .setTitle(R.string.list_channel_title)
            	        .setItems((CharSequence[]) array, new ChannelSelectListener(listFragment2, list2))
            	        .show();
            	return;
        }
    }
}
