/*
 * Handles Wi-Fi scan-result broadcasts for two kinds of owner and writes into the owner's own
 * lists in place, so the owner and this receiver share that state. With kind 0 it merges the
 * results into a WifiScanner's SettingEntry list keyed by BSSID, clears the scanner's scanning
 * flag and notifies its callback. Any other kind updates a WifiScanController's WifiNetwork
 * history, in this order: refresh matches, add new entries, zero the ones missing from the scan,
 * mark the connected network, and compute 2.4 GHz interference. It then publishes the bands, the
 * connection details and copies of the networks through the controller's state holders.
 */
package app.dispatch;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.heatmap.SettingEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;


import app.wifi.report.ConnectionInfo;
import app.wifi.report.WifiScanController;

import wifi.AccessPointFilter;
import wifi.ChannelUtil;
import wifi.WifiBand;
import wifi.WifiNetwork;

/**
 * Dispatches broadcasts to one of two owners, chosen by kind. The target is cast to the type
 * that kind expects, so a mismatched pair throws ClassCastException inside onReceive.
 */
public final class WifiScanReceiver extends BroadcastReceiver {
    // Selects which kind of owner this receiver reports to.
    public final int kind;
    /**
     * Owner that receives the results. onReceive casts it according to kind, and it cannot be
     * reassigned after construction.
     */
    public final Object target;

