/*
 * Drives one network tool of NetworkToolsActivity, chosen by -Dtool, and saves its screen.
 * Servers, settings and Wi-Fi state are prepared before the activity is built. The default host
 * depends on the tool and falls back to 127.0.0.1. After the disclaimer is accepted, the tool's
 * button is found by an id derived from its name. The host goes into the first visible EditText
 * and the run button is pressed. The screen is then idled until the first visible ProgressBar
 * hides or 60 s pass.
 */
package info.pelnolor.pro;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import info.pelnolor.pro.networktools.NetworkToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start of NetworkToolsActivity: starts the stand-ins, launches the activity (first-use disclaimer,
 * then the tools menu), opens the tool -Dtool=dns|traceroute|ssl|ping|whois|portscan|lanscan|netinfo
 * (default dns), types -Dhost (defaults: example.test served by stubs/dns or stubs/whois_server.py,
 * 127.0.0.1, the TLS stand-in; port scan: 5432 and 6379 listen on 127.0.0.1; LAN scan: DHCP
 * 127.0.0.5/29; network info: Wi-Fi "Home", public IP from stubs/speedtest_server.py), presses run,
 * prints the visible text and saves target/NetworkTools-<tool>.png.
 * mvn test -Dtest=StartNetworkTools -Dtool=ssl
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class StartNetworkTools {
    @Test
    public void start() throws Exception {
        String tool = System.getProperty("tool", "dns");
        String host = System.getProperty("host", "");
        if (tool.equals("dns")) { StandIns.dns(); if (host.isEmpty()) host = "example.test"; }
        // A TLS server is started only when no host is given, so -Dhost can aim the check
        // elsewhere without starting one.
        if (tool.equals("ssl") && host.isEmpty()) host = "127.0.0.1:" + StandIns.tls();
        if (tool.equals("whois")) { StandIns.whois(); if (host.isEmpty()) host = "example.test"; }
        if (tool.equals("portscan")) StandIns.listen(5432, 6379);
        if (tool.equals("lanscan")) {
            // 127.0.0.5 in a /29: the scan probes 127.0.0.1-254 all the same, on this machine's loopback.
            Device.wifi(0x0500007f);
            ((android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.WIFI_SERVICE)).getDhcpInfo().netmask = 0xf8ffffff;
        }
        if (tool.equals("netinfo")) { Device.wifi(Device.LOCALHOST); StandIns.publicIp(); }
        // Tools without a host of their own, e.g. ping, traceroute or portscan, get 127.0.0.1.
        if (host.isEmpty()) host = "127.0.0.1";

        NetworkToolsActivity activity = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        System.out.println("== disclaimer ==\n" + Device.visibleText(disclaimer.getWindow().getDecorView()));
        // android.R.id.button1 is the dialog's positive button, which accepts the disclaimer.
        disclaimer.findViewById(android.R.id.button1).performClick();
        Device.settle(200);
        Device.show(activity, "NetworkTools-menu");

        // Tool names map to button ids, e.g. portscan to btn_port_scan and dns to btn_dns; an
        // unknown name gives 0, and the click then fails on a null view.
        int button = activity.getResources().getIdentifier("btn_" + tool.replace("portscan", "port_scan")
                .replace("lanscan", "lan_scan").replace("netinfo", "network_info"), "id", activity.getPackageName());
        activity.findViewById(button).performClick();
        Device.settle(300);
        View screen = activity.findViewById(R.id.nt_nav_host);
        // The host field is taken to be the first visible EditText in a depth-first walk; tools
        // without one get null and may only have a run button.
        EditText input = find(screen, EditText.class);
        if (input != null) {
            input.setText(host);
            View run = screen.findViewById(R.id.btn_run_check);
            // Some tool screens name the run button btnRunLookup instead of btn_run_check.
            if (run == null) run = screen.findViewById(R.id.btnRunLookup);
            run.performClick();
        } else if (screen.findViewById(R.id.btn_run_check) != null && screen.findViewById(R.id.btn_run_check).getVisibility() == View.VISIBLE) {
            screen.findViewById(R.id.btn_run_check).performClick();
        }
        // Runs until the tool hides its progress bar (at most 60 s).
        ProgressBar progress = find(screen, ProgressBar.class);
        long end = System.currentTimeMillis() + 60_000;
        // The do-while settles at least once even when no progress bar was found, so a fast tool's
        // results are drawn.
        do Device.settle(300); while (progress != null && progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        Device.show(activity, "NetworkTools-" + tool);
    }

    /**
     * Depth-first search for the first visible view of the given type; hidden groups are still
     * searched, so a visible child inside an invisible parent can be returned.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { T t = find(g.getChildAt(i), type); if (t != null) return t; }
        }
        return null;
    }
}
