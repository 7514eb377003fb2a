/*
 * Tests MeterTestActivity's speed test against the server process from StartMeter.standIn().
 * StartMeter.drive steps the UI and background work until a condition holds or its time runs out.
 * The tests cover a full run ending in one history row, stopping mid-run, the hourly limit kept in
 * testTimes, the menu entry in MainActivity and an unreachable server. @After destroys the
 * process.
 */
package info.pelnolor.pro;

import static info.pelnolor.pro.StartMeter.drive;
import static info.pelnolor.pro.StartMeter.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.meter.HistoryEntry;
import app.speedtest.TestPhase;
import info.pelnolor.pro.metertest.ui.MeterTestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The speed test of MeterTestActivity against the stand-in speed-test server. */
@RunWith(RobolectricTestRunner.class)
public class MeterTestActivityTest {
    private Process server;

    @After
    public void stopStandIn() {
        // null in tests that start no process, such as the menu test.
        if (server != null) server.destroy();
    }

    @Test
    public void testRunsThroughToAHistoryRow() throws Exception {
        server = StartMeter.standIn();
        // With Wi-Fi set, the history row names the connected network, and Home at 2437 MHz gives
        // "2.4 GHZ Home".
        Device.wifi(Device.LOCALHOST);
        MeterTestActivity a = open();
        assertTrue(a.btnStart.isEnabled());
        assertEquals(2, a.spinnerServer.getCount());

        a.btnStart.performClick();
        // drive returns whether the condition held in time; here that means the download phase is
        // reached and shows a figure other than "-".
        assertTrue(drive(8000, () -> a.job.result.phase.getValue() == TestPhase.DOWNLOAD
                && !a.valueDownload.getText().toString().equals("-")));
        assertEquals(a.getString(R.string.metertest_stop), a.btnStart.getText().toString());
        assertFalse(a.valuePing.getText().toString().equals("-"));
        // Waits up to 60 s for the job to end, then 300 ms more so the final UI updates land.
        assertTrue(drive(60000, () -> !a.job.running));
        drive(300, () -> false);

        assertEquals(a.getString(R.string.metertest_done), a.textPhase.getText().toString());
        assertEquals(a.getString(R.string.metertest_start), a.btnStart.getText().toString());
        assertEquals(1, a.history.size());
        HistoryEntry row = (HistoryEntry) a.history.get(0);
        // The stand-in sends 4 x 4 MB/s (128 Mbps): Mbps figures, not kbit/s ones.
        assertTrue(row.toString(), row.ping > 0 && row.downMbps > 1 && row.upMbps > 1);
        // The upper bound catches kbit/s: 128 Mbps would read as 128000.
        assertTrue(row.toString(), row.downMbps < 1000 && row.upMbps < 1000);
        assertEquals("2.4 GHZ Home", row.server);
        assertEquals(1, a.testTimes.size());
        assertEquals(1, a.recyclerHistory.getAdapter().getItemCount());
    }

    @Test
    public void stopEndsTheRunningTestWithoutAResult() throws Exception {
        server = StartMeter.standIn();
        MeterTestActivity a = open();
        a.btnStart.performClick();
        assertTrue(drive(8000, () -> a.job.result.phase.getValue() == TestPhase.DOWNLOAD));
        // A second tap on the same button stops the run.
        a.btnStart.performClick();
        // Gives the cancellation 1.5 s to reach the job and its threads.
        drive(1500, () -> false);

        assertFalse(a.job.running);
        assertEquals(a.getString(R.string.metertest_start), a.btnStart.getText().toString());
        assertEquals("", a.textPhase.getText().toString());
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertTrue(a.job.testJob.isCancelled());
        // Every download thread must have been asked to stop, not just the coordinating job.
        assertTrue(a.job.downloadThreads.stream().allMatch(t -> t.getStopRequested()));
        assertEquals(0, a.history.size());
        assertEquals(0, a.testTimes.size());
    }

    @Test
    public void theSixteenthTestWithinAnHourIsRefused() throws Exception {
        server = StartMeter.standIn();
        MeterTestActivity a = open();
        long now = System.currentTimeMillis();
        // Fifteen start times two hours back, each offset by i ms so they are distinct.
        for (int i = 0; i < 15; i++) a.testTimes.add(now - 2 * 3600_000L + i);
        a.btnStart.performClick();
        // Tests older than an hour do not count.
        assertTrue(a.job.running);
        // Starting a run prunes the stale entries and does not add itself; testTimes only grows
        // when a run completes, as the first test shows.
        assertEquals(0, a.testTimes.size());
        a.btnStart.performClick();
        // Stops the run so the next start is not blocked by a running job.
        drive(500, () -> false);

        // 3000_000 ms is 50 minutes ago, inside the hour, so these fifteen count toward the limit.
        for (int i = 0; i < 15; i++) a.testTimes.add(now - 3000_000L + i);
        a.btnStart.performClick();
        assertFalse(a.job.running);
        // The refusal leaves the job idle and shows its reason as a toast.
        assertEquals(a.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOptionsMenuOpensTheSpeedTest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_meter_test);
        // The menu item starts the activity with an intent rather than navigating inside
        // MainActivity.
        assertEquals(MeterTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoppedStandInShowsTheErrorAndKeepsStartDisabled() throws Exception {
        server = StartMeter.standIn();
        server.destroy();
        // Waits for exit so the port is closed before the activity looks for servers at start.
        server.waitFor();
        MeterTestActivity a = open();
        assertEquals(a.getString(R.string.metertest_error), a.textPhase.getText().toString());
        // With no server reachable, start stays disabled and the phase text shows the error.
        assertFalse(a.btnStart.isEnabled());
    }
}
