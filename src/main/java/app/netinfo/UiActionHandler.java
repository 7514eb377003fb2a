package app.netinfo;

import info.pelnolor.pro.R;
import app.common.SettingComparator;
import androidx.sqlite.SQLiteConnection;
import app.heatmap.HeatMapDao;
import app.heatmap.SettingEntry;
import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.heatmap.WifiSessionEntity;
import app.heatmap.setup.NetworkListAdapter;
import app.dispatch.WifiScanner;
import app.tasks.UiRunnable;
import app.ui.actions.DialogClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.sqlite.SQLiteConnection;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment;
import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import info.pelnolor.pro.networktools.ui.LanScanFragment;
import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;
import info.pelnolor.pro.networktools.ui.PingFragment;
import info.pelnolor.pro.networktools.ui.PortScanFragment;
import info.pelnolor.pro.networktools.ui.SslCheckFragment;
import info.pelnolor.pro.networktools.ui.TracerouteFragment;
import info.pelnolor.pro.networktools.ui.WhoisFragment;
import info.pelnolor.pro.ui.feedback.FeedbackFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSession;

/**
 * One Function1 for many callbacks. kind picks the body, and target and payload hold the captured
 * values. Their runtime types must match the casts for that kind, or invoke throws
 * ClassCastException.
 */
