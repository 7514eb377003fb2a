/*
 * Coroutine body that adds result sections to either a traceroute or a WHOIS fragment, chosen by
 * kind, which each constructor fixes. invoke calls create to build a fresh copy with the same
 * fields and the given completion, then runs that copy's invokeSuspend with Unit and returns Unit.
 * invokeSuspend rethrows a failed result, does nothing if the fragment is no longer added, and
 * otherwise hands renderer objects to the fragment's addResultSection. The three Serializable
 * slots and text hold different values per kind, so each reader casts them back according to kind.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import androidx.fragment.app.Fragment;

import info.pelnolor.pro.networktools.ui.TracerouteFragment;
import info.pelnolor.pro.networktools.ui.WhoisFragment;

import app.netinfo.UiActionHandler;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class FragmentSectionsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 = traceroute summary, 1 = whois sections
    public final int kind;
    public final Fragment fragment;
    /**
     * Kind 0: firstValue is the hop count Ref, secondValue the host name, thirdValue the reached
     * Ref and text the target. Kind 1: the details, name server and status lists, in that order,
     * with text as the raw response.
     */
    public final Serializable firstValue;
    public final String text;
    public final Serializable thirdValue;
    public final Serializable secondValue;

    /**
     * Traceroute constructor, which sets kind to 0. The Ref holders are stored by reference, so
     * later writes to them are seen when the summary is drawn.
     */
    public FragmentSectionsJob(TracerouteFragment fragment, Ref.IntRef hopCount, String target, Ref.BooleanRef reached, String hostName, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.fragment = fragment;
        this.firstValue = hopCount;
        this.text = target;
        this.thirdValue = reached;
        this.secondValue = hostName;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0: {
                FragmentSectionsJob job = (FragmentSectionsJob) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                job.invokeSuspend(unit);
                return unit;
            }
            default: {
                FragmentSectionsJob job = (FragmentSectionsJob) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                job.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.kind) {
            case 0: {
                TracerouteFragment tracerouteFragment = (TracerouteFragment) this.fragment;
                Ref.IntRef hopCount = (Ref.IntRef) this.firstValue;
                Ref.BooleanRef reached = (Ref.BooleanRef) this.thirdValue;
                String hostName = (String) this.secondValue;
                return new FragmentSectionsJob(tracerouteFragment, hopCount, this.text, reached, hostName, completion);
            }
            default:
                return new FragmentSectionsJob((WhoisFragment) this.fragment, (ArrayList) this.firstValue, (ArrayList) this.secondValue, (ArrayList) this.thirdValue, this.text, completion);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                // throwOnFailure rethrows the exception held by a failed result before any UI work
                // is done.
                ResultKt.throwOnFailure(result);
                TracerouteFragment tracerouteFragment = (TracerouteFragment) this.fragment;
                // The isAdded check keeps getString and addResultSection from running on a
                // detached fragment.
                if (tracerouteFragment.isAdded()) {
                    String title = tracerouteFragment.getString(R.string.tool_summary);
                    Ref.IntRef hopCount = (Ref.IntRef) this.firstValue;
                    Ref.BooleanRef reached = (Ref.BooleanRef) this.thirdValue;
                    String hostName = (String) this.secondValue;
                    tracerouteFragment.addResultSection(title, new TracerouteSummaryBlock(tracerouteFragment, hopCount, this.text, reached, hostName));
                }
                return Unit.INSTANCE;
            }
            default: {
                // The slots are read before throwOnFailure; these casts only unpack fields and do
                // not depend on the result.
                ArrayList statusLines = (ArrayList) this.thirdValue;
                ArrayList nameServers = (ArrayList) this.secondValue;
                ArrayList details = (ArrayList) this.firstValue;
                ResultKt.throwOnFailure(result);
                WhoisFragment whoisFragment = (WhoisFragment) this.fragment;
                if (whoisFragment.isAdded()) {
                    // Each WHOIS list section is added only when non-empty. The index passed to
                    // WhoisRecordsRenderer follows the list order 0, 1, 2.
                    if (!details.isEmpty()) {
                        String title = whoisFragment.getString(R.string.whois_section_details);
                        WhoisFragment.addResultSection(whoisFragment, title, new WhoisRecordsRenderer(details, whoisFragment, 0));
                    }
                    if (!nameServers.isEmpty()) {
                        String title = whoisFragment.getString(R.string.whois_section_nameservers);
                        WhoisFragment.addResultSection(whoisFragment, title, new WhoisRecordsRenderer(nameServers, whoisFragment, 1));
                    }
                    if (!statusLines.isEmpty()) {
                        String title = whoisFragment.getString(R.string.whois_section_status);
                        WhoisFragment.addResultSection(whoisFragment, title, new WhoisRecordsRenderer(statusLines, whoisFragment, 2));
                    }
                    // The raw response section is added whenever the fragment is added, even when
                    // all three lists are empty.
                    String title = whoisFragment.getString(R.string.whois_section_raw);
                    WhoisFragment.addResultSection(whoisFragment, title, new UiActionHandler(whoisFragment, 14, this.text));
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * WHOIS constructor. kind is fixed to 1, and nameServers and statusLines go to secondValue and
     * thirdValue in that order.
     */
    public FragmentSectionsJob(WhoisFragment fragment, ArrayList details, ArrayList nameServers, ArrayList statusLines, String response, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.fragment = fragment;
        this.firstValue = details;
        this.secondValue = nameServers;
        this.thirdValue = statusLines;
        this.text = response;
    }
}
