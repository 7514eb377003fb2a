/*
 * Builds the final report cards on a DnsLookupFragment from the lookup results it is given. invoke
 * asks create for a copy carrying the same captured values, runs its body immediately with Unit
 * and returns Unit. The body adds nothing when the fragment is no longer added; otherwise the
 * summary card gets every captured list and string plus the DKIM flag, and the policy card gets
 * only the SPF and DMARC strings and that flag.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Coroutine body that adds the domain summary card and, when MX records exist, a second policy
 * card.
 */
public final class DnsReportAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String domain;
    public final String spfRecord;
    public final List nsRecords;
    public final String dmarcRecord;
    public final List mxRecords;
    public final List aRecords;
    public final DnsLookupFragment fragment;
    /**
     * Mutable holder shared by reference with its creator; the body reads its element only when it
     * runs, so a value set before then is seen.
     */
    public final Ref.BooleanRef dkimFound;
    public final List wwwRecords;
    public final List aaaaRecords;

    public DnsReportAction(DnsLookupFragment fragment, String domain, List aRecords, List aaaaRecords, List mxRecords, List nsRecords, List wwwRecords, String spfRecord, Ref.BooleanRef dkimFound, String dmarcRecord, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.domain = domain;
        this.aRecords = aRecords;
        this.aaaaRecords = aaaaRecords;
        this.mxRecords = mxRecords;
        this.nsRecords = nsRecords;
        this.wwwRecords = wwwRecords;
        this.spfRecord = spfRecord;
        this.dkimFound = dkimFound;
        this.dmarcRecord = dmarcRecord;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        DnsReportAction dnsReportAction = (DnsReportAction) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        dnsReportAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // value is ignored; every captured field carries over, so the copy shares the same list
        // and holder references.
        return new DnsReportAction(this.fragment, this.domain, this.aRecords, this.aaaaRecords, this.mxRecords, this.nsRecords, this.wwwRecords, this.spfRecord, this.dkimFound, this.dmarcRecord, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DnsLookupFragment dnsLookupFragment = this.fragment;
        // Checked first so neither getString nor addSection runs on a fragment that is not added;
        // the body then just returns Unit.
        if (!dnsLookupFragment.isAdded()) {
            return Unit.INSTANCE;
        }
        // Read once and passed to both cards, so they are built from the same value.
        boolean hasDkim = this.dkimFound.element;
        String title = dnsLookupFragment.getString(R.string.dns_section_summary);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        dnsLookupFragment.addSection(title, new DnsSummaryBuilder(this.aRecords, dnsLookupFragment, this.wwwRecords, this.aaaaRecords, this.mxRecords, this.nsRecords, this.spfRecord, hasDkim, this.dmarcRecord));
        List mxRecords = this.mxRecords;
        // An empty MX list skips the second card. Once isAdded() passes, the summary card is always
        // built.
        if (!mxRecords.isEmpty()) {
            String policyTitle = dnsLookupFragment.getString(R.string.dns_section_policy);
            Intrinsics.checkNotNullExpressionValue(policyTitle, "getString(...)");
            dnsLookupFragment.addSection(policyTitle, new PolicyStatusView(this.spfRecord, this.dmarcRecord, hasDkim, dnsLookupFragment));
        }
        return Unit.INSTANCE;
    }
}
