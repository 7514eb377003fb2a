package app.coroutines;

import info.pelnolor.pro.networktools.ui.PingFragment;

import java.util.ArrayList;

/**
 * Resumption state for PingFragment.runPing. invokeSuspend stores the resumed value and re-enters
 * runPing with null and this object.
 */
public final class PingContinuation extends coroutineimpl.BaseContinuation {
    public final PingFragment fragment;
    public int label;
    public Object value;
    public ArrayList result;

    public PingContinuation(PingFragment pingFragment, coroutineimpl.BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.fragment = pingFragment;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.value = object;
        // mark the continuation as being resumed
        this.label |=  Integer.MIN_VALUE;
        return PingFragment.runPing(this.fragment, null, this);
    }
}
