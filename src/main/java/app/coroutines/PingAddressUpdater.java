package app.coroutines;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.PingFragment;

/**
 * Writes holder's string as a status row into the last result card. Both modes do the same; mode
 * is only carried through create.
 */
public final class PingAddressUpdater extends coroutineimpl.SuspendLambda implements functions.Function2 {
    public final int mode;
    public final PingFragment fragment;
    /**
     * Shared with the caller and read when the body runs, not when it is built. The element must
     * be a String at that point.
     */
    public final intrinsics.MutableHolder holder;

    public PingAddressUpdater(PingFragment pingFragment, intrinsics.MutableHolder holder, coroutine.Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.fragment = pingFragment;
        this.holder = holder;
    }

    @Override
    public final coroutine.Continuation create(coroutine.Continuation continuation, Object object) {
        switch (this.mode) {
            case 0:
                // The same holder instance is passed on, so every copy reads the caller's current
                // element.
                return new PingAddressUpdater(this.fragment, this.holder, continuation, 0);
            default:
                return new PingAddressUpdater(this.fragment, this.holder, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        coroutine.Continuation continuation = (coroutine.Continuation) object2;
        switch (this.mode) {
            // Both branches build a fresh instance and run its body at once. The body does not
            // suspend, so Unit is returned directly.
            case 1: {
                PingAddressUpdater updater = (PingAddressUpdater) create(continuation, (concurrency.CoroutineScope) object);
                core.Unit unit = core.Unit.INSTANCE;
                updater.invokeSuspend(unit);
                return unit;
            }
            default: {
                PingAddressUpdater updater2 = (PingAddressUpdater) create(continuation, (concurrency.CoroutineScope) object);
                core.Unit unit = core.Unit.INSTANCE;
                updater2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
            core.Unit unit = core.Unit.INSTANCE;
        switch (this.mode) {
            case 1:
                core.Results.throwOnFailure(object);
                // Skipped when detached. While attached, a resultsContainer that was never set
                // throws.
                if (this.fragment.isAdded()) {
                    ViewGroup viewGroup = this.fragment.resultsContainer;
                    if (viewGroup != null) {
                        ViewGroup viewGroup2 = this.fragment.resultsContainer;
                        if (viewGroup2 != null) {
                            // On an empty container getChildAt(-1) returns null, so no row is
                            // added.
                            View view = viewGroup2.getChildAt(viewGroup2.getChildCount() - 1);
                            LinearLayout linearLayout = view != null ? (LinearLayout) view.findViewById(2131296871) : null;
                            if (linearLayout != null) {
                                PingFragment pingFragment = this.fragment;
                                // The text goes through SsidUtils.trim, and the third argument
                                // comes from PingFragment.getInterval.
                                PingFragment.addStatusRow(pingFragment, linearLayout, PingFragment.getInterval(pingFragment), text.SsidUtils.trim((String) this.holder.element).toString());
                            }
                        } else {
                            intrinsics.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                            throw null;
                        }
                    } else {
                        intrinsics.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                }
                return unit;
            default:
                core.Results.throwOnFailure(object);
                // Identical to mode 1: same target card, same text and same third argument.
                if (this.fragment.isAdded()) {
                    ViewGroup viewGroup = this.fragment.resultsContainer;
                    if (viewGroup != null) {
                        ViewGroup viewGroup2 = this.fragment.resultsContainer;
                        if (viewGroup2 != null) {
                            View view = viewGroup2.getChildAt(viewGroup2.getChildCount() - 1);
                            LinearLayout linearLayout = view != null ? (LinearLayout) view.findViewById(2131296871) : null;
                            if (linearLayout != null) {
                                PingFragment pingFragment = this.fragment;
                                PingFragment.addStatusRow(pingFragment, linearLayout, PingFragment.getInterval(pingFragment), text.SsidUtils.trim((String) this.holder.element).toString());
                            }
                        } else {
                            intrinsics.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                            throw null;
                        }
                    } else {
                        intrinsics.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                }
                return unit;
        }
    }
}
