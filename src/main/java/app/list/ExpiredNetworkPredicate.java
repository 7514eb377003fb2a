package app.list;

import T1.f_2;

import h2.l_2;

import i2.g_2;

import info.pelnolor.pro.ui.list.ListFragment;

import java.util.Map;

// Evaluating whether Wifi Network can be expired
public final class ExpiredNetworkPredicate implements l_2 {
	public final long timestamp;
    public final ListFragment fragment;

	public ExpiredNetworkPredicate(long timestamp, ListFragment listFragment) {
        this.timestamp = timestamp;
        this.fragment = listFragment;
    }

    @Override
    public final Object i(Object obj) {
    	Map.Entry entry = (Map.Entry) obj;
    	g_2.e(entry, "<destruct>");
    	f_2 value = (f_2) entry.getValue();
    	// c is read as a millisecond time and must hold a Number.
    	long millis = ((Number) value.c).longValue();
    	// Strictly greater, so an entry exactly one interval old is kept. For example, 10000 −
    	// 4000 = 6000 > 5000 expires.
    	return Boolean.valueOf(this.timestamp - millis > this.fragment.refreshIntervalMillis);
    }
}
