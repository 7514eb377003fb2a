package app.coroutines;

import android.net.DhcpInfo;

import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;

/**
 * Resumption state for NetworkInfoFragment.loadNetworkInfo. invokeSuspend stores the resumed value
 * in result and re-enters that method with this same object.
 */
public final class NetworkInfoContinuation extends coroutineimpl.BaseContinuation {
    public Object state;
    public DhcpInfo dhcpInfo;
    public Object result;
    public int label;
    public final NetworkInfoFragment fragment;

    public NetworkInfoContinuation(NetworkInfoFragment networkInfoFragment, coroutineimpl.BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.fragment = networkInfoFragment;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // mark the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return NetworkInfoFragment.loadNetworkInfo(this.fragment, this);
    }
}
