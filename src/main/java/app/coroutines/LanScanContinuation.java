package app.coroutines;

import info.pelnolor.pro.networktools.ui.LanScanFragment;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds scanNetwork's saved state between suspensions.
 */
public final class LanScanContinuation extends ContinuationImpl {
    public final LanScanFragment fragment;
    public Object result;
    public int label;
    public Map cache;
    public Object value;
    public List entries;

    public LanScanContinuation(LanScanFragment fragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resume value and sets the sign bit of label. It then calls scanNetwork again
        // with this same continuation.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return LanScanFragment.scanNetwork(this.fragment, null, this);
    }
}
