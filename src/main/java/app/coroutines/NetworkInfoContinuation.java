/*
 * Holds the resume state for NetworkInfoFragment.loadNetworkInfo: when the coroutine machinery
 * resumes it, invokeSuspend stores the incoming result and calls loadNetworkInfo again with this
 * object.
 */
package app.coroutines;

import android.net.DhcpInfo;

import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NetworkInfoContinuation extends ContinuationImpl {
    public Object state;
    public DhcpInfo dhcpInfo;
    public Object result;
    public int label;
    public final NetworkInfoFragment fragment;

    public NetworkInfoContinuation(NetworkInfoFragment networkInfoFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = networkInfoFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry because loadNetworkInfo receives only the fragment and this
        // object, so it can read the result only from here.
        this.result = result;
        // mark the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return NetworkInfoFragment.loadNetworkInfo(this.fragment, this);
    }
}
