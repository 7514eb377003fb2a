/*
 * A coroutine lambda that receives the speed test's running flag and labels the speed-test button
 * with stop while running and start otherwise. invoke builds a fresh copy through create, which
 * stores the flag in running. It then runs invokeSuspend on that copy directly, which never
 * suspends, so invoke returns Unit.
 */
package app.ui.actions;

import info.pelnolor.pro.R;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonStatusUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create stores the emitted flag here on the new copy, and invokeSuspend reads it from there.
     */
    public boolean running;
    public final MaterialButton button;
    public final ConnectedDetailFragment fragment;
    public final TextView statusView;

    /**
     * Arity 2 matches Function2: the emitted value and the completion continuation.
     */
    public ButtonStatusUpdater(MaterialButton button, ConnectedDetailFragment fragment, TextView statusView, Continuation continuation) {
        super(2, continuation);
        this.button = button;
        this.fragment = fragment;
        this.statusView = statusView;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        ButtonStatusUpdater buttonStatusUpdater = (ButtonStatusUpdater) create(Boolean.valueOf(booleanValue), (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        buttonStatusUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ConnectedDetailFragment connectedDetailFragment = this.fragment;
        TextView textView = this.statusView;
        ButtonStatusUpdater buttonStatusUpdater = new ButtonStatusUpdater(this.button, connectedDetailFragment, textView, completion);
        buttonStatusUpdater.running = ((Boolean) value).booleanValue();
        return buttonStatusUpdater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, before any view is touched.
        ResultKt.throwOnFailure(result);
        boolean isRunning = this.running;
        this.button.setText(this.fragment.getString(isRunning ? R.string.speed_test_stop : R.string.speed_test_start));
        if (!isRunning) {
            Intrinsics.areEqual(this.statusView.getText(), "-");
        }
        return Unit.INSTANCE;
    }
}
