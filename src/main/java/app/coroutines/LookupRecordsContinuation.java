/*
 * Carries lookupRecords' progress between suspensions: on resumption it stores the result, marks
 * the label and calls lookupRecords again with itself.
 */
package app.coroutines;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * State object used to re-enter lookupRecords after a suspension.
 */
public final class LookupRecordsContinuation extends ContinuationImpl {
    // local of lookupRecords kept across a suspension
    public Object spilledValue;
    /**
     * Value or failure that the suspended call was resumed with.
     */
    public Object result;
    /**
     * Resume point of lookupRecords; the sign bit is added on each resumption.
     */
    public int label;
    public final DnsLookupFragment fragment;

    /**
     * continuationImpl is the caller's continuation, resumed once lookupRecords completes.
     */
    public LookupRecordsContinuation(DnsLookupFragment dnsLookupFragment, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.fragment = dnsLookupFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The null and 0 arguments are placeholders. The resumed call receives this continuation,
        // which holds result and the flag.
        return this.fragment.lookupRecords(null, 0, null, this);
    }
}
