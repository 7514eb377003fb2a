package app.ui.actions;

import lambdas.SuspendBlock;

import coroutine.ResumeHandle;

import core.CallbackBase;
import core.UnitValue;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import functions.TwoArgFunction;

import checks.NullChecks;

import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;

/**
 * Collector for the running flag: each Boolean it receives relabels the start/stop button.
 */
public final class ButtonStatusUpdater extends SuspendBlock implements TwoArgFunction {
    public boolean running;
    public final MaterialButton button;
    public final ConnectedDetailFragment fragment;
    public final TextView statusView;

    public ButtonStatusUpdater(MaterialButton materialButton, ConnectedDetailFragment connectedDetailFragment, TextView textView, ResumeHandle continuation) {
        super(2, continuation);
        this.button = materialButton;
        this.fragment = connectedDetailFragment;
        this.statusView = textView;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Each value gets a fresh instance holding it in running, so this instance's own field is
        // never changed by invoke.
        ButtonStatusUpdater buttonStatusUpdater = (ButtonStatusUpdater) create((ResumeHandle) obj2, Boolean.valueOf(booleanValue));
        UnitValue unit = UnitValue.INSTANCE;
        buttonStatusUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override // lambdas.SuspendBlock
    public final ResumeHandle create(ResumeHandle continuation, Object obj) {
        ConnectedDetailFragment connectedDetailFragment = this.fragment;
        TextView textView = this.statusView;
        ButtonStatusUpdater buttonStatusUpdater = new ButtonStatusUpdater(this.button, connectedDetailFragment, textView, continuation);
        buttonStatusUpdater.running = ((Boolean) obj).booleanValue();
        return buttonStatusUpdater;
    }

    @Override // lambdas.SuspendBlock
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resumed value before any view is touched.
        CallbackBase.throwIfFailure(obj);
        boolean isRunning = this.running;
        // One label is shown while a test runs, the other when idle.
        this.button.setText(this.fragment.getString(isRunning ? 2131886646 : 2131886645));
        if (!isRunning) {
            NullChecks.areEqual(this.statusView.getText(), "-");
        }
        return UnitValue.INSTANCE;
    }
}
