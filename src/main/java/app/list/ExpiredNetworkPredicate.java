package app.list;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import info.pelnolor.pro.ui.list.ListFragment;

import java.util.Map;

// Evaluating whether Wifi Network can be expired
public final class ExpiredNetworkPredicate implements Function1 {
	public final long timestamp;
    public final ListFragment fragment;

	public ExpiredNetworkPredicate(long timestamp, ListFragment fragment) {
        this.timestamp = timestamp;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
    	Map.Entry entry = (Map.Entry) item;
    	Intrinsics.checkNotNullParameter(entry, "<destruct>");
    	Pair value = (Pair) entry.getValue();
    	// second is read as a millisecond time and must hold a Number.
    	long millis = ((Number) value.getSecond()).longValue();
    	// Strictly greater, so an entry exactly one interval old is kept. For example, 10000 −
    	// 4000 = 6000 > 5000 expires.
    	return Boolean.valueOf(this.timestamp - millis > this.fragment.EXPIRED_TIMEOUT);
    }
}
