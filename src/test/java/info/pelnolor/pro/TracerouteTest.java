/*
 * Runs traceroute and the SSL check through NetworkScanToolsTest.runTool and checks the text of
 * the results container. Every run also asserts that the run button's label is back to "Start".
 * The SSL cases rely on StandIns.tls making the JVM trust the local server's certificate.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import info.pelnolor.pro.networktools.NetworkToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Traceroute with the machine's ping, and the SSL/TLS check against stubs/tls_server.py. */
@RunWith(RobolectricTestRunner.class)
public class TracerouteTest {
    static String run(int tool, String host) {
        return run(tool, host, 1);
    }

    static String run(int tool, String host, int taps) {
        NetworkToolsActivity activity = NetworkScanToolsTest.runTool(tool, host, taps);
        assertEquals("Start", ((TextView) activity.findViewById(R.id.btn_run_check)).getText().toString());
        return Device.visibleText(activity.findViewById(R.id.ll_results_container));
    }

    @Test
    public void traceToLoopbackReachesItInOneHop() {
        String text = run(R.id.btn_traceroute, "localhost");
        assertTrue(text, text.matches("(?s).*1 +127\\.0\\.0\\.1 +[0-9.]+ms\n.*"));
        assertTrue(text, text.contains("Hops: 1"));
        assertTrue(text, text.contains("Target reached: true"));
    }

    @Test
    public void secondTapRestartsTheTraceWithoutASecondOneBeside() {
        String text = run(R.id.btn_traceroute, "localhost", 2);
        // Equal first and last positions mean "Target reached" appears only once, or not at all
        // when both are -1.
        assertEquals(text, text.indexOf("Target reached"), text.lastIndexOf("Target reached"));
    }

    @Test
    public void hostThatDoesNotResolveShowsTheError() {
        String text = run(R.id.btn_traceroute, "[bad-host");
        // The leading bracket makes the name read as an IPv6 literal, and the test expects that
        // error text verbatim.
        assertTrue(text, text.contains("Error\n[bad-host: invalid IPv6 address"));
    }

    @Test
    public void sslCheckShowsProtocolChainAndAudit() throws Exception {
        String text = run(R.id.btn_ssl, "127.0.0.1:" + StandIns.tls());
        assertTrue(text, text.contains("Protocol\nTLSv1.3"));
        assertTrue(text, text.contains("Common name\nCN=localhost"));
        assertTrue(text, text.contains("Host name: 127.0.0.1"));
        assertTrue(text, text.contains("Audit"));
    }

    @Test
    public void secondTapRestartsTheSslCheckWithoutASecondOneBeside() throws Exception {
        String text = run(R.id.btn_ssl, "127.0.0.1:" + StandIns.tls(), 2);
        assertEquals(text, text.indexOf("Audit"), text.lastIndexOf("Audit"));
        assertFalse(text, text.contains("Error"));
    }

    @Test
    public void sslCheckOfClosedPortShowsTheError() throws Exception {
        // A port from freePort has been released and nothing listens on it, so the connection is
        // expected to fail.
        String text = run(R.id.btn_ssl, "127.0.0.1:" + StandIns.freePort());
        assertTrue(text, text.contains("Error\nConnection failed: "));
    }
}
