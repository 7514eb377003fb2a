/*
 * Packs many small callbacks into one Function1. The constructor stores a kind code and two
 * captured objects. invoke(arg) switches on the kind, casts the captured objects and the argument,
 * and calls the matching static helper. Most helpers add label/value rows or error rows to a
 * LinearLayout passed in as arg, for the network-tool fragments. Others merge Wi-Fi scan results
 * into a list adapter, post a feedback status update, open a delete confirmation, format an IPv6
 * group, or hand a database connection to a DAO inserter.
 */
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
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class UiActionHandler implements Function1 {
    /**
     * Chooses the branch in invoke. Values 0 to 20 have their own cases, and every other value
     * falls through to the scan-merge default.
     */
    public final int kind;
    /**
     * This is usually the fragment or DAO the helper works on. For kinds 0, 6 and 9 it instead
     * holds the byte array, the network capabilities or the port list.
     */
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, kind, payload, which is not the field order. A wrong
     * kind sends the call to a different helper or to the default branch without any error here.
     */
    public UiActionHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each branch casts target, payload and arg to fixed types, so the stored objects must
        // match the kind. A mismatch throws ClassCastException here, when invoked, not when the
        // handler is built.
        switch (this.kind) {
            case 0:
                // arg is unboxed from Integer to int, so a null arg throws NullPointerException.
                return formatIpv6Group((byte[]) this.target, (Ref.IntRef) this.payload, (Integer) arg);
            case 1:
                return addDnsError((DnsLookupFragment) this.target, (String) this.payload, (LinearLayout) arg);
            case 2:
                return addLanRangeRow((LanScanFragment) this.target, (String) this.payload, (LinearLayout) arg);
            case 3:
                return addLanScanError((LanScanFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 4:
                return addWifiRows((NetworkInfoFragment) this.target, (WifiInfo) this.payload, (LinearLayout) arg);
            case 5:
                return addDhcpRows((NetworkInfoFragment) this.target, (DhcpInfo) this.payload, (LinearLayout) arg);
            case 6:
                // Kinds 6 and 9 take the fragment from payload and the data from target, the
                // reverse of the other row builders.
                return addConnectionRows((NetworkCapabilities) this.target, (NetworkInfoFragment) this.payload, (LinearLayout) arg);
            case 7:
                return addNetworkInfoError((NetworkInfoFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 8:
                return addPingError((PingFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 9:
                return addPortRiskRows((List) this.target, (PortScanFragment) this.payload, (LinearLayout) arg);
            case 10:
                return addPortScanError((PortScanFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 11:
                return addTlsSessionRows((SslCheckFragment) this.target, (SSLSession) this.payload, (LinearLayout) arg);
            case 12:
                return addSslError((SslCheckFragment) this.target, (String) this.payload, (LinearLayout) arg);
            case 13:
                return addTracerouteError((TracerouteFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 14:
                return addWhoisRawText((WhoisFragment) this.target, (String) this.payload, (LinearLayout) arg);
            case 15:
                return addWhoisError((WhoisFragment) this.target, (Exception) this.payload, (LinearLayout) arg);
            case 16:
                // Unboxing arg to boolean means it must be a non-null Boolean.
                showFeedbackStatus((boolean) arg, (FeedbackFragment) this.target, (TextView) this.payload);
                return Unit.INSTANCE;
            case 17:
                // For kinds 17 to 19, arg must be the connection the inserter takes. 19 returns the
                // new row id, which the session insert hands back to its caller.
                ((HeatMapDao) this.target).channelItemInserter.insert((SQLiteConnection) arg, (WifiChannelItemEntity) this.payload);
                return Unit.INSTANCE;
            case 18:
                ((HeatMapDao) this.target).channelInserter.insert((SQLiteConnection) arg, (WifiChannelEntity) this.payload);
                return Unit.INSTANCE;
            case 19:
                return ((HeatMapDao) this.target).sessionInserter.insertAndReturnId((SQLiteConnection) arg, (WifiSessionEntity) this.payload);
            case 20:
                return confirmPointDelete((MeasureFragment) this.target, (BottomSheetDialog) this.payload, (WifiChannelItemEntity) arg);
            default:
                // This branch is also reached for any negative kind or any kind above 20, since no
                // case catches them.
                return mergeScanResults((ProjectSetupFragment) this.target, (WifiScanner) this.payload, (Boolean) arg);
        }
    }

    /**
     * Formats two bytes, starting at $offset.element + idx * 2, as four lowercase hex digits. & 255
     * reads each byte as unsigned, so 0xAB prints "ab" and not a negative number. For example,
     * start 0, idx 1 and bytes 0x1a, 0x2b give "1a2b". An index past the end of the array throws.
     */
    private static final String formatIpv6Group(byte[] $data, Ref.IntRef $offset, int idx) {
        Object[] args = {Integer.valueOf($data[$offset.element + (idx * 2)] & 255), Integer.valueOf($data[($offset.element + (idx * 2)) + 1] & 255)};
        return String.format("%02x%02x", Arrays.copyOf(args, args.length));
    }

    /**
     * When getActivity() returns null nothing is posted. Otherwise the view update is run on the UI thread.
     */
    private static final Unit showFeedbackStatus(boolean sent, FeedbackFragment this$0, TextView $messageView) {
        Activity activity = this$0.getActivity();
        if (activity == null) return Unit.INSTANCE;
        // UiRunnable receives the message view, 1 when sent or 0 otherwise, and the fragment.
        // runOnUiThread runs it at once when already on the UI thread and queues it from any other
        // thread.
        activity.runOnUiThread(new UiRunnable($messageView, sent ? 1 : 0, this$0));
        return Unit.INSTANCE;
    }

    /**
     * Runs only when isAdded() is true and the scan returned results. An empty scan leaves the status
     * text, the action bar and the list untouched.
     */
    private static final Unit mergeScanResults(ProjectSetupFragment this$0, WifiScanner $scanner, Boolean success) {
        // Whether anything changes depends only on isAdded() and on the scanner's result list
        // being non-empty.
        if (this$0.isAdded() && !$scanner.results.isEmpty()) {
            TextView textView = this$0.textWifiStatus;
            if (textView == null) {
                // This call always throws, so the null assignment after it is never reached. A
                // fragment whose textWifiStatus was never set fails here.
                Intrinsics.throwUninitializedPropertyAccessException("textWifiStatus");
                textView = null;
            }
            // The count is the size of this scan's results, not of the merged list. For example,
            // three results show "3 networks found — select which to measure:".
            textView.setText($scanner.results.size() + " networks found — select which to measure:");
            View view = this$0.wifiActionBar;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("wifiActionBar");
                view = null;
            }
            view.setVisibility(View.VISIBLE);
            NetworkListAdapter adapter = this$0.wifiAdapter;
            // networks is the adapter's own list and is changed in place, which is why
            // notifyDataSetChanged is called at the end.
            ArrayList networks = adapter.networks;
            // Merge the scan results into the adapter's list, matching entries by BSSID
            for (Object item : $scanner.results) {
                SettingEntry newItem = (SettingEntry) item;
                Object match = null;

                 // Each result is found by a linear search of the current list, and the first
                 // entry with an equal BSSID wins. The comparison is null-safe, so two null BSSIDs
                 // count as a match.
                 Iterator iterator = networks.iterator();

                 while(iterator.hasNext()) {
                    Object element = iterator.next();
                    if (Intrinsics.areEqual(((SettingEntry) element).bssid, newItem.bssid)) {
                        match = element;
                        break;
                    }
                 }

                SettingEntry existingItem = (SettingEntry) match;
                // A known BSSID only gets its signal level refreshed; an unknown one is appended.
                // A BSSID that appears twice in one scan is appended once, and the later copy then
                // updates that appended entry's level.
                if (existingItem != null) {
                    existingItem.level = newItem.level;
                    System.currentTimeMillis();
                } else {
                    networks.add(newItem);
                }
            }

            // Sorting is skipped for zero or one entry. Otherwise the order comes from a
            // SettingComparator built with 18.
            if (networks.size() > 1) {
                SettingComparator comparator = new SettingComparator(18);
                if (networks.size() > 1) {
                    Collections.sort(networks, comparator);
                }
            }

            // A full refresh is used because entries may have been added, updated and reordered in
            // the same pass.
            adapter.notifyDataSetChanged();
        }

        return Unit.INSTANCE;
    }

    private static final Unit addWifiRows(NetworkInfoFragment this$0, WifiInfo $info, LinearLayout $layout) {
        // removeSurrounding strips the double quotes only when they appear at both ends, so an
        // SSID with a quote at one end only is shown as it is. A null SSID or BSSID is shown as
        // "?".
        NetworkInfoFragment.addDetailRow(this$0, $layout, "SSID", $info.getSSID() != null ? StringsKt.removeSurrounding($info.getSSID(), "\"") : "?");
        NetworkInfoFragment.addDetailRow(this$0, $layout, "BSSID", $info.getBSSID() != null ? $info.getBSSID() : "?");
        String linkSpeedLabel = this$0.getString(R.string.netinfo_link_speed);
        Intrinsics.checkNotNullExpressionValue(linkSpeedLabel, "getString(...)");
        // Link speed, RSSI and frequency are shown raw with a unit appended. For example, an RSSI
        // of -55 becomes "-55 dBm".
        NetworkInfoFragment.addDetailRow(this$0, $layout, linkSpeedLabel, $info.getLinkSpeed() + " Mbps");
        NetworkInfoFragment.addDetailRow(this$0, $layout, "RSSI", $info.getRssi() + " dBm");
        String frequencyLabel = this$0.getString(R.string.netinfo_frequency);
        Intrinsics.checkNotNullExpressionValue(frequencyLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, frequencyLabel, $info.getFrequency() + " MHz");
        // getWifiStandard exists only from API 30 (R), so older devices get no standard row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String standard;
            try {
                // 802.11n, ac, ax and ad map to string resources. Any other value, legacy
                // included, shows the plain "802.11" text.
                switch ($info.getWifiStandard()) {
                    case ScanResult.WIFI_STANDARD_11N:
                        standard = this$0.getString(R.string.wifi_standard_4);
                        break;
                    case ScanResult.WIFI_STANDARD_11AC:
                        standard = this$0.getString(R.string.wifi_standard_5);
                        break;
                    case ScanResult.WIFI_STANDARD_11AX:
                        standard = this$0.getString(R.string.wifi_standard_6);
                        break;
                    case ScanResult.WIFI_STANDARD_11AD:
                        standard = this$0.getString(R.string.wifi_standard_11ad);
                        break;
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

    private static final Unit addDhcpRows(NetworkInfoFragment this$0, DhcpInfo $dhcp, LinearLayout $layout) {
        String gateway = this$0.getString(R.string.netinfo_gateway);
        Intrinsics.checkNotNullExpressionValue(gateway, "getString(...)");
        // Each DhcpInfo address is an int that ipv4ToString turns into text. Gateway, netmask, DNS
        // 1, DHCP server and lease always get a row.
        NetworkInfoFragment.addDetailRow(this$0, $layout, gateway, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.gateway));
        String mask = this$0.getString(R.string.netinfo_netmask);
        Intrinsics.checkNotNullExpressionValue(mask, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, mask, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.netmask));
        NetworkInfoFragment.addDetailRow(this$0, $layout, "DNS 1", NetworkInfoFragment.ipv4ToString(this$0, $dhcp.dns1));
        // A dns2 of 0 is treated as "no second server" and its row is left out. dns1 is shown even
        // when it is 0.
        if ($dhcp.dns2 != 0) {
            NetworkInfoFragment.addDetailRow(this$0, $layout, "DNS 2", NetworkInfoFragment.ipv4ToString(this$0, $dhcp.dns2));
        }

        String serverLabel = this$0.getString(R.string.netinfo_dhcp_server);
        Intrinsics.checkNotNullExpressionValue(serverLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, serverLabel, NetworkInfoFragment.ipv4ToString(this$0, $dhcp.serverAddress));
        String leaseLabel = this$0.getString(R.string.netinfo_lease);
        Intrinsics.checkNotNullExpressionValue(leaseLabel, "getString(...)");
        // The lease is shown in seconds with an "s" suffix, for example 86400s.
        NetworkInfoFragment.addDetailRow(this$0, $layout, leaseLabel, $dhcp.leaseDuration + "s");
        return Unit.INSTANCE;
    }

    private static final Unit addConnectionRows(NetworkCapabilities $capabilities, NetworkInfoFragment this$0, LinearLayout $layout) {
        // Transports are tested in the order WiFi, cellular, Ethernet, VPN, so a network that has
        // both WiFi and VPN transports is labelled WiFi. A network with none of these gets the
        // "other" label.
        String type = $capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "WiFi" :
                $capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? this$0.getString(R.string.net_type_cellular) :
                        $capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? this$0.getString(R.string.net_type_ethernet) :
                                $capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? this$0.getString(R.string.net_type_vpn) : this$0.getString(R.string.net_type_other);
        Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
        String typeLabel = this$0.getString(R.string.netinfo_type);
        Intrinsics.checkNotNullExpressionValue(typeLabel, "getString(...)");
        NetworkInfoFragment.addDetailRow(this$0, $layout, typeLabel, type);
        // Integer division by 1000 turns kbps into Mbps and truncates: 866000 gives 866 and 999
        // gives 0.
        int KB = 1000;
        int downMbps = $capabilities.getLinkDownstreamBandwidthKbps() / KB;
        int upMbps = $capabilities.getLinkUpstreamBandwidthKbps() / KB;
        // A result of zero or less skips the row, so a link slower than 1000 kbps gets no
        // bandwidth row.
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

    private static final Unit addNetworkInfoError(NetworkInfoFragment this$0, Exception $it, LinearLayout $layout) {
        String message = $it.getMessage();
        // A null message becomes an empty value. The label is empty, so the row shows only the
        // message.
        NetworkInfoFragment.addDetailRow(this$0, $layout, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit addTracerouteError(TracerouteFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        // Same empty-label, message-only row, this time through the traceroute fragment's own
        // addDetailRow.
        this$0.addDetailRow(it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit addPingError(PingFragment this$0, Exception $e, LinearLayout it) {
        String message = $e.getMessage();
        // Ping errors use the same message-only pattern through addKeyValueRow, with null shown as
        // empty.
        PingFragment.addKeyValueRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    /**
     * Adds one row per listed port, in list order. Ports outside the mapped set add nothing, and a
     * port listed twice adds two rows. Every element must be a Number.
     */
    private static final Unit addPortRiskRows(List $portsToScan, PortScanFragment this$0, LinearLayout $layout) {
        Iterator iterator = $portsToScan.iterator();

        // The outer loop runs only once: the inner loop drains the iterator, and the return comes
        // right after it.
        while(true) {
            String label;
            int value;
            while(iterator.hasNext()) {
                int port = ((Number)iterator.next()).intValue();

                // Ports 21 to 23 are matched first and the rest in the nested switch. Colours come
                // from warningColor for 21, 445, 3306, 3389 and 5432; from colorSecure for 22 and
                // 443; from colorRisky for 23, 6379 and 27017; and from colorNeutral for 80.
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

    private static final Unit addWhoisRawText(WhoisFragment this$0, String $result, LinearLayout it) {
        // requireContext() throws if the fragment is no longer attached when this runs.
        TextView tv = new TextView(this$0.requireContext());
        Iterable lines = StringsKt.lines($result);
        Object kept = new ArrayList();

        // Keep non-blank lines that are not ">>>" / "<<<" marker lines
        for(Object element : lines) {
            String line = (String)element;
            // Lines are judged on their trimmed text but kept untrimmed. Empty and whitespace-only
            // lines are dropped, as is any line whose trimmed text starts with >>> or <<<, such as
            // "  >>> Last update <<<".
            if (StringsKt.trim((CharSequence) line).toString().length() > 0 && !StringsKt.startsWith(StringsKt.trim((CharSequence) line).toString(), ">>>", false) && !StringsKt.startsWith(StringsKt.trim((CharSequence) line).toString(), "<<<", false)) {
                ((List)kept).add(element);
            }
        }

        // A limit of -1 means no limit, so every kept line is joined with newlines and the "..."
        // truncation text is never added.
        String text = CollectionsKt.joinToString((List)kept, "\n", "", "", -1, "...", null);
        tv.setText(text);
        tv.setTextColor(this$0.requireContext().getColor(R.color.whois_text));
        // setTextSize(float) is in sp. The text is small, monospace and selectable, so the user
        // can copy the raw reply.
        tv.setTextSize(10.0F);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setTextIsSelectable(true);
        it.addView(tv);
        return Unit.INSTANCE;
    }

    private static final Unit addWhoisError(WhoisFragment this$0, Exception $it, LinearLayout it) {
        // Unlike the other error rows, this one shows the exception's simple class name. A null
        // message prints as the word null, as in "IOException: null".
        WhoisFragment.addInfoRow(this$0, it, "", $it.getClass().getSimpleName() + ": " + $it.getMessage());
        return Unit.INSTANCE;
    }

    private static final Unit addTlsSessionRows(SslCheckFragment this$0, SSLSession $session, LinearLayout $layout) {
        String label = this$0.getString(R.string.ssl_tls_result_protocol);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        // The protocol and cipher suite are checked for null, so a null from the session throws
        // NullPointerException before that row is added.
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

    private static final Unit addSslError(SslCheckFragment this$0, String $it, LinearLayout it) {
        // The error string is added unchanged as the value, with an empty label.
        this$0.addDetailRow(it, "", $it);
        return Unit.INSTANCE;
    }

    private static final Unit addDnsError(DnsLookupFragment this$0, String $it, LinearLayout it) {
        // Throws when the layout arg is null, and the error message names it "content".
        Intrinsics.checkNotNullParameter(it, "content");
        this$0.addRecordRow(it, "", $it);
        return Unit.INSTANCE;
    }

    private static final Unit addLanRangeRow(LanScanFragment this$0, String $subnet, LinearLayout $layout) {
        String label = this$0.getString(R.string.lan_scan_range);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        // The row value is the subnet prefix followed by ".1-254", so a three-part prefix
        // describes hosts 1 to 254 of that network.
        LanScanFragment.addDetailRow(this$0, $layout, label, $subnet + ".1-254");
        return Unit.INSTANCE;
    }

    private static final Unit addLanScanError(LanScanFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        // LAN scan errors follow the same message-only row, with a null message shown as empty.
        LanScanFragment.addDetailRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }

    private static final Unit confirmPointDelete(MeasureFragment this$0, BottomSheetDialog $target, WifiChannelItemEntity wifiItem) {
        // The dialog uses the LiquidAlertDialog style on the fragment's context, so the fragment
        // must still be attached.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this$0.requireContext(), R.style.LiquidAlertDialog);
        // Title, positive button with the click listener, negative button without one
        builder.setTitle(R.string.delete_point_title);
        // The listener is built with the fragment, the bottom sheet, the chosen item and kind 1.
        // Because the negative button has no listener, tapping it only closes the dialog.
        DialogClickListener listener = new DialogClickListener(this$0, $target, wifiItem, 1);
        builder.setPositiveButton(R.string.delete_point_yes, listener).setNegativeButton(R.string.delete_point_no, null);
        builder.show();
        return Unit.INSTANCE;
    }

    private static final Unit addPortScanError(PortScanFragment this$0, Exception $it, LinearLayout it) {
        String message = $it.getMessage();
        // Port scan errors use the same empty-label message row as the other error helpers, here
        // through addKeyValueRow.
        PortScanFragment.addKeyValueRow(this$0, it, "", message != null ? message : "");
        return Unit.INSTANCE;
    }
}
