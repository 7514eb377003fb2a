/*
 * A SuspendLambda hand-built for several screens: create copies the captured values into a fresh
 * instance, invoke runs that instance, and invokeSuspend switches on kind. Kind 0 has its own
 * two-step state machine in saveProject. The other kinds start one collect or call and suspend on
 * it, using label to tell a first run from a resumption. Returning COROUTINE_SUSPENDED hands
 * control back to the coroutine machinery, which later calls invokeSuspend again with the result.
 */
package app.coroutines;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.heatmap.WifiChannelItemEntity;
import app.heatmap.setup.ProjectSetupPageSaver;
import app.heatmap2.MeasureCoroutineKt;
import app.ui.actions.ButtonStatusUpdater;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment;
import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment;
import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * One coroutine class for several screens, picked by kind; first, second and third change meaning
 * with the kind. Kinds 2-4 collect flows for the connected-network detail screen until its view is
 * destroyed: 2 the speed test's running flag into the start/stop button, 3 the speed samples into
 * the graph and the speed text, 4 the network list into the detail rows.
 */
public final class HeatMapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * 0 before the first step, 1 once the collect or save has been started; a resumed call reads
     * it to skip the start.
     */
    public int label;
    /**
     * first, second and third are cast per kind; a mismatched argument throws ClassCastException
     * when the branch runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public HeatMapCoroutine(Object first, Object second, Object third, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** Kind 0: creates the project that the setup screen describes, then opens its measure screen. */
    public HeatMapCoroutine(Object fragment, Object name, Object selectedBssids, Continuation continuation) {
        this(fragment, name, selectedBssids, continuation, 0);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new HeatMapCoroutine(this.first, this.second, this.third, completion, this.kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke works on a new instance, so the same HeatMapCoroutine can be launched more
        // than once.
        return ((HeatMapCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Kind 0 checks its own result and label inside saveProject.
        if (this.kind == 0) {
            return saveProject(result);
        }
        // On a resumption that failed, this rethrows the flow's or the call's exception.
        ResultKt.throwOnFailure(result);
        if (this.label != 0) {
            return Unit.INSTANCE;
        }
        // Set before collect is called, so a later resumption ends at the return above instead of
        // collecting again.
        this.label = 1;
        Object collected;
        switch (this.kind) {
            case 2: {
                ConnectedDetailFragment fragment = (ConnectedDetailFragment) this.first;
                ButtonStatusUpdater updater = new ButtonStatusUpdater((MaterialButton) this.second, fragment, (TextView) this.third, null);
                // Passes this as the continuation, so when the collection ends the coroutine
                // resumes here with label 1.
                collected = fragment.speedTest.running.collect((running, continuation) -> updater.invoke(running, continuation), this);
                break;
            }
            case 3: {
                ConnectedDetailFragment fragment = (ConnectedDetailFragment) this.first;
                TextView speedText = (TextView) this.second;
                SpeedGraphView graph = (SpeedGraphView) this.third;
                // Each sample (bytes per second) adds a bar and shows the speed in Mbit/s.
                collected = fragment.speedTest.samples.collect((sample, continuation) -> {
                    long bytesPerSec = sample;
                    graph.addSample(bytesPerSec);
                    // For example, 1,250,000 bytes per second times 8, divided by 1e6, shows "10.0
                    // Mbps". Locale.US keeps the decimal point a dot.
                    speedText.setText(String.format(Locale.US, "%.1f Mbps", bytesPerSec * 8 / 1e6));
                    return Unit.INSTANCE;
                }, this);
                break;
            }
            case 4: {
                ConnectedDetailFragment fragment = (ConnectedDetailFragment) this.first;
                MainActivity activity = (MainActivity) fragment.requireActivity();
                DetailScreenUpdater updater = new DetailScreenUpdater(fragment, (View) this.second, (TextView) this.third, null);
                collected = activity.getViewModel().networks.collect((networks, continuation) -> updater.invoke(networks, continuation), this);
                break;
            }
            case 9: {
                // Points-list delete: closes the sheet, removes that measured place and reloads.
                collected = MeasureCoroutineKt.deleteListedPoint((MeasureFragment) this.second, (BottomSheetDialog) this.first,
                        (WifiChannelItemEntity) this.third, this);
                break;
            }
            // Kinds with no branch here, such as 1 or 5, finish at once.
            default:
                collected = Unit.INSTANCE;
                break;
        }
        // The suspended marker is passed through; any other value from collect is dropped and Unit
        // returned.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }

    /** Kind 0: ProjectSetupPageSaver.save, then the measure screen of the new session. */
    private Object saveProject(Object result) {
        ProjectSetupFragment fragment = (ProjectSetupFragment) this.first;
        // The first entry starts the save. On resumption label is 1 and result already holds the
        // value save produced.
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            this.label = 1;
            result = ProjectSetupPageSaver.INSTANCE.save(fragment, (String) this.second, (java.util.Set<String>) this.third, this);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ResultKt.throwOnFailure(result);
        }
        // If the fragment was detached while saving, the project is still saved, but no navigation
        // happens.
        if (fragment.isAdded()) {
            android.os.Bundle args = new android.os.Bundle();
            // The save result is unboxed as the session id; a null or non-Long value throws here.
            args.putLong("sessionId", (Long) result);
            args.putBoolean("measureMode", true);
            // popUpTo with inclusive true removes projectSetupFragment from the back stack, so
            // back from the measure screen does not return to setup.
            NavHostFragment.findNavController(fragment).navigate(R.id.mapFragment, args,
                    new NavOptions.Builder().setPopUpTo(R.id.projectSetupFragment, true).build());
        }
        return Unit.INSTANCE;
    }
}
