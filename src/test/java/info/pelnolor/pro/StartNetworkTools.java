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
 * (default dns), types -Dhost (defaults: example.test served by stubs/dns, 127.0.0.1, the TLS
 * stand-in), presses run, prints the visible text and saves target/NetworkTools-<tool>.png.
 * mvn test -Dtest=StartNetworkTools -Dtool=ssl
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class StartNetworkTools {
    @Test
    public void start() throws Exception {
        String tool = System.getProperty("tool", "dns");
        String host = System.getProperty("host", "");
        if (tool.equals("dns")) { StandIns.dns(); if (host.isEmpty()) host = "example.test"; }
        if (tool.equals("ssl") && host.isEmpty()) host = "127.0.0.1:" + StandIns.tls();
        if (host.isEmpty()) host = "127.0.0.1";

        NetworkToolsActivity activity = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        System.out.println("== disclaimer ==\n" + Device.visibleText(disclaimer.getWindow().getDecorView()));
        disclaimer.findViewById(android.R.id.button1).performClick();
        Device.settle(200);
        Device.show(activity, "NetworkTools-menu");

        int button = activity.getResources().getIdentifier("btn_" + tool.replace("portscan", "port_scan")
                .replace("lanscan", "lan_scan").replace("netinfo", "network_info"), "id", activity.getPackageName());
        activity.findViewById(button).performClick();
        Device.settle(300);
        View screen = activity.findViewById(R.id.nt_nav_host);
        EditText input = find(screen, EditText.class);
        if (input != null) {
            input.setText(host);
            View run = screen.findViewById(R.id.btn_run_check);
            if (run == null) run = screen.findViewById(R.id.btnRunLookup);
            run.performClick();
        }
        // Runs until the tool hides its progress bar (at most 60 s).
        ProgressBar progress = find(screen, ProgressBar.class);
        long end = System.currentTimeMillis() + 60_000;
        do Device.settle(300); while (progress != null && progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        Device.show(activity, "NetworkTools-" + tool);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { T t = find(g.getChildAt(i), type); if (t != null) return t; }
        }
        return null;
    }
}
