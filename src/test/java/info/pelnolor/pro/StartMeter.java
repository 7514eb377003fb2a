/*
 * Runs one speed test on MeterTestActivity from start to finish against the local speedtest script
 * and saves three screenshots. standIn starts the script and stores the list URL before open
 * builds the activity. drive then advances the main looper's clock by the real time that has
 * passed, so work done on real threads and timers on the simulated clock move forward together.
 * The test waits in stages: list loaded, download under way, job finished, then a short idle.
 */
package info.pelnolor.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import info.pelnolor.pro.metertest.ui.MeterTestActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of MeterTestActivity under Robolectric (the host): starts the stand-in speed-test server
 * (stubs/speedtest_server.py), points the "speedtest_list_url" setting at it, gives the device a
 * Wi-Fi connection (Device.wifi), opens the screen, runs one test to the end and shows the screen during and after it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMeter {
    /** Starts the stand-in and sets the list URL; returns the process. */
    static Process standIn() throws Exception {
        Process server = new ProcessBuilder("python3", "stubs/speedtest_server.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The port is everything after the last colon of that first line; if the script prints
        // nothing, line is null and this throws a NullPointerException.
        setListUrl("http://127.0.0.1:" + line.substring(line.lastIndexOf(':') + 1) + "/android/api_v5.php");
        return server;
    }

    static void setListUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).edit()
                .putString("speedtest_list_url", url).commit();
    }

    /** Runs the main looper with its clock moving along with real time, until the condition holds or ms pass. */
    static boolean drive(long ms, BooleanSupplier until) throws InterruptedException {
        // Each step advances the looper by the real milliseconds since the previous step, so a
        // 15000 ms budget is about 15 s of both wall time and simulated time.
        long last = System.currentTimeMillis(), end = last + ms;
        while (last < end) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // The condition is checked only after an idle, so even a condition already true on
            // entry costs one 50 ms step.
            if (until.getAsBoolean()) return true;
        }
        return false;
    }

    /** Opens the screen and waits until the server list has loaded (Start enabled) or failed. */
    static MeterTestActivity open() throws InterruptedException {
        MeterTestActivity a = Robolectric.buildActivity(MeterTestActivity.class).setup().get();
        String error = a.getString(R.string.metertest_error);
        // Either Start becoming enabled or the phase text matching the error string ends the wait;
        // after 15 s it returns anyway, and the result is not checked.
        drive(15000, () -> a.btnStart.isEnabled() || a.textPhase.getText().toString().equals(error));
        return a;
    }

    @Test
    public void start() throws Exception {
        Process server = standIn();
        try {
            Device.wifi(Device.LOCALHOST);
            MeterTestActivity a = open();
            Device.show(a, "meter");
            a.btnStart.performClick();
            // The download must pass 30% progress before the running screenshot is taken.
            drive(8000, () -> a.job.result.phase.getValue() == app.speedtest.TestPhase.DOWNLOAD
                    && a.job.result.progress.getValue() > 0.3f);
            Device.show(a, "meter-running");
            drive(60000, () -> !a.job.running);
            // A condition that is never true simply idles for 300 ms before the final screenshot.
            drive(300, () -> false);
            Device.show(a, "meter-done");
        } finally {
            // The server process is stopped even when a step above throws.
            server.destroy();
        }
    }
}
