/*
 * UI coroutine body for NetworkInfoFragment with two behaviours chosen by mode. Mode 0 adds an
 * interfaces result card whose rows FragmentCallback variant 0 fills, and any other mode hides the
 * progress indicator. create makes a fresh copy for a new completion, and invoke builds that copy
 * and runs its body at once. Neither body suspends, so both end with Unit, and each does nothing
 * once the fragment is detached.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.View;

import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;

public final class NetworkInfoLoadAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * 0 selects the interfaces card; every other value acts as 1.
     */
    public final int mode;
    public final NetworkInfoFragment fragment;

    public NetworkInfoLoadAction(NetworkInfoFragment networkInfoFragment, kotlin.coroutines.Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.fragment = networkInfoFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Any mode other than 0 becomes 1 in the copy, which behaves the same.
        switch (this.mode) {
            case 0:
                return new NetworkInfoLoadAction(this.fragment, completion, 0);
            default:
                return new NetworkInfoLoadAction(this.fragment, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.mode) {
            case 0: {
                NetworkInfoLoadAction action = (NetworkInfoLoadAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // The body is run directly and Unit is returned without checking for a suspension
                // marker, as the body has no suspension point.
                action.invokeSuspend(unit);
                return unit;
            }
            default: {
                NetworkInfoLoadAction action2 = (NetworkInfoLoadAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                action2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                // throwOnFailure rethrows if the resume value carries an exception, before any
                // view is touched.
                kotlin.ResultKt.throwOnFailure(result);
                if (this.fragment.isAdded()) {
                    NetworkInfoFragment f = this.fragment;
                    String title = f.getString(R.string.netinfo_section_interfaces);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    // The callback receives the card's row container and lists each interface
                    // address there.
                    NetworkInfoFragment.addResultCard(f, title, new FragmentCallback(0, f));
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(result);
                if (this.fragment.isAdded()) {
                    NetworkInfoFragment netInfoFragment = this.fragment;
                    // An unset progress view throws UninitializedPropertyAccessException rather
                    // than being skipped.
                    View progressBar = netInfoFragment.progress;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
