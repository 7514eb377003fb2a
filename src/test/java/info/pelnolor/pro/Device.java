/*
 * Sets up what a phone would report to the app under Robolectric: the location permission and
 * location services, a fixed Wi-Fi scan, connection info, DHCP data and network capabilities. It
 * also provides helpers that run queued main-looper work and read back what the screen shows. The
 * order matters: grantLocation and wifi must run before an activity is built, as open does,
 * because the activity's first scan reads them. settle then lets posted and background work land.
 * rescan swaps the scan list and advances the looper clock. visibleText and show turn the view
 * tree into text and, for show, also a PNG.
 */
package info.pelnolor.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWifiInfo;

/** The host's part for tests and starts: what a real device would have, and what its screen shows. */
public final class Device {
    /**
     * No instances; every member is a static helper on the shared Robolectric application.
     */
    private Device() {}

    /** Location permission granted and location services on. */
    public static void grantLocation() {
        // Both steps are needed: with only the permission granted, location stays off, which is
        // the case OnboardingTest checks for its warning card.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** 127.0.0.1 as DhcpInfo holds it: the simulated phone is this machine. */
    public static final int LOCALHOST = 0x0100007f;

    /**
     * Wi-Fi as a scan would find it: "Home" (WPA2, channel 6, -45 dBm; the connection, 433 Mbps),
     * the open "Cafe" on channel 6 at -60 dBm and "Lab" on 5 GHz channel 36 at -55 dBm; the link is
     * Wi-Fi 5 with 433 Mbps both ways. ip is the DHCP address (0: none). Call it before the activity starts, whose scan then finds them.
     */
    public static void wifi(int ip) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // This replaces any earlier list; the first entry's BSSID and frequency match the
        // connection info set below, which is what marks "Home" as the connected network.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Home", "aa:bb:cc:00:00:01", 2437, -45, "[WPA2-PSK-CCMP][ESS]"),
                scan("Cafe", "aa:bb:cc:00:00:02", 2437, -60, "[ESS]"), scan("Lab", "aa:bb:cc:00:00:03", 5180, -55, "[WPA2-PSK-CCMP][ESS]")));
        // Each field mirrors Home's scan entry, so the link and the scan agree on SSID, BSSID,
        // signal and frequency.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:00:00:01");
        shadowOf(info).setRssi(-45);
        shadowOf(info).setLinkSpeed(433);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setNetworkId(1);
        // Set by reflection; the value 5 is what the network-info screen reports as "Wi-Fi 5
        // (802.11ac)".
        ReflectionHelpers.callInstanceMethod(info, "setWifiStandard", ReflectionHelpers.ClassParameter.from(int.class, 5));
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // 433000 kbit/s is 433 Mbps, the same as the link speed, and is shown as "433 Mbps"
        // downstream and upstream.
        shadowOf(caps).setLinkDownstreamBandwidthKbps(433000);
        shadowOf(caps).setLinkUpstreamBandwidthKbps(433000);
        // The capabilities are tied to whatever getActiveNetwork returns from the same
        // ConnectivityManager the app asks.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ip;
        // The gateway is the device's own address, so with LOCALHOST the DHCP section shows
        // Gateway 127.0.0.1.
        dhcp.gateway = ip;
        // Same byte order as the address: 0x00ffffff reads as 255.255.255.0. With ip 0 the mask is
        // also 0, so address, gateway and mask are all empty.
        dhcp.netmask = ip == 0 ? 0 : 0x00ffffff;
        // One day in seconds, shown as "Lease 86400s"; the DNS and server fields are left at 0.
        dhcp.leaseDuration = 86400;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    /** The next scan, 10 s on: "Home" is heard at level dBm, "Cafe" has dropped out, "Lab" is as before. */
    public static void rescan(int level) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // "Cafe" is omitted, which is how it drops out of the next scan.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Home", "aa:bb:cc:00:00:01", 2437, level, "[WPA2-PSK-CCMP][ESS]"),
                scan("Lab", "aa:bb:cc:00:00:03", 5180, -55, "[WPA2-PSK-CCMP][ESS]")));
        // Advancing the looper clock by 10 s runs delayed tasks that come due within that window,
        // such as a periodic rescan. settle then gives their background work time to post back.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        settle(300);
    }

    /**
     * Only these five public fields are set; every other ScanResult field keeps its default.
     */
    private static ScanResult scan(String ssid, String bssid, int frequency, int level, String caps) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.frequency = frequency;
        r.level = level;
        r.capabilities = caps;
        return r;
    }

    /** MainActivity with location granted and the Wi-Fi of wifi(LOCALHOST), opened on that destination. */
    public static MainActivity open(int destination, android.os.Bundle args) {
        // Permission and Wi-Fi must be in place before setup(), so that the first scan at start
        // finds the three networks.
        grantLocation();
        wifi(LOCALHOST);
        // setup() drives the activity through create, start and resume, so its views exist on
        // return.
        MainActivity a = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up work settles before navigating, and again afterwards so the destination can
        // load.
        settle(300);
        a.navController().navigate(destination, args);
        settle(300);
        return a;
    }

    /** Runs what the main looper has due, and lets background work post back for a while. */
    public static void settle(long millis) {
        // The deadline uses wall-clock time, not looper time, because background threads run in
        // real time and need it to post results.
        long end = System.currentTimeMillis() + millis;
        // do-while runs at least one pass, even for millis 0.
        do {
            ShadowLooper.idleMainLooper();
            // The short sleep gives other threads time to run. On interrupt it returns at once and
            // skips the final idle.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        // One more pass runs anything posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The text of every shown TextView (buttons included) under the view, one a line. */
    public static String visibleText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Any view that is not VISIBLE, including INVISIBLE ones, is skipped along with its whole
        // subtree. Only each view's own flag is checked.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too; empty texts are skipped so they add no blank
        // lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A text that spans several lines keeps its inner newlines, so the "\n" in the tests'
            // expected strings may separate views or lines within one view.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first in child order, so the lines follow the layout's order, which the tests'
            // multi-line contains checks rely on.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Prints the screen's visible text and saves it as a PNG under target/. */
    public static String show(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        String text = visibleText(v);
        System.out.println("== " + name + " ==\n" + text);
        // Width and height are raised to at least 1 because createBitmap rejects a zero size, as
        // in a view that has not been laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative to the working directory of the test run.
        File f = new File("target/" + name + ".png");
        f.getParentFile().mkdirs();
        // PNG is lossless, so the quality argument has no effect; the stream closes even if
        // compress throws.
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot: " + f.getAbsolutePath());
        // Returns the printed text so callers can assert on it.
        return text;
    }
}
