/*
 * Tests the ping, port scan, whois, LAN scan and network-info tools of NetworkToolsActivity on a
 * fresh activity per run. runTool opens a tool by its menu button, enters the host if given, taps
 * run and polls until the progress bar hides. run returns the text of the results container.
 * setting overrides the preferences the tools read, pointing them at ports where nothing listens
 * to test the error paths. Device.wifi supplies the Wi-Fi and DHCP data that the LAN scan and
 * network info read.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import info.pelnolor.pro.networktools.NetworkToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ping, port scan, whois, LAN scan and network info, each from the tools menu. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanToolsTest {
    /** Opens the tool, types host (null: the tool has no input), runs it and returns the results' text. */
    static String run(int tool, String host) {
        return Device.visibleText(runTool(tool, host).findViewById(R.id.ll_results_container));
    }

    /** The same run, handing back the activity once the tool has finished. */
    static NetworkToolsActivity runTool(int tool, String host) {
        return runTool(tool, host, 1);
    }

    /** The same, tapping run taps times in a row. */
    static NetworkToolsActivity runTool(int tool, String host, int taps) {
        NetworkToolsActivity activity = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        // The tool's menu button opens its panel; settling lets the panel switch finish.
        activity.findViewById(tool).performClick();
        Device.settle(100);
        if (host != null) {
            ((EditText) activity.findViewById(R.id.et_target_host)).setText(host);
            // Taps come without settling between them, as in DnsLookupTest.
            for (int i = 0; i < taps; i++) activity.findViewById(R.id.btn_run_check).performClick();
        } else if (activity.findViewById(R.id.btn_run_check).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.btn_run_check).performClick();
        }
        View progress = activity.findViewById(R.id.progress_bar);
        long end = System.currentTimeMillis() + 30_000;
        // Polls in 200 ms steps for up to 30 s, then fails with "still running" if the bar is
        // still shown.
        do Device.settle(200); while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        assertFalse("still running", progress.getVisibility() == View.VISIBLE);
        return activity;
    }

    static void setting(String key, String value) {
        // Writes to the "PREFERENCE" file in private mode; commit is synchronous, so the value is
        // stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).edit().putString(key, value).commit();
    }

    @Test
    public void pingLoopbackListsRepliesAndSummary() {
        String text = run(R.id.btn_ping, "127.0.0.1");
        // Two spaces follow each reply number.
        assertTrue(text, text.contains("Host\n127.0.0.1\nIP address\n127.0.0.1\nReplies\n#1  "));
        // (?s) lets "." match newlines, so matches() can check the whole text; [0-9.,]+ accepts
        // either decimal separator.
        assertTrue(text, text.matches("(?s).*#4  [0-9.,]+ ms\nSummary\nSent\n4\nReceived\n4\nPacket loss\n0 %\nStatistics\nMinimum\n.*"));
    }

    @Test
    public void pingOfHostThatDoesNotResolveShowsTheError() {
        // The empty label between the dots means the name cannot resolve.
        String text = run(R.id.btn_ping, "no..such");
        assertTrue(text, text.contains("Error\nping: no..such: Name or service not known"));
    }

    @Test
    public void whoisShowsRecordSectionsAndRawTextWithoutMarkerLines() throws Exception {
        int port = StandIns.whois();
        String text = run(R.id.btn_whois, "example.test");
        // The port returned by StandIns.whois is the one shown in the server line.
        assertTrue(text, text.contains("Domain\nexample.test\nWHOIS server\n127.0.0.1:" + port));
        assertTrue(text, text.contains("Registration\ndomain\nEXAMPLE.TEST\norganisation\nExample Holdings\nregistrar\nStand-in Registrar"));
        assertTrue(text, text.contains("Name servers\nNS\nns1.example.test\nNS\nns2.example.test\n"));
        assertTrue(text, text.contains("Status\nclientTransferProhibited\nserverDeleteProhibited\n"));
        assertTrue(text, text.contains("Raw response\n% stand-in WHOIS server\n"));
        // Lines starting with ">>>" must not appear in the raw text.
        assertFalse(text, text.contains(">>>"));
    }

    @Test
    public void whoisWithServerDownShowsTheError() throws Exception {
        // A free port has nothing listening, so the connection is refused.
        setting("whois_server", "127.0.0.1:" + StandIns.freePort());
        String text = run(R.id.btn_whois, "example.test");
        assertTrue(text, text.contains("Error\nConnectException: Connection refused"));
    }

    @Test
    public void portScanShowsOpenPortsOfTheStandIn() throws Exception {
        // Opens port 6379 on the loopback for the scan to find.
        StandIns.listen(6379);
        String text = run(R.id.btn_port_scan, "127.0.0.1");
        assertTrue(text, text.contains("Open ports\n6379\nopen\n"));
        assertTrue(text, text.contains("Risk of open ports\n6379 Redis: often runs without a password"));
    }

    @Test
    public void portScanOfHostThatDoesNotResolveShowsTheError() {
        String text = run(R.id.btn_port_scan, "no..such");
        assertTrue(text, text.contains("Error\nno..such"));
    }

    @Test
    public void lanScanListsTheLoopbackHostsOfTheScanRange() {
        Device.wifi(0x0500007f);   // 127.0.0.5, with a /24 netmask
        ((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService("wifi")).getDhcpInfo().netmask = 0xf0ffffff;   // a /28 changes nothing
        String text = run(R.id.btn_lan_scan, null);
        // The device's own address comes first with its marker, then the others in ascending order
        // without .5. The range is .1 to .254 whichever mask is set.
        assertTrue(text, text.contains("Scan range\n127.0.0.1-254\nHosts that answer\n127.0.0.5  (this device)\n"
                + "127.0.0.1\n127.0.0.2\n127.0.0.3\n127.0.0.4\n127.0.0.6\n"));
        assertTrue(text, text.endsWith("127.0.0.253\n127.0.0.254\n"));
    }

    @Test
    public void lanScanWithoutWifiShowsTheError() {
        // No Device.wifi call here, so the tool reports Wi-Fi as not connected.
        String text = run(R.id.btn_lan_scan, null);
        assertTrue(text, text.contains("Error\nWi-Fi is not connected"));
    }

    @Test
    public void networkInfoShowsLinkDhcpConnectionAndPublicIp() throws Exception {
        Device.wifi(Device.LOCALHOST);
        StandIns.publicIp();
        String text = run(R.id.btn_network_info, null);
        assertTrue(text, text.contains("Wi-Fi link\nSSID\nHome\nBSSID\naa:bb:cc:00:00:01\nLink speed\n433 Mbps\nRSSI\n-45 dBm\n"
                + "Frequency\n2437 MHz\nWi-Fi standard\nWi-Fi 5 (802.11ac)\n"));
        assertTrue(text, text.contains("DHCP\nGateway\n127.0.0.1\nNetmask\n255.255.255.0\nDNS 1\n0.0.0.0\nDHCP server\n0.0.0.0\nLease\n86400s\n"));
        assertTrue(text, text.contains("Connection\nConnection type\nWiFi\nDownstream\n433 Mbps\nUpstream\n433 Mbps\n"));
        assertTrue(text, text.contains("Public IP\nIPv4\n127.0.0.1\nHost name\nlocalhost\n"));
    }

    @Test
    public void networkInfoWithoutPublicIpServiceShowsUnavailable() throws Exception {
        // Both public-IP URLs point at free ports, so both lookups fail and show "Unavailable".
        setting("public_ipv4_url", "http://127.0.0.1:" + StandIns.freePort() + "/ip.php");
        setting("public_ipv6_url", "http://127.0.0.1:" + StandIns.freePort() + "/ip.php");
        String text = run(R.id.btn_network_info, null);
        assertTrue(text, text.contains("Public IP\nIPv4\nUnavailable"));
    }
}
