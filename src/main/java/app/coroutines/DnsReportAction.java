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
 * Coroutine body that adds the domain summary card and, when DKIM records exist, a second policy
 * card.
 */
public final class DnsReportAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String domain;
    public final String dmarcDomain;
    public final List dmarcRecords;
    public final String domainName;
    public final List dkimRecords;
    public final List mxRecords;
    public final DnsLookupFragment fragment;
    public final Ref.BooleanRef options;
    public final List spfRecords;
    public final List txtRecords;

    /**
     * create passes its arguments in exactly this order. The parameter order differs from the
     * field order, so reorder both together or lists land in the wrong fields.
     */
    public DnsReportAction(DnsLookupFragment fragment, String str, List list, List list2, List list3, List list4, List list5, String str2, Ref.BooleanRef booleanRef, String str3, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.domain = str;
        this.mxRecords = list;
        this.txtRecords = list2;
        this.dkimRecords = list3;
        this.dmarcRecords = list4;
        this.spfRecords = list5;
        this.dmarcDomain = str2;
        this.options = booleanRef;
        this.domainName = str3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DnsReportAction dnsReportAction = (DnsReportAction) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        dnsReportAction.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new DnsReportAction(this.fragment, this.domain, this.mxRecords, this.txtRecords, this.dkimRecords, this.dmarcRecords, this.spfRecords, this.dmarcDomain, this.options, this.domainName, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DnsLookupFragment dnsLookupFragment = this.fragment;
        if (!dnsLookupFragment.isAdded()) {
            return Unit.INSTANCE;
        }
        // The flag is read once, so both cards get the same value even if the shared BooleanRef
        // changes later.
        boolean z = this.options.element;
        String string = dnsLookupFragment.getString(R.string.dns_section_summary);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        dnsLookupFragment.addSection(string, new DnsSummaryBuilder(this.mxRecords, dnsLookupFragment, this.spfRecords, this.txtRecords, this.dkimRecords, this.dmarcRecords, this.dmarcDomain, z, this.domainName));
        List list = this.dkimRecords;
        // An empty DKIM list skips the second card. Once t() passes, the summary card is always
        // built.
        if (!list.isEmpty()) {
            String string2 = dnsLookupFragment.getString(R.string.dns_section_policy);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            dnsLookupFragment.addSection(string2, new PolicyStatusView(this.dmarcDomain, this.domainName, z, dnsLookupFragment));
        }
        return Unit.INSTANCE;
    }
}
