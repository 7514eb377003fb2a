/*
 * Resets a network tool screen once its work is done, chosen by state. States 0 to 3 hide the
 * progress view and restore the run button label on the DNS lookup, SSL check, traceroute and
 * whois fragments, and any other state asks a RecommendationFragment to refresh. invoke calls
 * create for a fresh instance with the same fragment and state, then runs invokeSuspend on it with
 * Unit. The fragment is held as a plain Fragment and cast back per state, so the state given to
 * the constructor has to match the fragment's class.
 */
package app.coroutines;

import android.view.View;
import android.widget.TextView;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import info.pelnolor.pro.networktools.ui.SslCheckFragment;
import info.pelnolor.pro.networktools.ui.TracerouteFragment;
import info.pelnolor.pro.networktools.ui.WhoisFragment;
import info.pelnolor.pro.ui.recommendation.RecommendationFragment;

import androidx.fragment.app.Fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ToolProgressReset extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 is DNS lookup, 1 SSL check, 2 traceroute, 3 whois, and anything else the recommendation
     * screen. create rebuilds that last case with 4.
     */
    public final int state;
    public final Fragment fragment;

    public ToolProgressReset(Fragment fragment, Continuation continuation, int state) {
        super(2, continuation);
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Every branch does the same work; only the default branch casts the first argument to
        // Unit instead of CoroutineScope, and create ignores that argument either way.
        switch (this.state) {
            case 0:
                return ((ToolProgressReset) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ToolProgressReset) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ToolProgressReset) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ToolProgressReset) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ToolProgressReset) create((Unit) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is dropped, and each copy carries only the fragment and the state.
        // The cast throws ClassCastException if the fragment does not match the state.
        switch (this.state) {
            case 0:
                return new ToolProgressReset((DnsLookupFragment) this.fragment, completion, 0);
            case 1:
                return new ToolProgressReset((SslCheckFragment) this.fragment, completion, 1);
            case 2:
                return new ToolProgressReset((TracerouteFragment) this.fragment, completion, 2);
            case 3:
                return new ToolProgressReset((WhoisFragment) this.fragment, completion, 3);
            default:
                return new ToolProgressReset((RecommendationFragment) this.fragment, completion, 4);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.state) {
            case 0:
                // Rethrows a failed resume value before any view is touched.
                ResultKt.throwOnFailure(result);
                DnsLookupFragment dnsFrag = (DnsLookupFragment) this.fragment;
                // Acts only while the fragment is attached, because getString needs its context; a
                // detached fragment is left alone.
                if (dnsFrag.isAdded()) {
                    View progressIndicator = dnsFrag.progress;
                    // progress and btnRun act as lateinit fields: a null value makes the Kotlin
                    // intrinsic throw UninitializedPropertyAccessException, so the throw null is
                    // never reached.
                    if (progressIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    progressIndicator.setVisibility(View.GONE);
                    
                    TextView runButton = dnsFrag.btnRun;
                    if (runButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRun");
                        throw null;
                    }
                    // Restores the tool_run label on the run button.
                    runButton.setText(dnsFrag.getString(R.string.tool_run));
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                SslCheckFragment sslFrag = (SslCheckFragment) this.fragment;
                // Same steps as state 0 for the SSL check fragment: attached check, hide the
                // progress view, restore the label, with each lateinit field checked before use.
                if (sslFrag.isAdded()) {
                    View progressBar = sslFrag.progress;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    progressBar.setVisibility(View.GONE);
                    
                    TextView runButton2 = sslFrag.btnRun;
                    if (runButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRun");
                        throw null;
                    }
                    runButton2.setText(sslFrag.getString(R.string.tool_run));
                }
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(result);
                TracerouteFragment traceFrag = (TracerouteFragment) this.fragment;
                // Same steps as state 0 for the traceroute fragment.
                if (traceFrag.isAdded()) {
                    View progressLoader = traceFrag.progress;
                    if (progressLoader == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    progressLoader.setVisibility(View.GONE);
                    
                    TextView runButton3 = traceFrag.btnRun;
                    if (runButton3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRun");
                        throw null;
                    }
                    runButton3.setText(traceFrag.getString(R.string.tool_run));
                }
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(result);
                WhoisFragment whoisFrag = (WhoisFragment) this.fragment;
                // Same steps as state 0 for the whois fragment.
                if (whoisFrag.isAdded()) {
                    View progressSpinner = whoisFrag.progress;
                    if (progressSpinner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    progressSpinner.setVisibility(View.GONE);
                    
                    TextView runButton4 = whoisFrag.btnRun;
                    if (runButton4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRun");
                        throw null;
                    }
                    runButton4.setText(whoisFrag.getString(R.string.tool_run));
                }
                return Unit.INSTANCE;
            default:
                // The recommendation case has no attached check and touches no views here. It only
                // rethrows a failure and then calls refresh.
                ResultKt.throwOnFailure(result);
                ((RecommendationFragment) this.fragment).refresh();
                return Unit.INSTANCE;
        }
    }
}
