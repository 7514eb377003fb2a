/*
 * Coroutine body for PingFragment with two modes. Mode 0 appends a new replies card to
 * resultsContainer, and every other mode hides the progress view and restores the run button
 * label. The card from mode 0 becomes the last child that PingLatencyUpdater and
 * PingAddressUpdater later write into, so it must be added before they run. create keeps the mode
 * for a new completion, and invoke runs the copy at once and returns Unit. Each mode does nothing
 * once the fragment is detached.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.pelnolor.pro.networktools.ui.PingFragment;

public final class PingStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    public final PingFragment fragment;

    public PingStartCoroutine(PingFragment pingFragment, kotlin.coroutines.Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.fragment = pingFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (this.mode) {
            case 0:
                return new PingStartCoroutine(this.fragment, completion, 0);
            default:
                return new PingStartCoroutine(this.fragment, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.mode) {
            case 0: {
                PingStartCoroutine started = (PingStartCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                started.invokeSuspend(unit);
                return unit;
            }
            default: {
                PingStartCoroutine started2 = (PingStartCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                started2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                if (this.fragment.isAdded()) {
                    PingFragment frag = this.fragment;
                    String title = frag.getString(R.string.ping_section_replies);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    LayoutInflater inflater = frag.getLayoutInflater();
                    LinearLayout results = frag.resultsContainer;
                    if (results == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                    // Inflated with the container as parent for layout parameters but not
                    // attached, then added explicitly below so it ends up as the last child.
                    View card = inflater.inflate(R.layout.item_ping_card, results, false);
                    ((TextView) card.findViewById(R.id.ping_card_title)).setText(title);
                    // Throws NullPointerException if the card layout lacks ping_card_rows, so a
                    // card without the rows container is never added.
                    kotlin.jvm.internal.Intrinsics.checkNotNull((LinearLayout) card.findViewById(R.id.ping_card_rows));
                    ViewGroup container = frag.resultsContainer;
                    if (container != null) {
                        container.addView(card);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                        throw null;
                    }
                }
                return unit;
            default:
                kotlin.ResultKt.throwOnFailure(result);
                if (this.fragment.isAdded()) {
                    PingFragment frag = this.fragment;
                    // An unset progress or btnRun throws UninitializedPropertyAccessException;
                    // progress is hidden before btnRun is checked, so it stays hidden even when
                    // btnRun is unset.
                    View progress = frag.progress;
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    TextView runButton = frag.btnRun;
                    if (runButton != null) {
                        // The run button gets its run label back.
                        runButton.setText(frag.getString(R.string.tool_run));
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnRun");
                        throw null;
                    }
                }
                return unit;
        }
    }
}