    /**
     * kind 0 expects a WifiScanner, any other value a WifiScanController.
     */
    public WifiScanReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only 0 selects the WifiScanner path. Every other value, negative ones included, falls to
        // the WifiScanController path.
        switch (this.kind) {
            case 0:
                // Both checks throw when the platform passes null, before any owner state is
                // touched.
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                WifiScanner wifiScanner = (WifiScanner) this.target;
                // Drops any pending post of scanRunnable, because results have now arrived and it
                // should not run afterwards.
                wifiScanner.handler.removeCallbacks(wifiScanner.scanRunnable);
                // The flag is read before it is cleared, so the callback fires only when this
                // broadcast answers a scan the scanner started. Broadcasts that arrive while it is
                // not scanning still merge their results but notify no one.
                boolean wasScanning = wifiScanner.scanning;
                wifiScanner.scanning = false;
                // An alias, not a copy: entries added below go straight into the scanner's results
                // list.
                ArrayList list = wifiScanner.results;
                // Any exception thrown while reading or merging results ends the merge silently.
                // Entries updated or added before the failure stay as they are.
                try {
                    for (ScanResult scanResult : wifiScanner.wifiManager.getScanResults()) {
                        String bssid = scanResult.BSSID;
                        // Results with a null or empty BSSID are skipped, so every stored entry
                        // has a non-empty bssid to match on.
                        if (bssid != null && bssid.length() != 0) {
                            int count = list.size();
                            int k = 0;
                            Object match;
                            // Linear search for an entry whose bssid equals this BSSID; match ends
                            // up null when none matches.
                            do {
                                if (k >= count) {
                                    match = null;
                                    break;
                                }
                                match = list.get(k);
                                k++;
                            } while (!Intrinsics.areEqual(((SettingEntry) match).bssid, bssid));
                            SettingEntry settingEntry = (SettingEntry) match;
                            if (settingEntry != null) {
                                // A known BSSID only gets its level refreshed. SSID and frequency
                                // keep their first-seen values, and this branch never removes
                                // entries.
                                settingEntry.level = scanResult.level;
                                System.currentTimeMillis();
                            } else {
                                String ssid = scanResult.SSID;
                                if (ssid == null) {
                                    // A null SSID is stored as "" so ssid is never null.
                                    ssid = "";
                                }
                                SettingEntry newEntry = new SettingEntry();
                                newEntry.ssid = ssid;
                                newEntry.bssid = bssid;
                                newEntry.frequency = scanResult.frequency;
                                newEntry.level = scanResult.level;
                                System.currentTimeMillis();
                                list.add(newEntry);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                Function1 callback;
                // This runs after the try, so the callback still gets TRUE even if merging threw
                // part way through.
                if (wasScanning && (callback = wifiScanner.callback) != null) {
                    callback.invoke(Boolean.TRUE);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // A target of another type throws ClassCastException here, before any state
                // changes.
                WifiScanController wifiScanController = (WifiScanController) this.target;
                WifiManager wifiManager = wifiScanController.wifiManager;
                // The history is changed in place. Its entries keep their identity from one
                // broadcast to the next, which is what lets levels and flags carry over.
                ArrayList history = wifiScanController.history;
                List<ScanResult> scanResults;
                // Returns without touching any state unless the ACCESS_FINE_LOCATION check returns
                // PERMISSION_GRANTED and getScanResults is non-null.
                if (ContextCompat.checkSelfPermission(wifiScanController.activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || (scanResults = wifiManager.getScanResults()) == null) {
                    return;
                }
                // Clears every seen flag before the pass. Entries still unseen afterwards are
                // handled at unseen.
                int size = history.size();
                int i = 0;
                while (i < size) {
                    Object network = history.get(i);
                    i++;
                    ((WifiNetwork) network).seen = false;
                }
                // LinkedHashSet keeps insertion order. 2.4 GHz is therefore always present and
                // always first, even with no usable results, and other bands follow in the order
                // they are first seen.
                LinkedHashSet bands = new LinkedHashSet();
                bands.add(WifiBand.BAND_2_4GHZ);
                for (ScanResult scanResult : scanResults) {
                    String ssid = scanResult.SSID;
                    // This is outside any try: a null SSID throws out of onReceive after the seen
                    // flags were already cleared, and nothing gets published.
                    Intrinsics.checkNotNullExpressionValue(ssid, "SSID");
                    // Results whose SSID starts with this prefix are ignored entirely. They add no
                    // band and create or refresh no entry.
                    if (!ssid.startsWith("NFRAM WARNING:")) {
                        bands.add(WifiBand.bandForFrequency(scanResult.frequency));
                        int count = history.size();
                        int k = 0;
                        WifiNetwork match;
                        // An entry matches only when SSID, frequency and BSSID (null stored as "")
                        // all agree. The same BSSID on another frequency therefore gets its own
                        // entry.
                        while (true) {
                            if (k < count) {
                                Object candidate = history.get(k);
                                k++;
                                match = (WifiNetwork) candidate;
                                if (match.ssid.equals(scanResult.SSID) && match.frequency == scanResult.frequency) {
                                    String matchBssid = match.bssid;
                                    String bssid = scanResult.BSSID;
                                    if (bssid == null) {
                                        bssid = "";
                                    }
                                    if (matchBssid.equals(bssid)) {
                                        break;
                                    }
                                }
                            } else {
                                match = null;
                                break;
                            }
                        }
                        if (match != null) {
                            match.updateLevel(scanResult.level);
                        } else {
                            String newSsid = scanResult.SSID;
                            Intrinsics.checkNotNullExpressionValue(newSsid, "SSID");
                            String newBssid = scanResult.BSSID;
                            if (newBssid == null) {
                                newBssid = "";
                            }
                            String capabilities = scanResult.capabilities;
                            if (capabilities == null) {
                                capabilities = "";
                            }
                            WifiNetwork added = new WifiNetwork(newSsid, newBssid, capabilities, scanResult.frequency, scanResult.channelWidth, scanResult.centerFreq0, scanResult.centerFreq1, scanResult.level, false, true, false);
                            // The palette index is static and grows by one for each new network
                            // across all scans and controllers. With a palette of 8 colours, the
                            // tenth new network (index 9) gets palette[1].
                            int[] palette = ChannelUtil.palette;
                            int paletteIndex = ChannelUtil.paletteIndex;
                            ChannelUtil.paletteIndex = paletteIndex + 1;
                            added.color = palette[paletteIndex % palette.length];
                            // A new entry is passed through updateLevel with its first level, just
                            // as a matched entry would be.
                            added.updateLevel(scanResult.level);
                            history.add(added);
                        }
                    }
                }
                // Unseen entries are collected first and changed afterwards, so the scan over
                // history is not mixed with updates.
                ArrayList unseen = new ArrayList();
                int historySize = history.size();
                int j = 0;
                while (j < historySize) {
                    Object item = history.get(j);
                    j++;
                    WifiNetwork network = (WifiNetwork) item;
                    if (!network.seen) {
                        unseen.add(item);
                    }
                }
                int unseenCount = unseen.size();
                int u = 0;
                while (u < unseenCount) {
                    Object item = unseen.get(u);
                    u++;
                    WifiNetwork network = (WifiNetwork) item;
                    // Level 0 marks an entry as absent from this scan, and the interference loop
                    // below skips neighbours with level 0. The seen flag is also reset to false.
                    network.updateLevel(0);
                    network.seen = false;
                }
                // Any failure while reading connection or DHCP data abandons only the connection
                // update. Interference and publishing still run afterwards.
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String bssid = wifiInfo.getBSSID();
                        // A null BSSID leaves the connected flags as they were and publishes no
                        // connection state.
                        if (bssid != null) {
                            String rawSsid = wifiInfo.getSSID();
                            // Only a quote present at both ends is removed: "\"Home\"" becomes
                            // "Home", while a value with a single quote keeps it.
                            String ssid = rawSsid != null ? StringsKt.removeSurrounding(rawSsid, "\"") : "";
                            int clearCount = history.size();
                            int c = 0;
                            // Every flag is cleared first, so at most one entry ends up connected:
                            // the first one whose bssid matches, even if several entries share
                            // that BSSID.
                            while (c < clearCount) {
                                Object item = history.get(c);
                                c++;
                                ((WifiNetwork) item).connected = false;
                            }
                            int searchCount = history.size();
                            int s = 0;
                            WifiNetwork connectedMatch;
                            while (true) {
                                if (s < searchCount) {
                                    Object item = history.get(s);
                                    s++;
                                    connectedMatch = (WifiNetwork) item;
                                    if (connectedMatch.bssid.equals(bssid)) {
                                        break;
                                    }
                                } else {
                                    connectedMatch = null;
                                    break;
                                }
                            }
                            if (connectedMatch != null) {
                                connectedMatch.connected = true;
                            }
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            int sdk = Build.VERSION.SDK_INT;
                            // On releases below SDK 30 (Android 11), these three values are not
                            // read and the defaults -1, -1 and 0 go into the report instead.
                            int txLinkSpeedMbps = sdk >= 30 ? wifiInfo.getTxLinkSpeedMbps() : -1;
                            int rxLinkSpeedMbps = sdk >= 30 ? wifiInfo.getRxLinkSpeedMbps() : -1;
                            int wifiStandard = sdk >= 30 ? wifiInfo.getWifiStandard() : 0;
                            int linkSpeed = wifiInfo.getLinkSpeed();
                            int rssi = wifiInfo.getRssi();
                            // Without DhcpInfo, 0 is passed for each of the five addresses.
                            String ipAddress = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.ipAddress : 0);
                            String gateway = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.gateway : 0);
                            String netmask = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.netmask : 0);
                            String dns1 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.dns1 : 0);
                            String dns2 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.dns2 : 0);
                            // networkIndex becomes the list position of the first entry with the connected
                            // BSSID, or -1 when none matches.
                            int positionCount = history.size();
                            int p = 0;
                            // The index counts the entries passed before the match. A match at the
                            // third entry gives 2.
                            int networkIndex = 0;
                            while (true) {
                                if (p >= positionCount) {
                                    networkIndex = -1;
                                    break;
                                }
                                Object item = history.get(p);
                                p++;
                                if (((WifiNetwork) item).bssid.equals(bssid)) {
                                    break;
                                } else {
                                    networkIndex++;
                                }
                            }
                            ConnectionInfo connection = new ConnectionInfo(ssid, bssid, linkSpeed, txLinkSpeedMbps, rxLinkSpeedMbps, rssi, wifiStandard, ipAddress, gateway, netmask, dns1, dns2, networkIndex);
                            // The lease time gets a unit suffix, so 86400 becomes "86400 s".
                            // Without DhcpInfo it is empty.
                            connection.leaseDuration = dhcpInfo != null ? dhcpInfo.leaseDuration + " s" : "";
                            wifiScanController.connectionState.setValue(connection);
                        }
                    }
                } catch (Exception unused2) {
                }
                // Estimate 2.4 GHz overlap from neighbouring channels, weighted by distance.
                int networkCount = history.size();
                int n = 0;
                while (n < networkCount) {
                    Object item = history.get(n);
                    n++;
                    WifiNetwork network = (WifiNetwork) item;
                    // Only 2.4 GHz entries get an interference score. Entries on every other band
                    // are reset to 0 on each pass.
                    if (network.getBand() != WifiBand.BAND_2_4GHZ) {
                        network.interference = 0;
                    } else {
                        int neighbourCount = history.size();
                        int m = 0;
                        int overlap = 0;
                        while (m < neighbourCount) {
                            Object other = history.get(m);
                            m++;
                            WifiNetwork neighbour = (WifiNetwork) other;
                            // Skips the entry itself, other bands, and neighbours missing from
                            // this scan (level 0).
                            if (neighbour != network && neighbour.getBand() == WifiBand.BAND_2_4GHZ && neighbour.level != 0) {
                                int channel = network.getChannel();
                                int neighbourChannel = neighbour.getChannel();
                                int distance = Math.abs(channel - neighbourChannel);
                                if (distance < 5) {
                                    // Distances 0 to 4 scale the neighbour's signal quality by 100,
                                    // 70, 40, 20 and 5 percent. With quality 60 at distance 2,
                                    // 60*40/100 adds 24, and integer division truncates.
                                    overlap += AccessPointFilter.toQualityPercent(neighbour.level) * (distance != 0 ? distance != 1 ? distance != 2 ? distance != 3 ? distance != 4 ? 0 : 5 : 20 : 40 : 70 : 100) / 100;
                                }
                            }
                        }
                        // The sum is capped at 100. Two neighbours on the same channel with
                        // quality 60 each sum to 120, which is stored as 100.
                        network.interference = overlap > 100 ? 100 : overlap;
                    }
                }
                // Bands are published after the interference pass, so everything is published only
                // once the whole history is up to date.
                wifiScanController.bandState.setValue(bands);
                ArrayList copies = new ArrayList();
                // What gets published is a new list holding each entry's copy(), in history order,
                // rather than the history list itself that later broadcasts keep changing.
                for (Object network : history) copies.add(((WifiNetwork) network).copy());
                wifiScanController.networksState.setValue(copies);
                return;
        }
    }
}
