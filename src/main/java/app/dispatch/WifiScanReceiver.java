package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import kotlinx.coroutines.flow.MutableStateFlow;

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
    public final Object target;

    /**
     * kind 0 expects a WifiScanner, any other value a WifiScanController.
     */
    public WifiScanReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                WifiScanner wifiScanner = (WifiScanner) this.target;
                // Cancels the pending scanRunnable so it cannot fire after these results have
                // already been handled.
                wifiScanner.handler.removeCallbacks(wifiScanner.scanRunnable);
                // The flag is read before it is cleared, so the callback below fires only when a
                // scan was in progress.
                boolean z = wifiScanner.scanning;
                wifiScanner.scanning = false;
                ArrayList list = wifiScanner.results;
                try {
                    for (ScanResult scanResult : wifiScanner.wifiManager.getScanResults()) {
                        String str = scanResult.BSSID;
                        // Results with a null or empty BSSID are dropped, because BSSID is the
                        // only match key.
                        if (str != null && str.length() != 0) {
                            int size0 = list.size();
                            int i0 = 0;
                            Object obj;
                            // Linear search for an entry whose value equals this BSSID; obj ends
                            // up null when none matches.
                            do {
                                if (i0 >= size0) {
                                    obj = null;
                                    break;
                                }
                                obj = list.get(i0);
                                i0++;
                            } while (!Intrinsics.areEqual(((SettingEntry) obj).value, str));
                            SettingEntry settingEntry = (SettingEntry) obj;
                            if (settingEntry != null) {
                                // A known BSSID only gets its level refreshed. Name and frequency
                                // keep their first-seen values, and this branch never removes
                                // entries.
                                settingEntry.level = scanResult.level;
                                System.currentTimeMillis();
                            } else {
                                String str2 = scanResult.SSID;
                                if (str2 == null) {
                                    // A null SSID is stored as "" so name is never null.
                                    str2 = "";
                                }
                                SettingEntry settingEntry2 = new SettingEntry();
                                settingEntry2.name = str2;
                                settingEntry2.value = str;
                                settingEntry2.kind = scanResult.frequency;
                                settingEntry2.level = scanResult.level;
                                System.currentTimeMillis();
                                list.add(settingEntry2);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                Function1 function1;
                // Runs even when reading the results threw part-way, so the callback may see only
                // the entries added before the failure.
                if (z && (function1 = wifiScanner.callback) != null) {
                    function1.invoke(Boolean.TRUE);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                WifiScanController wifiScanController = (WifiScanController) this.target;
                WifiManager wifiManager = wifiScanController.wifiManager;
                ArrayList arrayList = wifiScanController.history;
                List<ScanResult> scanResults2;
                // Returns without touching any state unless the ACCESS_FINE_LOCATION check returns
                // 0 and getScanResults is non-null.
                if (ContextCompat.checkSelfPermission(wifiScanController.activity, "android.permission.ACCESS_FINE_LOCATION") != 0 || (scanResults2 = wifiManager.getScanResults()) == null) {
                    return;
                }
                // Clears every seen flag before the pass. Entries still unseen afterwards are
                // handled at arrayList2.
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    Object obj2 = arrayList.get(i);
                    i++;
                    ((WifiNetwork) obj2).seen = false;
                }
                // The band set always contains 2.4 GHz, even when no result is on that band, so it
                // is never empty.
                LinkedHashSet set = new LinkedHashSet();
                set.add(WifiBand.BAND_2_4GHZ);
                for (ScanResult scanResult2 : scanResults2) {
                    String str3 = scanResult2.SSID;
                    Intrinsics.checkNotNullExpressionValue(str3, "SSID");
                    // SSIDs with this prefix are skipped entirely. They add no band and create or
                    // update no entry.
                    if (!str3.startsWith("NFRAM WARNING:")) {
                        int i2 = scanResult2.frequency;
                        set.add(WifiBand.bandForFrequency(i2));
                        int size2 = arrayList.size();
                        int i3 = 0;
                        WifiNetwork wifiNetwork;
                        while (true) {
                            if (i3 < size2) {
                                Object obj3 = arrayList.get(i3);
                                i3++;
                                wifiNetwork = (WifiNetwork) obj3;
                                // Identity here is SSID, frequency and BSSID together, with a null
                                // BSSID matched as "". The same BSSID on another frequency becomes
                                // a separate entry.
                                if (wifiNetwork.ssid.equals(scanResult2.SSID) && wifiNetwork.frequency == scanResult2.frequency) {
                                    String str4 = wifiNetwork.bssid;
                                    String str5 = scanResult2.BSSID;
                                    if (str5 == null) {
                                        str5 = "";
                                    }
                                    if (str4.equals(str5)) {
                                        break;
                                    }
                                }
                            } else {
                                wifiNetwork = null;
                                break;
                            }
                        }
                        WifiNetwork wifiNetwork6 = wifiNetwork;
                        if (wifiNetwork6 != null) {
                            wifiNetwork6.updateLevel(scanResult2.level);
                        } else {
                            String str6 = scanResult2.SSID;
                            Intrinsics.checkNotNullExpressionValue(str6, "SSID");
                            String str7 = scanResult2.BSSID;
                            if (str7 == null) {
                                str7 = "";
                            }
                            String str8 = scanResult2.capabilities;
                            if (str8 == null) {
                                str8 = "";
                            }
                            WifiNetwork wifiNetwork2 = new WifiNetwork(str6, str7, str8, scanResult2.frequency, scanResult2.channelWidth, scanResult2.centerFreq0, scanResult2.centerFreq1, scanResult2.level, false, true, false);
                            // Colours are handed out round-robin from a shared static counter.
                            // With 8 palette entries, counter 10 picks entry 2.
                            int[] iArr = ChannelUtil.palette;
                            int i4 = ChannelUtil.paletteIndex;
                            ChannelUtil.paletteIndex = i4 + 1;
                            wifiNetwork2.color = iArr[i4 % iArr.length];
                            wifiNetwork2.updateLevel(scanResult2.level);
                            arrayList.add(wifiNetwork2);
                        }
                    }
                }
                // Unseen entries are collected first and changed afterwards, so the scan over
                // arrayList is not mixed with updates.
                ArrayList arrayList2 = new ArrayList();
                int size3 = arrayList.size();
                int i5 = 0;
                while (i5 < size3) {
                    Object obj4 = arrayList.get(i5);
                    i5++;
                    WifiNetwork wifiNetwork3 = (WifiNetwork) obj4;
                    if (!wifiNetwork3.seen) {
                        arrayList2.add(obj4);
                    }
                }
                int size4 = arrayList2.size();
                int i6 = 0;
                while (i6 < size4) {
                    Object obj5 = arrayList2.get(i6);
                    i6++;
                    WifiNetwork wifiNetwork4 = (WifiNetwork) obj5;
                    // An entry missing from this scan is kept but its level is set to 0.
                    wifiNetwork4.updateLevel(0);
                    wifiNetwork4.seen = false;
                }
                // Any exception here skips publishing connection info, but the overlap pass and
                // state updates below still run.
                try {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        String bssid = connectionInfo.getBSSID();
                        if (bssid != null) {
                            String ssid = connectionInfo.getSSID();
                            String q0 = ssid != null ? StringsKt.removeSurrounding(ssid, "\"") : "";
                            // Clears connected on every entry, so at most the first entry with a
                            // matching BSSID ends up marked.
                            int size5 = arrayList.size();
                            int i7 = 0;
                            while (i7 < size5) {
                                Object obj6 = arrayList.get(i7);
                                i7++;
                                ((WifiNetwork) obj6).connected = false;
                            }
                            int size6 = arrayList.size();
                            int i8 = 0;
                            WifiNetwork wifiNetwork5;
                            while (true) {
                                if (i8 < size6) {
                                    Object obj7 = arrayList.get(i8);
                                    i8++;
                                    wifiNetwork5 = (WifiNetwork) obj7;
                                    if (wifiNetwork5.bssid.equals(bssid)) {
                                        break;
                                    }
                                } else {
                                    wifiNetwork5 = null;
                                    break;
                                }
                            }
                            WifiNetwork wifiNetwork7 = wifiNetwork5;
                            if (wifiNetwork7 != null) {
                                wifiNetwork7.connected = true;
                            }
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            int i9 = Build.VERSION.SDK_INT;
                            // Before API 30 the Tx and Rx speeds are reported as -1 and the
                            // standard as 0.
                            int txLinkSpeedMbps = i9 >= 30 ? connectionInfo.getTxLinkSpeedMbps() : -1;
                            int rxLinkSpeedMbps = i9 >= 30 ? connectionInfo.getRxLinkSpeedMbps() : -1;
                            int wifiStandard = i9 >= 30 ? connectionInfo.getWifiStandard() : 0;
                            MutableStateFlow dataHolder = wifiScanController.selectedState;
                            int linkSpeed = connectionInfo.getLinkSpeed();
                            int rssi = connectionInfo.getRssi();
                            // With no DhcpInfo, every address is built from 0.
                            String intToIpAddress = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.ipAddress : 0);
                            String intToIpAddress2 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.gateway : 0);
                            String intToIpAddress3 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.netmask : 0);
                            String intToIpAddress4 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.dns1 : 0);
                            String intToIpAddress5 = WifiScanController.intToIpAddress(dhcpInfo != null ? dhcpInfo.dns2 : 0);
                            // i11 becomes the list position of the first entry with the connected
                            // BSSID, or -1 when none matches.
                            int size7 = arrayList.size();
                            int i10 = 0;
                            int i11 = 0;
                            while (true) {
                                if (i10 >= size7) {
                                    i11 = -1;
                                    break;
                                }
                                Object obj8 = arrayList.get(i10);
                                i10++;
                                if (((WifiNetwork) obj8).bssid.equals(bssid)) {
                                    break;
                                } else {
                                    i11++;
                                }
                            }
                            ConnectionInfo connectionInfo2 = new ConnectionInfo(q0, bssid, linkSpeed, txLinkSpeedMbps, rxLinkSpeedMbps, rssi, wifiStandard, intToIpAddress, intToIpAddress2, intToIpAddress3, intToIpAddress4, intToIpAddress5, i11);
                            connectionInfo2.leaseDuration = dhcpInfo != null ? dhcpInfo.leaseDuration + " s" : "";
                            dataHolder.setValue(connectionInfo2);
                        }
                    }
                } catch (Exception unused2) {
                }
                // Estimate 2.4 GHz overlap from neighbouring channels, weighted by distance.
                int size8 = arrayList.size();
                int i12 = 0;
                while (i12 < size8) {
                    Object obj9 = arrayList.get(i12);
                    i12++;
                    WifiNetwork wifiNetwork8 = (WifiNetwork) obj9;
                    // Only 2.4 GHz entries get an overlap score; every other band is reset to 0.
                    if (wifiNetwork8.getBand() != WifiBand.BAND_2_4GHZ) {
                        wifiNetwork8.interference = 0;
                    } else {
                        int size9 = arrayList.size();
                        int i13 = 0;
                        int i14 = 0;
                        while (i13 < size9) {
                            Object obj10 = arrayList.get(i13);
                            i13++;
                            WifiNetwork wifiNetwork9 = (WifiNetwork) obj10;
                            // Skips the entry itself, other bands, and neighbours missing from
                            // this scan (level 0).
                            if (wifiNetwork9 != wifiNetwork8 && wifiNetwork9.getBand() == WifiBand.BAND_2_4GHZ && wifiNetwork9.level != 0) {
                                int channel = wifiNetwork8.getChannel();
                                int channel2 = wifiNetwork9.getChannel();
                                int abs = Math.abs(channel - channel2);
                                if (abs < 5) {
                                    // Distances 0 to 4 scale the neighbour's signal quality by 100,
                                    // 70, 40, 20 and 5 percent. With quality 60 at distance 2,
                                    // 60*40/100 adds 24, and integer division truncates.
                                    i14 += AccessPointFilter.toQualityPercent(wifiNetwork9.level) * (abs != 0 ? abs != 1 ? abs != 2 ? abs != 3 ? abs != 4 ? 0 : 5 : 20 : 40 : 70 : 100) / 100;
                                }
                            }
                        }
                        // The sum of several neighbours can exceed 100, so it is capped there.
                        wifiNetwork8.interference = i14 > 100 ? 100 : i14;
                    }
                }
                // Published last, after seen, levels, connected and overlap are all updated for
                // this scan.
                MutableStateFlow dataHolder2 = wifiScanController.bandState;
                dataHolder2.setValue(set);
                ArrayList copies = new ArrayList();
                for (Object network : arrayList) copies.add(((WifiNetwork) network).copy());
                wifiScanController.networksState.setValue(copies);
                return;
        }
    }
}
