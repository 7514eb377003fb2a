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
 * runs on a fresh copy built by j.
 */
public final class ProgressBarUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public float progress;
    public final MeterTestActivity activity;

    public ProgressBarUpdateTask(MeterTestActivity meterTestActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = meterTestActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float floatValue = ((Number) obj).floatValue();
        ProgressBarUpdateTask progressBarUpdateTask = (ProgressBarUpdateTask) create(Float.valueOf(floatValue), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        progressBarUpdateTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProgressBarUpdateTask progressBarUpdateTask = new ProgressBarUpdateTask(this.activity, continuation);
        progressBarUpdateTask.progress = ((Number) obj).floatValue();
        return progressBarUpdateTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float fraction = this.progress;
        ProgressBar progressBar = this.activity.progressBar;
        if (progressBar != null) {
            // The fraction is scaled by 100 and truncated: 0.456 gives 45 and 0.999 gives 99.
            progressBar.setProgress((int) (fraction * 100));
            return Unit.INSTANCE;
        }
        // A null progressBar ends in throw null, which raises a NullPointerException.
        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        throw null;
    }
}
