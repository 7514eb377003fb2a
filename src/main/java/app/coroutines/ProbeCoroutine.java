/*
 * Runs as a Kotlin suspend lambda that subscribes a screen to the activity's network data.
 * invokeSuspend is a two-state machine keyed on label. On first entry it picks a flow and a
 * collector by kind and starts collect. If collect suspends it returns COROUTINE_SUSPENDED and is
 * later resumed in state 1, which only rethrows a failure. Each emitted value goes to a new
 * UiTaskCoroutine with code 16, 17 or 18 according to the kind, and that task is run at once.
 */
package app.coroutines;

import androidx.fragment.app.Fragment;

import app.list.ResultCollector;
import app.meter.UiTaskCoroutine;
import info.pelnolor.pro.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Collects the view model's networks into a screen while its view lives, chosen by kind:
 * 2 the signal history graph, 3 the network list, 4 the overview graph (also redrawn when the selected band changes).
 */
public final class ProbeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Fragment fragment;
    public final int kind;
    /**
     * State of the suspend machine: 0 before the first run, 1 once collect has been started.
     */
    public int label;

    public ProbeCoroutine(Fragment fragment, Continuation completion, int kind) {
        super(2, completion);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProbeCoroutine(fragment, completion, kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProbeCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // requireActivity throws when the fragment is not attached to an activity, so this
                // must run while it is attached.
                MainActivity activity = (MainActivity) fragment.requireActivity();
                Flow flow;
                FlowCollector collector;
                switch (kind) {
                    case 2:
                        flow = activity.getViewModel().networks;
                        collector = (networks, cont) -> new UiTaskCoroutine(16, networks, fragment).run();
                        break;
                    case 3:
                        flow = activity.getViewModel().networks;
                        collector = (networks, cont) -> new UiTaskCoroutine(17, networks, fragment).run();
                        break;
                    // Any kind other than 2 and 3 lands here, not only 4.
                    default:
                        // combine emits only after both flows have emitted at least once, and
                        // again whenever either of them changes.
                        flow = FlowKt.combine(activity.getViewModel().networks, activity.selectedBand,
                                new ResultCollector(3, null, 0));
                        collector = (networks, cont) -> new UiTaskCoroutine(18, networks, fragment).run();
                        break;
                }
                // label is set before collect so that a resume after suspension enters case 1
                // instead of starting a second collection.
                label = 1;
                if (flow.collect(collector, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            case 1:
                // Rethrows any failure delivered on resume, such as cancellation when the
                // collecting scope ends.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
