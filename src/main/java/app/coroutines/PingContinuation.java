/*
 * Resume state for PingFragment.runPing: invokeSuspend saves the incoming result and re-enters
 * runPing with this object, passing null as the middle argument.
 */
package app.coroutines;

import info.pelnolor.pro.networktools.ui.PingFragment;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PingContinuation extends ContinuationImpl {
    public final PingFragment fragment;
    public int label;
    public Object result;
    public ArrayList spilledList;

    public PingContinuation(PingFragment pingFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = pingFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored first because runPing gets the result only through this object.
        this.result = result;
        // mark the continuation as being resumed
        this.label |=  Integer.MIN_VALUE;
        return PingFragment.runPing(this.fragment, null, this);
    }
}