public final class UiActionHandler implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UiActionHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return invoke$lambda$41((byte[]) this.target, (Ref.IntRef) this.payload, (Integer) p0);
            case 1:
                return invoke$lambda$30((DnsLookupFragment) this.target, (String) this.payload, (LinearLayout) p0);
            case 2:
                return invoke$lambda$31((LanScanFragment) this.target, (String) this.payload, (LinearLayout) p0);
            case 3:
                return invoke$lambda$32((LanScanFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 4:
                return invoke$lambda$17((NetworkInfoFragment) this.target, (WifiInfo) this.payload, (LinearLayout) p0);
            case 5:
                return invoke$lambda$18((NetworkInfoFragment) this.target, (DhcpInfo) this.payload, (LinearLayout) p0);
            case 6:
                return invoke$lambda$19((NetworkCapabilities) this.target, (NetworkInfoFragment) this.payload, (LinearLayout) p0);
            case 7:
                return invoke$lambda$20((NetworkInfoFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 8:
                return invoke$lambda$24((PingFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 9:
                return invoke$lambda$25((List) this.target, (PortScanFragment) this.payload, (LinearLayout) p0);
            case 10:
                return invoke$lambda$35((PortScanFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 11:
                return invoke$lambda$28((SslCheckFragment) this.target, (SSLSession) this.payload, (LinearLayout) p0);
            case 12:
                return invoke$lambda$29((SslCheckFragment) this.target, (String) this.payload, (LinearLayout) p0);
            case 13:
                return invoke$lambda$22((TracerouteFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 14:
                return invoke$lambda$26((WhoisFragment) this.target, (String) this.payload, (LinearLayout) p0);
            case 15:
                return invoke$lambda$27((WhoisFragment) this.target, (Exception) this.payload, (LinearLayout) p0);
            case 16:
                invoke$lambda$0((boolean) p0, (FeedbackFragment) this.target, (TextView) this.payload);
                return Unit.INSTANCE;
            case 17:
                // For kinds 17 to 19, p0 must be the connection the inserter takes. 19 returns the
                // new row id, which the session insert hands back to its caller.
                ((HeatMapDao) this.target).channelItemInserter.insert((SQLiteConnection) p0, (WifiChannelItemEntity) this.payload);
                return Unit.INSTANCE;
            case 18:
                ((HeatMapDao) this.target).channelInserter.insert((SQLiteConnection) p0, (WifiChannelEntity) this.payload);
                return Unit.INSTANCE;
            case 19:
                return ((HeatMapDao) this.target).sessionInserter.insertAndReturnId((SQLiteConnection) p0, (WifiSessionEntity) this.payload);
            case 20:
                return invoke$lambda$33((MeasureFragment) this.target, (BottomSheetDialog) this.payload, (WifiChannelItemEntity) p0);
            // Every kind outside 0 to 20 lands here, not only 21.
            default:
                return invoke$lambda$4((ProjectSetupFragment) this.target, (WifiScanner) this.payload, (Boolean) p0);
        }
    }

    /**
     * Formats two bytes, starting at $i.element + idx * 2, as four lowercase hex digits. & 255
     * reads each byte as unsigned, so 0xAB prints "ab" and not a negative number. For example,
     * start 0, idx 1 and bytes 0x1a, 0x2b give "1a2b". An index past the end of the array throws.
     */
    private static final String invoke$lambda$41(byte[] $bssidBytes, Ref.IntRef $i, int idx) {
        byte[] bArr = $bssidBytes;
        Ref.IntRef intRef = $i;
        Object[] objArr = {Integer.valueOf(bArr[intRef.element + (idx * 2)] & 255), Integer.valueOf(bArr[(intRef.element + (idx * 2)) + 1] & 255)};
        String str = String.format("%02x%02x", Arrays.copyOf(objArr, objArr.length));

        return str;
    }

    /**
     * When getActivity() returns null nothing is posted. Otherwise the view update is run on the UI thread.
     */
    private static final Unit invoke$lambda$0(boolean p0, FeedbackFragment this$0, TextView $messageView) {
        Activity act = this$0.getActivity();
        if (act == null) return Unit.INSTANCE;
        act.runOnUiThread(new UiRunnable($messageView, p0 ? 1 : 0, this$0));
        return Unit.INSTANCE;
    }

    /**
     * Runs only when t() is true and the scan returned results. An empty scan leaves the status
     * text, the action bar and the list untouched.
     */
    private static final Unit invoke$lambda$4(ProjectSetupFragment this$0, WifiScanner $scanner, Boolean success) {
        if (this$0.isAdded() && !$scanner.results.isEmpty()) {
            TextView textView = this$0.textWifiStatus;
            // Throws when the property was never assigned. The null assignment after it is never
            // reached.
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textWifiStatus");
                textView = null;
            }
            // The count is the number of scan results, not the size of the merged list, which can
            // be larger.
            textView.setText($scanner.results.size() + " networks found — select which to measure:");
            View view = this$0.wifiActionBar;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wifiActionBar");
                view = null;
            }
            view.setVisibility(0);
            NetworkListAdapter adapter = this$0.wifiAdapter;
            ArrayList networks = adapter.networks;
            // Merge the scan results into the adapter's list, matching entries by BSSID
            for (Object item : $scanner.results) {
                SettingEntry newItem = (SettingEntry) item;
                Object match = null;

                 // Linear search, so the first entry with an equal BSSID wins.
                 Iterator iterator = networks.iterator();

                 while(iterator.hasNext()) {
                    Object element = iterator.next();
                    if (Intrinsics.areEqual(((SettingEntry) element).value, newItem.value)) {
                        match = element;
                        break;
                    }
                 }

                SettingEntry existingItem = (SettingEntry) match;
                // A matched entry stays in place and takes only the new level. Its other fields
                // keep their earlier values. Unmatched results are appended.
                if (existingItem != null) {
                    existingItem.level = newItem.level;
                    System.currentTimeMillis();
                } else {
                    networks.add(newItem);
                }
            }

            // Sorting needs at least two entries.
            if (networks.size() > 1) {
                SettingComparator comparator = new SettingComparator(18);
                if (networks.size() > 1) {
                    Collections.sort(networks, comparator);
                }
            }

            // Called once, after both the merge and the sort.
            adapter.notifyDataSetChanged();
        }

        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$17(NetworkInfoFragment this$0, WifiInfo $info, LinearLayout $layout) {
        // A null SSID or BSSID shows "?".
        NetworkInfoFragment.addDetailRow(this$0, $layout, "SSID", $info.getSSID() != null ? StringsKt.removeSurrounding($info.getSSID(), "\"") : "?");
        NetworkInfoFragment.addDetailRow(this$0, $layout, "BSSID", $info.getBSSID() != null ? $info.getBSSID() : "?");
        String linkSpeedLabel = this$0.getString(R.string.netinfo_link_speed);
        Intrinsics.checkNotNullExpressionValue(linkSpeedLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, linkSpeedLabel, $info.getLinkSpeed() + " Mbps");
        NetworkInfoFragment.addDetailRow(this$0, $layout, "RSSI", $info.getRssi() + " dBm");
        String frequencyLabel = this$0.getString(R.string.netinfo_frequency);
        Intrinsics.checkNotNullExpressionValue(frequencyLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, frequencyLabel, $info.getFrequency() + " MHz");
        // getWifiStandard needs API 30. On older devices the standard row is never added.
        if (Build.VERSION.SDK_INT >= 30) {
            String standard;
            try {
                switch ($info.getWifiStandard()) {
                    case 4:
                        standard = this$0.getString(R.string.wifi_standard_4);
                        break;
                    case 5:
                        standard = this$0.getString(R.string.wifi_standard_5);
                        break;
                    case 6:
                        standard = this$0.getString(R.string.wifi_standard_6);
                        break;
                    case 7:
                        standard = this$0.getString(R.string.wifi_standard_11ad);
                        break;
                    // Codes 4 to 7 get their own label. Any other code, including an unknown one,
                    // shows "802.11".
                    default:
                        standard = "802.11";
                }

                String standardName = standard;
                Intrinsics.checkNotNull(standardName);
                String standardLabel = this$0.getString(R.string.netinfo_standard);
                Intrinsics.checkNotNullExpressionValue(standardLabel, "getString(...)");
                NetworkInfoFragment.addDetailRow(this$0, $layout, standardLabel, standardName);
            } catch (Exception e) {
                // The Wi-Fi standard row is left out when it cannot be read
            }
        }

        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$18(NetworkInfoFragment this$0, DhcpInfo $dhcp, LinearLayout $layout) {
        String gateway = this$0.getString(R.string.netinfo_gateway);
        Intrinsics.checkNotNullExpressionValue(gateway, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, gateway, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.gateway));
        String mask = this$0.getString(R.string.netinfo_netmask);
        Intrinsics.checkNotNullExpressionValue(mask, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, mask, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.netmask));
        NetworkInfoFragment.addDetailRow(this$0, $layout, "DNS 1", NetworkInfoFragment.ipv4ToString(this$0, $dhcp.dns1));
        // A dns2 of 0 means no second server is set, so that row is skipped. Gateway, mask, DNS 1
        // and server rows are always added, even for 0.
        if ($dhcp.dns2 != 0) {
            NetworkInfoFragment.addDetailRow(this$0, $layout, "DNS 2", NetworkInfoFragment.ipv4ToString(this$0, $dhcp.dns2));
        }

        String serverLabel = this$0.getString(R.string.netinfo_dhcp_server);
        Intrinsics.checkNotNullExpressionValue(serverLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, serverLabel, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.serverAddress));
        String leaseLabel = this$0.getString(R.string.netinfo_lease);
        Intrinsics.checkNotNullExpressionValue(leaseLabel, "getString(...)");
        // The lease duration is shown in seconds.
        NetworkInfoFragment.addDetailRow(this$0, $layout, leaseLabel, $dhcp.leaseDuration + "s");
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$19(NetworkCapabilities $capabilities, NetworkInfoFragment this$0, LinearLayout $layout) {
        // Transports are checked in this order, so the first match names the type. When none
        // match, the last string is used.
        String type = $capabilities.hasTransport(1) ? "WiFi" :
                $capabilities.hasTransport(0) ? this$0.getString(R.string.net_type_cellular) :
                        $capabilities.hasTransport(3) ? this$0.getString(R.string.net_type_ethernet) :
                                $capabilities.hasTransport(4) ? this$0.getString(R.string.net_type_vpn) : this$0.getString(R.string.net_type_other);
        Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
        String typeLabel = this$0.getString(R.string.netinfo_type);
        Intrinsics.checkNotNullExpressionValue(typeLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, typeLabel, type);
        // Integer division drops the remainder. 54500 Kbps shows as 54 Mbps, and anything under
        // 1000 Kbps gives 0, which hides the row.
        int KB = 1000;
        int downMbps = $capabilities.getLinkDownstreamBandwidthKbps() / KB;
        int upMbps = $capabilities.getLinkUpstreamBandwidthKbps() / KB;
        if (downMbps > 0) {
            String downLabel = this$0.getString(R.string.netinfo_downstream);
            Intrinsics.checkNotNullExpressionValue(downLabel, "getString(...)");
            NetworkInfoFragment.addDetailRow(this$0, $layout, downLabel, downMbps + " Mbps");
        }

        if (upMbps > 0) {
            String upLabel = this$0.getString(R.string.netinfo_upstream);
            Intrinsics.checkNotNullExpressionValue(upLabel, "getString(...)");
            NetworkInfoFragment.addDetailRow(this$0, $layout, upLabel, upMbps + " Mbps");
        }

        return Unit.INSTANCE;
    }

    /**
     * A null exception message is shown as an empty value under an empty label.
     */
    private static final Unit invoke$lambda$20(NetworkInfoFragment this$0, Exception $it, LinearLayout $layout) {
        String message = $it.getMessage();
        NetworkInfoFragment.addDetailRow(this$0, $layout, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$22(TracerouteFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        this$0.addDetailRow(it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$24(PingFragment this$0, Exception $e, LinearLayout it) {
        String message = $e.getMessage();
        PingFragment.addKeyValueRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    /**
     * Adds one status row for each listed port that the switch matches. Any other port adds no
     * row.
     */
    private static final Unit invoke$lambda$25(List $portsToScan, PortScanFragment this$0, LinearLayout $layout) {
        Iterator iterator = $portsToScan.iterator();

        while(true) {
            String label;
            int value;
            while(iterator.hasNext()) {
                int port = ((Number)iterator.next()).intValue();

                // The outer switch handles 21 to 23 and the nested switch handles the remaining
                // ports.
                switch (port) {
                    case 21:
                        value = PortScanFragment.warningColor(this$0);
                        label = this$0.getString(R.string.port_ftp);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        PortScanFragment.addStatusRow(this$0, $layout, value, label);
                        break;
                    case 22:
                        value = ((Number)this$0.colorSecure.getValue()).intValue();
                        label = this$0.getString(R.string.port_ssh);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        PortScanFragment.addStatusRow(this$0, $layout, value, label);
                        break;
                    case 23:
                        value = ((Number)this$0.colorRisky.getValue()).intValue();
                        label = this$0.getString(R.string.port_telnet);
                        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        PortScanFragment.addStatusRow(this$0, $layout, value, label);
                        break;
                    default:
                        switch (port) {
                            case 80:
                                value = ((Number)this$0.colorNeutral.getValue()).intValue();
                                label = this$0.getString(R.string.port_http);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 443:
                                label = this$0.getString(R.string.port_https);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, ((Number)this$0.colorSecure.getValue()).intValue(), label);
                                break;
                            case 445:
                                value = PortScanFragment.warningColor(this$0);
                                label = this$0.getString(R.string.port_smb);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 3306:
                                value = PortScanFragment.warningColor(this$0);
                                label = this$0.getString(R.string.port_mysql);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 3389:
                                value = PortScanFragment.warningColor(this$0);
                                label = this$0.getString(R.string.port_rdp);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 5432:
                                value = PortScanFragment.warningColor(this$0);
                                label = this$0.getString(R.string.port_postgres);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 6379:
                                value = ((Number)this$0.colorRisky.getValue()).intValue();
                                label = this$0.getString(R.string.port_redis);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                                break;
                            case 27017:
                                value = ((Number)this$0.colorRisky.getValue()).intValue();
                                label = this$0.getString(R.string.port_mongodb);
                                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                                PortScanFragment.addStatusRow(this$0, $layout, value, label);
                        }
                }
            }

            return Unit.INSTANCE;
        }
    }

    private static final Unit invoke$lambda$26(WhoisFragment this$0, String $result, LinearLayout it) {
        TextView tv = new TextView(this$0.requireContext());
        Iterable $this$filter$iv = StringsKt.lines($result);
        Object destination$iv$iv = new ArrayList();

        // Keep non-blank lines that are not ">>>" / "<<<" marker lines
        for(Object element$iv$iv : $this$filter$iv) {
            String line = (String)element$iv$iv;
            if (StringsKt.trim((CharSequence) line).toString().length() > 0 && !StringsKt.startsWith(StringsKt.trim((CharSequence) line).toString(), ">>>", false) && !StringsKt.startsWith(StringsKt.trim((CharSequence) line).toString(), "<<<", false)) {
                ((List)destination$iv$iv).add(element$iv$iv);
            }
        }

        String text = CollectionsKt.joinToString((List)destination$iv$iv, "\n", "", "", -1, "...", null);
        tv.setText(text);
        tv.setTextColor(this$0.requireContext().getColor(R.color.whois_text));
        // Small, monospaced and selectable, so the result text keeps its column alignment and can
        // be copied.
        tv.setTextSize(10.0F);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextIsSelectable(true);
        it.addView(tv);
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$27(WhoisFragment this$0, Exception $it, LinearLayout it) {
        // Unlike the other error rows, a null message is not replaced here. It prints as, for
        // example, "IOException: null".
        WhoisFragment.addInfoRow(this$0, it, "", $it.getClass().getSimpleName() + ": " + $it.getMessage());
        return Unit.INSTANCE;
    }

    /**
     * Shows the protocol row and then the cipher suite row. Either getter returning null throws
     * before its row is added.
     */
    private static final Unit invoke$lambda$28(SslCheckFragment this$0, SSLSession $session, LinearLayout $layout) {
        String label = this$0.getString(R.string.ssl_tls_result_protocol);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        String value = $session.getProtocol();
        Intrinsics.checkNotNullExpressionValue(value, "getProtocol(...)");
        this$0.addDetailRow($layout, label, value);
        label = this$0.getString(R.string.ssl_tls_result_cipher);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        value = $session.getCipherSuite();
        Intrinsics.checkNotNullExpressionValue(value, "getCipherSuite(...)");
        this$0.addDetailRow($layout, label, value);
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$29(SslCheckFragment this$0, String $it, LinearLayout it) {
        this$0.addDetailRow(it, "", $it);
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$30(DnsLookupFragment this$0, String $it, LinearLayout it) {
        // A null layout throws here, before any row is added.
        Intrinsics.checkNotNullParameter(it, "content");
        this$0.addRecordRow(it, "", $it);
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$31(LanScanFragment this$0, String $subnet, LinearLayout $layout) {
        String label = this$0.getString(R.string.lan_scan_range);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        LanScanFragment.addDetailRow(this$0, $layout, label, $subnet + ".1-254");
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$32(LanScanFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        LanScanFragment.addDetailRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$33(MeasureFragment this$0, BottomSheetDialog $target, WifiChannelItemEntity wifiItem) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this$0.requireContext(), R.style.LiquidAlertDialog);
        // Title, positive button with the click listener, negative button without one
        builder.setTitle(R.string.delete_point_title);
        DialogClickListener listener = new DialogClickListener(this$0, $target, wifiItem, 1);
        // With no listener, the negative button only dismisses the dialog.
        builder.setPositiveButton(R.string.delete_point_yes, listener).setNegativeButton(R.string.delete_point_no, null);
        builder.show();
        return Unit.INSTANCE;
    }

    private static final Unit invoke$lambda$35(PortScanFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        PortScanFragment.addKeyValueRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }
}
