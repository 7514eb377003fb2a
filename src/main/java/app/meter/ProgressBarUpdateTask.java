/*
 * Turns a progress fraction into the activity's progress bar value. invoke passes the number to
 * create, which binds it as a float into a new instance. That instance's invokeSuspend then
 * applies it synchronously and returns Unit.
 */
package app.meter;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import android.widget.ProgressBar;

import info.pelnolor.pro.metertest.ui.MeterTestActivity;

/**
 * A coroutine body that puts a progress fraction onto the activity's progress bar. Each invoke
 * runs on a fresh copy built by create.
 */
public final class ProgressBarUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public float progress;
    public final MeterTestActivity activity;

    public ProgressBarUpdateTask(MeterTestActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        float floatValue = ((Number) value).floatValue();
        ProgressBarUpdateTask progressBarUpdateTask = (ProgressBarUpdateTask) create(Float.valueOf(floatValue), (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        progressBarUpdateTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ProgressBarUpdateTask progressBarUpdateTask = new ProgressBarUpdateTask(this.activity, completion);
        progressBarUpdateTask.progress = ((Number) value).floatValue();
        return progressBarUpdateTask;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float fraction = this.progress;
        ProgressBar progressBar = this.activity.progressBar;
        if (progressBar != null) {
            // The fraction is scaled by 100 and truncated, not rounded: 0.456 becomes 45 and 0.999
            // becomes 99.
            progressBar.setProgress((int) (fraction * 100));
            return Unit.INSTANCE;
        }
        // Reached only when the bar was never assigned. The call always throws, so throw null
        // never runs.
        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        throw null;
    }
}
