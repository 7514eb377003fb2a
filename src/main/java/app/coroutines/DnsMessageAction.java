/*
 * Adds one titled card of DNS records to a DnsLookupFragment, with the branch chosen by caseIndex:
 * 0 uses the TXT section title, 1 the DKIM title, and any other value the DMARC title. invoke asks
 * create for a fresh instance bound to the given continuation and runs its invokeSuspend with
 * Unit, so the body runs at once and never suspends. Each card's content is a RecordListBlock
 * built over the same records and fragment, with 1, 2 or 3 as its last argument to match the
 * branch.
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
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DnsMessageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 and 1 pick their own branch; every other value falls to the default branch, and create
     * rebuilds that instance with 2.
     */
    public final int caseIndex;
    public final DnsLookupFragment fragment;
    /**
     * The same list reference is handed to RecordListBlock and to every instance made by create;
     * nothing here copies it.
     */
    public final List records;

    public DnsMessageAction(DnsLookupFragment fragment, List records, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.records = records;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int caseIndex = this.caseIndex;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // All three branches do the same thing; invokeSuspend's return value is dropped and Unit
        // is returned in its place.
        switch (caseIndex) {
            case 0:
                DnsMessageAction dnsMessageAction = (DnsMessageAction) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                dnsMessageAction.invokeSuspend(unit);
                return unit;
            case 1:
                DnsMessageAction dnsMessageAction2 = (DnsMessageAction) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                dnsMessageAction2.invokeSuspend(unit2);
                return unit2;
            default:
                DnsMessageAction dnsMessageAction3 = (DnsMessageAction) create(coroutineScope, continuation);
                Unit unit3 = Unit.INSTANCE;
                dnsMessageAction3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // value is ignored; only the captured fragment, records and branch carry over to the new
        // instance.
        switch (this.caseIndex) {
            case 0:
                return new DnsMessageAction(this.fragment, this.records, completion, 0);
            case 1:
                return new DnsMessageAction(this.fragment, this.records, completion, 1);
            default:
                return new DnsMessageAction(this.fragment, this.records, completion, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int caseIndex = this.caseIndex;
        DnsLookupFragment dnsLookupFragment = this.fragment;
        switch (caseIndex) {
            case 0:
                // Rethrows the exception if result holds a failure, before any UI work is done.
                ResultKt.throwOnFailure(result);
                // When isAdded() is false no card is built, and the body still returns Unit.
                if (dnsLookupFragment.isAdded()) {
                    String title = dnsLookupFragment.getString(R.string.dns_section_txt);
                    // Throws if getString returned null, so addSection never receives a null
                    // title.
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    dnsLookupFragment.addSection(title, new RecordListBlock(this.records, dnsLookupFragment, 1));
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                if (dnsLookupFragment.isAdded()) {
                    String title = dnsLookupFragment.getString(R.string.dns_section_dkim);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    dnsLookupFragment.addSection(title, new RecordListBlock(this.records, dnsLookupFragment, 2));
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                if (dnsLookupFragment.isAdded()) {
                    String title = dnsLookupFragment.getString(R.string.dns_section_dmarc);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    dnsLookupFragment.addSection(title, new RecordListBlock(this.records, dnsLookupFragment, 3));
                }
                return Unit.INSTANCE;
        }
    }
}
