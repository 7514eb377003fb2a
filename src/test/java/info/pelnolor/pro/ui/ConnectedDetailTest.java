/*
 * Opens MainActivity on the connected-network detail and checks what it shows, its tab switching
 * and the speed test. open grants location, sets the simulated Wi-Fi address with Device.wifi,
 * builds the activity and navigates to the detail, letting Device.settle run pending work after
 * each step. The speed-test case starts a local ServerSocket that keeps streaming bytes, so the
 * download has a real peer on loopback; tearDown closes it after each test.
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The connected-network detail, its tabs and its speed test. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDetailTest {
    /**
     * Set only by the speed-test test; tearDown closes it when present.
     */
    private ServerSocket server;

    /**
     * ip goes to Device.wifi; the last test passes 0 and expects the "No IP address" state.
     */
    private MainActivity open(int ip) throws Exception {
        Device.grantLocation();
        Device.wifi(ip);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(300);
        a.navController().navigate(R.id.connectedDetailFragment);
        Device.settle(300);
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
    }

    @Test
    public void showsTheConnectedNetworkAndSwitchesTabs() throws Exception {
        MainActivity a = open(Device.LOCALHOST);
        assertEquals("Home", text(a, R.id.tv_detail_ssid));
        assertTrue(text(a, R.id.tv_detail_signal_dbm).contains("-45 dBm"));
        assertEquals("Connected to Home", text(a, R.id.speed_connected_to));
        a.findViewById(R.id.tab_details).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_details).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_overview).getVisibility());
        assertEquals("127.0.0.1 / 127.0.0.1", text(a, R.id.tv_detail_router_ip));
    }

    @Test
    public void speedTestAsksConsentOnceDrawsSamplesAndStops() throws Exception {
        // Port 0 lets the system choose a free port, which the test then reads back with
        // getLocalPort.
        server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            // Accepts one connection and writes 8 KiB every 5 ms for up to 20 s, never reading the
            // request. Any failure, such as the client closing, just ends the thread.
            try (Socket s = server.accept(); OutputStream o = s.getOutputStream()) {
                byte[] chunk = new byte[8192];
                long end = System.currentTimeMillis() + 20000;
                while (System.currentTimeMillis() < end) { o.write(chunk); Thread.sleep(5); }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
        SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0);
        // Stored before the activity opens, so the speed test uses this loopback URL.
        prefs.edit().putString("speed_test_url", "http://127.0.0.1:" + server.getLocalPort() + "/download-0").apply();
        MainActivity a = open(Device.LOCALHOST);
        // The fragment is fetched as the nav host's primary navigation fragment, which gives the
        // test access to its speedTest state.
        ConnectedDetailFragment f = (ConnectedDetailFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        View button = a.findViewById(R.id.btn_speed_test);
        a.findViewById(R.id.tab_speed).performClick();
        // The first press only shows the consent dialog; the test must not be running yet.
        button.performClick();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(f.speedTest.running.getValue());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After consent, the choice is saved, the test runs, and samples reach the graph within
        // the settle time.
        Device.settle(1500);
        assertTrue(prefs.getBoolean("speed_test_agreed", false));
        assertTrue(f.speedTest.running.getValue());
        assertFalse(((SpeedGraphView) a.findViewById(R.id.speed_graph)).samples.isEmpty());
        assertEquals("Stop", ((TextView) button).getText().toString());
        button.performClick();
        assertFalse(f.speedTest.running.getValue());
        // Consent is asked once: the next press starts at once; leaving the speed tab stops it.
        ShadowDialog.reset();
        button.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(f.speedTest.running.getValue());
        // Leaving the speed tab stops a running test.
        a.findViewById(R.id.tab_overview).performClick();
        assertFalse(f.speedTest.running.getValue());
    }

    @Test
    public void withoutAnIpAddressTheButtonIsDisabled() throws Exception {
        MainActivity a = open(0);
        a.findViewById(R.id.tab_speed).performClick();
        a.findViewById(R.id.btn_speed_test).performClick();
        // With no address, the button is disabled and labelled instead of starting a test.
        assertFalse(a.findViewById(R.id.btn_speed_test).isEnabled());
        assertEquals("No IP address", text(a, R.id.btn_speed_test));
    }
}
