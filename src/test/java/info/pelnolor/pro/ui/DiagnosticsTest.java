/*
 * Robolectric tests that open MainActivity, move to the diagnostics screen and read its text
 * views. The first test grants location and sets a Wi-Fi connection through Device before the
 * screen opens, then checks the SSID, signal, security and overlap lines. The second grants only
 * location, so there is no connection: the no-connection notice must show and the signal title
 * must stay empty. Device state has to be set before open() is called, because open() builds the
 * activity and navigates straight away.
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Diagnostics rate the connected network, and say so when there is none. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    /**
     * Device.settle runs once after the activity is set up and again after navigating, so the
     * diagnostics fragment has had its turn to fill its views before the caller reads them.
     */
    private static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(300);
        a.navController().navigate(R.id.diagnosticsFragment);
        Device.settle(300);
        return a;
    }

    /**
     * The cast means the id must name a TextView; any other view type throws ClassCastException,
     * and an id not in the current layout gives null and then a NullPointerException.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ratesTheConnectedNetwork() {
        // Permission and connection are set before open(), so the screen already sees them the
        // first time it reads the network.
        Device.grantLocation();
        Device.wifi(Device.LOCALHOST);
        MainActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_connection).getVisibility());
        assertTrue(text(a, R.id.tv_diag_conn_ssid_bssid).startsWith("Home"));
        // -45 dBm is the level that Home has in the data the scan model uses in the other tests as
        // well.
        assertEquals("Signal -45 dBm", text(a, R.id.tv_diag_signal_title));
        assertEquals("\u2705", text(a, R.id.tv_diag_signal_icon));
        assertEquals("WPA2 security", text(a, R.id.tv_diag_security_title));
        // The neighbour on the same channel makes the channel busy and another channel better.
        assertEquals("\u26A0\uFE0F", text(a, R.id.tv_diag_overlap_icon));
    }

    @Test
    public void withoutAConnectionOnlyThatIsSaid() {
        Device.grantLocation();
        MainActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_connection).getVisibility());
        // Without a connection the title is left as empty text, not hidden, so it reads as "".
        assertEquals("", text(a, R.id.tv_diag_signal_title));
    }
}
