/*
 * Handles a button tap on the meter test screen, with action picking the behaviour: 0 closes the
 * activity, and any other value starts or stops a speed test. A tap while the activity's shared
 * MeterTestState is running stops it. Otherwise start times older than an hour are pruned and the
 * rest are checked against maxTestsPerHour. Then the shown results and graph are cleared, the
 * shared SpeedTestState is reset and a SpeedTestTask is launched on an IO coroutine. The
 * activity's value views and graph must already be assigned, or the start path throws.
 */
package app.meter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import info.pelnolor.pro.R;
import info.pelnolor.pro.metertest.ui.MeterTestActivity;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.speedtest.MeterTestState;
import app.speedtest.ServerEntry;
import app.speedtest.SpeedTestState;
import app.speedtest.SpeedTestTask;
import app.speedtest.TestPhase;

import kotlin.jvm.internal.Intrinsics;

public final class MeterTestClickListener implements View.OnClickListener {
    /**
     * 0 means close, and every other value means start or stop a test.
     */
    public final int action;
    public final MeterTestActivity activity;

    public MeterTestClickListener(MeterTestActivity meterTestActivity, int action) {
        this.action = action;
        this.activity = meterTestActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                MeterTestActivity meter = this.activity;
                // A tap during a test stops it and does nothing else, so the limit and reset steps
                // below run only when no test is running.
                if (meter.job.running) {
                    meter.job.stop();
                    return;
                }

                // Forget test start times older than one hour before checking the limit
                long since = System.currentTimeMillis() - 60 * 60 * 1000L;
                ArrayList testTimes = meter.testTimes;
                // Query id 0 makes SessionQueryTask a predicate that is true for times strictly
                // before since. With now at 7,200,000 ms, since is 3,600,000, so 3,000,000 is
                // dropped and 3,600,000 stays.
                CollectionsKt.removeAll(testTimes, new SessionQueryTask(0, since));

                // The limit is checked only after the one-hour pruning, so older start times do
                // not count towards maxTestsPerHour.
                if (testTimes.size() < meter.maxTestsPerHour) {
                    TextView pingView = meter.valuePing;

                    if (pingView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valuePing");
                        throw null;
                    }
                    pingView.setText("-");

                    TextView downloadView = meter.valueDownload;
                    if (downloadView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueDownload");
                        throw null;
                    }
                    downloadView.setText("-");
                    TextView uploadView = meter.valueUpload;
                    if (uploadView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueUpload");
                        throw null;
                    }
                    uploadView.setText("-");

                    SpeedGraphView speedGraph = meter.speedGraph;
                    if (speedGraph == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("speedGraph");
                        throw null;
                    }
                    // Emptying the samples and zeroing the current speed before invalidate makes
                    // the graph redraw blank instead of showing the last run.
                    speedGraph.samples.clear();
                    speedGraph.currentSpeed = 0L;
                    speedGraph.invalidate();

                    MeterTestState meterTestState = meter.job;
                    // The protocol choice is read at tap time and handed to the task, so changing
                    // it later does not affect a test that has already started.
                    boolean useHttps = meter.useHttps;

                    ServerEntry server = meterTestState.selected;
                    // With no server selected, the tap only clears the display.
                    if (server != null && !meterTestState.running) {
                        // Set before launching so that a tap arriving while the task starts takes
                        // the stop branch instead of starting a second task.
                        meterTestState.running = true;
                        SpeedTestState speedTest = meterTestState.result;

                        // Zero values and the IDLE phase give anything reading this state a fresh
                        // starting point before the task writes new results.
                        speedTest.ping.setValue(0L);
                        speedTest.download.setValue(0L);
                        speedTest.upload.setValue(0L);
                        speedTest.phase.setValue(TestPhase.IDLE);
                        speedTest.progress.setValue(0.0f);

                        speedTest.downloadSamples.clear();
                        speedTest.uploadSamples.clear();

                        // The history row names the connection that the test runs on.
                        meterTestState.updateNetwork(meter);
                        // A new scope on the IO dispatcher is built for each start, and the
                        // returned job is kept in testJob.
                        meterTestState.testJob = BuildersKt.launch(
                                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                                EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT,
                                new SpeedTestTask(meterTestState, server, useHttps)
                        );
                    }

                } else {
                    // Shown when the last hour already holds maxTestsPerHour start times, and the
                    // display is left untouched.
                    Toast.makeText(meter, meter.getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
