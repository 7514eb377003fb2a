/*
 * Holds the suspended state of the WHOIS lookup and re-enters WhoisFragment.performLookup when the
 * coroutine resumes. Its domain and response fields are not read in this class.
 */
package app.coroutines;

import info.pelnolor.pro.networktools.ui.WhoisFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WhoisContinuation extends ContinuationImpl {
    public String domain;
    public String response;
    public Object result;
    public int label;
    public final WhoisFragment fragment;

    public WhoisContinuation(WhoisFragment whoisFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = whoisFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, keeping the low bits, before passing this object back with
        // null as the second argument.
        this.label |= Integer.MIN_VALUE;
        return WhoisFragment.performLookup(this.fragment, null, this);
    }
}
