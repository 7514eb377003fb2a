/*
 * Tests the feedback form opened from MainActivity's menu. Each test starts a fresh server process
 * with StandIns.feedback() and seeds the view model with one Wi-Fi network. It then goes through
 * submit and reads back what the server got with StandIns.feedbackReceived(). The process is
 * destroyed after every test, so each one sees only its own submission.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wifi.WifiNetwork;

/** The feedback form (MainActivity's menu) against the stand-in feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Process server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIns.feedback();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeNet at 2437 MHz, which the payload is expected to report as channel 6.
        WifiNetwork network = new WifiNetwork("HomeNet", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", 2437, 0, 2437, 0, -55, false, true, false);
        // One reading at -55 dBm, so the history sent for it is expected to equal its current
        // quality, as checked below.
        network.updateLevel(-55);
        // Setting the list directly gives the payload a known network list without going through a
        // scan.
        activity.getViewModel().networksState.setValue(Collections.singletonList(network));
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    /** Opens the form from the menu, fills it in, submits and waits for the result; returns the status. */
    static String submit(MainActivity activity, String message, boolean logs) {
        shadowOf(activity).clickMenuItem(R.id.feedbackFragment);
        Device.settle(100);
        ((EditText) activity.findViewById(R.id.et_feedback_message)).setText(message);
        ((EditText) activity.findViewById(R.id.et_feedback_email)).setText("user@example.org");
        ((CheckBox) activity.findViewById(R.id.cb_feedback_logs)).setChecked(logs);
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        TextView status = activity.findViewById(R.id.tv_feedback_status);
        // Polls in 50 ms steps while the status still shows the sending text, at most 300 times
        // (about 15 s). Any other text, sent or failed, ends the loop at once.
        for (int i = 0; i < 300 && status.getText().toString().equals(activity.getString(R.string.feedback_sending)); i++) {
            Device.settle(50);
        }
        return status.getText().toString();
    }

    @Test
    public void feedbackWithLogsReachesTheServer() throws Exception {
        assertEquals(activity.getString(R.string.feedback_sent), submit(activity, "The graph is great", true));
        // Index 0 is this test's submission, since the server is new for each test.
        JSONObject got = StandIns.feedbackReceived().getJSONObject(0);
        assertEquals("The graph is great", got.getJSONObject("feedback").getString("text"));
        assertEquals("user@example.org", got.getJSONObject("feedback").getString("email"));
        assertEquals("info.pelnolor.pro", got.getJSONObject("device").getString("app_id"));
        JSONObject wifi = got.getJSONObject("wifi");
        assertEquals("HomeNet", wifi.getString("ssid_0"));
        assertEquals(6, wifi.getInt("channel_0"));
        // hist_0 is a string field, so the integer quality is turned into text before comparing.
        assertEquals("" + wifi.getInt("quality_0"), wifi.getString("hist_0"));
    }

    @Test
    public void withoutLogsAnEmptyMessageGoesWithoutNetworks() throws Exception {
        assertEquals(activity.getString(R.string.feedback_sent), submit(activity, "", false));
        JSONObject got = StandIns.feedbackReceived().getJSONObject(0);
        assertEquals("", got.getJSONObject("feedback").getString("text"));
        // With logs unchecked, no wifi object is sent, even though a network is known.
        assertFalse(got.has("wifi"));
    }

    @Test
    public void stoppedServerShowsFailure() throws Exception {
        server.destroy();
        // Waiting for exit ensures the port is closed before submitting, so the request is refused
        // and the failure text appears.
        server.waitFor();
        assertEquals(activity.getString(R.string.feedback_failed), submit(activity, "Hello", false));
    }
}
