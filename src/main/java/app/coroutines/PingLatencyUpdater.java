/*
 * Coroutine body that appends one reply line to the most recent ping card, showing the sequence
 * number and latency in the given colour. It relies on PingStartCoroutine mode 0 having added that
 * card as the last child of resultsContainer. With no card, a card without ping_card_rows or a
 * detached fragment, nothing is added. create copies all four values for a new completion, and
 * invoke runs the copy at once and returns Unit.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.PingFragment;

import java.util.Arrays;

public final class PingLatencyUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Colour int passed to addStatusRow unchanged.
     */
    public final int color;
    public final int sequence;
    public final double latencyMs;
    public final PingFragment fragment;

    public PingLatencyUpdater(PingFragment pingFragment, int color, int sequence, double latencyMs, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = pingFragment;
        this.color = color;
        this.sequence = sequence;
        this.latencyMs = latencyMs;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new PingLatencyUpdater(this.fragment, this.color, this.sequence, this.latencyMs, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PingLatencyUpdater updater = (PingLatencyUpdater) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        LinearLayout details;
        kotlin.ResultKt.throwOnFailure(result);
        if (this.fragment.isAdded()) {
            ViewGroup container = this.fragment.resultsContainer;
            if (container != null) {
                ViewGroup results = this.fragment.resultsContainer;
                if (results != null) {
                    // getChildAt(count - 1) gives the last card, or null when the container is
                    // empty.
                    View child = results.getChildAt(results.getChildCount() - 1);
                    details = null;
                    if (child != null) {
                        details = (LinearLayout) child.findViewById(R.id.ping_card_rows);
                    }
                    if (details != null) {
                        PingFragment pingFragment = this.fragment;
                        int rowColor = this.color;
                        // Builds the row text: sequence 3 and latency 12.345 give "#3  12.3 ms",
                        // with two spaces after the number and one decimal place.
                        StringBuilder sb = new StringBuilder();
                        sb.append('#');
                        sb.append(this.sequence);
                        sb.append("  ");
                        Object[] args = {new Double(this.latencyMs)};
                        // String.format uses the default locale, so in a locale with a decimal
                        // comma the same value shows as 12,3.
                        sb.append(String.format("%.1f", Arrays.copyOf(args, args.length)));
                        sb.append(" ms");
                        PingFragment.addStatusRow(pingFragment, details, rowColor, sb.toString());
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                }
                // Reached only when resultsContainer is unset; it throws rather than skipping.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resultsContainer");
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
