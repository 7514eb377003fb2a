/*
 * Coroutine body that appends a warning-coloured status row to the most recent ping card, with
 * text read from a shared ObjectRef at the moment the body runs. The card is whatever view was
 * last added to resultsContainer, normally by PingStartCoroutine mode 0, which must run first or
 * the row lands in an older card or nowhere. Both modes perform the same steps. create keeps the
 * mode and holder for each new completion, and invoke runs the copy at once and returns Unit.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.PingFragment;

public final class PingAddressUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    public final PingFragment fragment;
    /**
     * Shared reference whose element is read only when the body runs, so its text may be set after
     * this object is built; the element is cast to String.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef holder;

    public PingAddressUpdater(PingFragment pingFragment, kotlin.jvm.internal.Ref.ObjectRef holder, kotlin.coroutines.Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.fragment = pingFragment;
        this.holder = holder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (this.mode) {
            case 0:
                // Any mode other than 0 becomes 1 in the copy.
                return new PingAddressUpdater(this.fragment, this.holder, completion, 0);
            default:
                return new PingAddressUpdater(this.fragment, this.holder, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Mode 1 and every other mode take the same path: copy, run the body, return Unit.
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch (this.mode) {
            case 1: {
                PingAddressUpdater updater = (PingAddressUpdater) create((kotlinx.coroutines.CoroutineScope) scope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                updater.invokeSuspend(unit);
                return unit;
            }
            default: {
                PingAddressUpdater updater2 = (PingAddressUpdater) create((kotlinx.coroutines.CoroutineScope) scope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                updater2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.mode) {
            case 1:
                kotlin.ResultKt.throwOnFailure(result);
                // A detached fragment gets no row.
                if (this.fragment.isAdded()) {
                    ViewGroup container = this.fragment.resultsContainer;
                    if (container != null) {
                        ViewGroup results = this.fragment.resultsContainer;
                        if (results != null) {
                            // getChildAt returns null for an empty container, where the index is
                            // -1, so with no card no row is added and no error is raised.
                            View view = results.getChildAt(results.getChildCount() - 1);
                            // The last card must contain ping_card_rows; a card without it also
                            // adds nothing.
                            LinearLayout linearLayout = view != null ? (LinearLayout) view.findViewById(R.id.ping_card_rows) : null;
                            if (linearLayout != null) {
                                PingFragment pingFragment = this.fragment;
                                // The text goes through StringsKt.trim, and the third argument
                                // comes from PingFragment.warningColor.
                                PingFragment.addStatusRow(pingFragment, linearLayout, PingFragment.warningColor(pingFragment), kotlin.text.StringsKt.trim((CharSequence) (String) this.holder.element).toString());
                            }
                        } else {
                            // Reached only when resultsContainer is unset, throwing
                            // UninitializedPropertyAccessException instead of skipping.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                }
                return unit;
            // Same steps as mode 1.
            default:
                kotlin.ResultKt.throwOnFailure(result);
                if (this.fragment.isAdded()) {
                    ViewGroup container = this.fragment.resultsContainer;
                    if (container != null) {
                        ViewGroup results = this.fragment.resultsContainer;
                        if (results != null) {
                            View view = results.getChildAt(results.getChildCount() - 1);
                            LinearLayout linearLayout = view != null ? (LinearLayout) view.findViewById(R.id.ping_card_rows) : null;
                            if (linearLayout != null) {
                                PingFragment pingFragment = this.fragment;
                                // Whitespace at both ends of the text is trimmed first, so a reply
                                // ending in a newline shows without it.
                                PingFragment.addStatusRow(pingFragment, linearLayout, PingFragment.warningColor(pingFragment), kotlin.text.StringsKt.trim((CharSequence) (String) this.holder.element).toString());
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                }
                return unit;
        }
    }
}
