/*
 * Holds the suspended state of the DNS lookup in performLookup, and re-enters that method when the
 * coroutine resumes. The public fields carry values between suspension points. This class itself
 * writes only result and label.
 */
package app.coroutines;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class DnsLookupContinuation extends ContinuationImpl {
    public String domain;
    public List aRecords;
    public List mxRecords;
    public List nsRecords;
    public List txtRecords;
    public List spfRecords;
    public String spfRecord;
    public Ref.BooleanRef dkimFound;
    public String dmarcRecord;
    public Object result;
    public int label;
    public final DnsLookupFragment fragment;

    public DnsLookupContinuation(DnsLookupFragment dnsLookupFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = dnsLookupFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits, then passes this same object back to
        // performLookup with null as the second argument.
        this.label |= Integer.MIN_VALUE;
        return DnsLookupFragment.performLookup(this.fragment, null, this);
    }
}
