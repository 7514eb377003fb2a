package app.list;

import U1.j;
import U1.k_2;
import U1.l_2;

import android.view.View;

import app.filter.BandFilterListener;
import app.wifi.WifiNetwork;

import h.d_2;

import i2.g_2;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import K0.f_2;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Action 0 opens the band dialog; any other value opens the channel picker.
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
						listFragment.n(2131886195),
						listFragment.n(2131886193),
						listFragment.n(2131886194),
						listFragment.n(2131886192)
				};
        		
        		f_2 builder = new f_2(listFragment.P(), 2131951618);
                d_2 alertParams = (d_2) builder.c;
                alertParams.d = alertParams.a.getText(2131886196);
                alertParams.m = bandLabels;
                alertParams.o = new BandFilterListener(1, listFragment);
                builder.e();
            	return;
            default:
            	// Channel Picker
            	ListFragment listFragment2 = this.fragment;
            	// The host activity must be a MainActivity, or the cast throws.
            	Object baseActivity = listFragment2.O();
            	List list = (List) ((MainActivity) baseActivity).getViewModel().networks.g();
            	Iterable iterable = (Iterable) list;
            	ArrayList arrayList = new ArrayList();
            	
            	// Only networks whose BSSID is in the selected set are kept. An empty selection
            	// yields a picker with just the leading label.
            	for (Object obj : iterable) {
            		WifiNetwork network = (WifiNetwork) obj;
            		Object baseActivity2 = listFragment2.O();
            		if (((MainActivity) baseActivity2).getSelectedBssids().contains(network.getBssid())) {
            			arrayList.add(obj);
            		}
            	}
            	
            	ArrayList arrayList2 = new ArrayList(l_2.x0(arrayList, 10));
            	int mSize = arrayList.size();
            	
            	for (int mIndex = 0; mIndex < mSize; mIndex++) {
            		WifiNetwork network2 = (WifiNetwork) arrayList.get(mIndex);
            		arrayList2.add(Integer.valueOf(network2.getChannel()));
            	}
            	
            	// The LinkedHashSet drops repeated channels, so channels 6, 1, 6 give two entries.
            	final List list2 = j.Q0(j.V0(new LinkedHashSet(arrayList2)));
            	// The fixed label sits at row 0, ahead of every channel. ChannelSelectListener
            	// depends on this one-row offset.
            	ArrayList arrayList3 = k_2.t0(new String[]{listFragment2.n(2131886190)});
            	ArrayList arrayList4 = new ArrayList(l_2.x0(list2, 10));
            	Iterator it = list2.iterator();
            	
            	while (it.hasNext()) {
            		int intValue = ((Number) it.next()).intValue();
            		String string = listFragment2.o(2131886668, intValue);
            		g_2.d(string, "getString(...)");
            		arrayList4.add(string);
            	}
            	
            	arrayList3.addAll(arrayList4);
            	Object[] array = arrayList3.toArray(new String[0]);
            	
            	f_2 builder2 = new f_2(listFragment2.P(), 2131951618);
            	d_2 alertParams2 = (d_2) builder2.c;
            	alertParams2.d = alertParams2.a.getText(2131886191);
            	alertParams2.m = (CharSequence[]) array;
            	// The listener gets the same list that produced the labels, so row i maps back to
            	// element i − 1.
            	alertParams2.o = new ChannelSelectListener(listFragment2, list2);
            	builder2.e();
            	return;
        }
    }
}
