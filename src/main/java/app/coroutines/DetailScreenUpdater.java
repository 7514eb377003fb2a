/*
 * Runs one of two coroutine bodies, chosen by state. State 0 adds a DNS lookup result section to a
 * DnsLookupFragment. State 1 fills the connected-network detail screen from a list of scanned
 * networks. invoke asks create for a fresh copy and runs invokeSuspend on it right away; in state
 * 1, create stores the incoming network list in fragment, where invokeSuspend reads it. State 1
 * reads the current connection from MainActivity's view model, picks the connected network by its
 * index, fills views found under container, rebuilds the explanation rows and then sets the header
 * text.
 */
package app.coroutines;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;
import info.pelnolor.pro.ui.detail.QualityGaugeView;
import info.pelnolor.pro.ui.detail.SignalHistoryMiniView;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import sorting.SortComparator;
import vendor.VendorLookup;
import app.wifi.report.ConnectionInfo;
import wifi.WifiBand;
import wifi.AccessPointFilter;
import wifi.WifiNetwork;
import rating.ChannelInfo;

public final class DetailScreenUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by the constructor that was used: 0 for the DNS section, 1 for the detail screen. create
     * calls the matching constructor, so every copy keeps the same state.
     */
    public final int state;
    /**
     * Not final because create assigns it after construction. In state 0 it holds the
     * DnsLookupFragment. In state 1 it holds the List<WifiNetwork> passed to invoke, and it is
     * null in an instance built straight from the state-1 constructor.
     */
    public Object fragment;
    /**
     * State 0 holds the section title String; state 1 holds the ConnectedDetailFragment whose
     * activity, context and strings the update uses.
     */
    public final Object host;
    /**
     * State 0 holds the error String for ResultSectionRenderer. State 1 holds the root View that
     * every findViewById call in the update searches.
     */
    public final Object container;
    /**
     * State 0 holds the DNS record list. State 1 holds the TextView that gets the connected-to
     * header as the last step of the update.
     */
    public final Object items;

    /**
     * Leaves fragment null, so this instance has to be run through invoke, which puts the network
     * list in place through create. Calling invokeSuspend on it directly would reach
     * networks.size() with a null list.
     */
    public DetailScreenUpdater(ConnectedDetailFragment fragment, View container, TextView items, Continuation continuation) {
        super(2, continuation);
        this.state = 1;
        this.host = fragment;
        this.container = container;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The branch only decides how the first argument is cast. Both paths build a new instance
        // through create and run it at once with Unit as the resume value, so the receiving
        // instance serves only as a template.
        switch (this.state) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) value;
                return ((DetailScreenUpdater) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                // In state 1 the first argument is the scanned network list, and create keeps it
                // in the new copy's fragment field.
                List<WifiNetwork> networks = (List) value;
                return ((DetailScreenUpdater) create(networks, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * State 0 constructor. The section title goes in host and is passed to addSection. The records
     * (items) and error (container) are handed to ResultSectionRenderer.
     */
    public DetailScreenUpdater(DnsLookupFragment fragment, String title, List records, String error, Continuation continuation) {
        super(2, continuation);
        this.state = 0;
        this.fragment = fragment;
        this.host = title;
        this.items = records;
        this.container = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // State 0 ignores value and copies all four fields. State 1 copies the fragment, root view
        // and header view, and keeps value as the network list, so each run works on the list it
        // was invoked with.
        switch (this.state) {
            case 0:
                return new DetailScreenUpdater((DnsLookupFragment) this.fragment, (String) this.host, (List) this.items, (String) this.container, completion);
            default:
                DetailScreenUpdater copy = new DetailScreenUpdater((ConnectedDetailFragment) this.host, (View) this.container, (TextView) this.items, completion);
                copy.fragment = value;
                return copy;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.state) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure, so nothing is drawn from a
                // failed result.
                ResultKt.throwOnFailure(result);
                DnsLookupFragment dnsLookupFragment = (DnsLookupFragment) this.fragment;
                // Adds the section only while the fragment is attached to its activity at resume
                // time; otherwise the renderer is never built.
                if (dnsLookupFragment.isAdded()) {
                    dnsLookupFragment.addSection((String) this.host, new ResultSectionRenderer((List) this.items, (String) this.container, dnsLookupFragment, 0));
                }
                return Unit.INSTANCE;
            default:
                View container = (View) this.container;
                ResultKt.throwOnFailure(result);
                // Reads back the list that create stored. The second channel rating further down
                // uses this list.
                List<WifiNetwork> networks = (List) this.fragment;
                ConnectedDetailFragment detailFrag = (ConnectedDetailFragment) this.host;
                // requireActivity throws if the fragment is detached, and the cast assumes the
                // host activity is MainActivity.
                MainActivity mainActivity = (MainActivity) detailFrag.requireActivity();
                // Snapshot of the connection from the view model. When it is null, no view is
                // touched and the run ends with Unit.
                ConnectionInfo connection = (ConnectionInfo) mainActivity.getViewModel().connection.getValue();
                if (connection != null) {
                    String connectedSsid = connection.ssid;
                    int networkIndex = connection.networkIndex;
                    
                    // networkIndex points into the network list. An index outside it, such as -1,
                    // or 5 with a 5-item list, returns early and leaves every view as it was.
                    if (networkIndex < 0 || networkIndex >= networks.size()) {
                        return Unit.INSTANCE;
                    }
                    
                    WifiNetwork connectedNetwork = networks.get(networkIndex);
                    TextView tvSsid = container.findViewById(R.id.tv_detail_ssid);
                    // An empty SSID is shown with the hidden-network string instead of a blank.
                    String displaySsid = connectedNetwork.ssid.isEmpty() 
                        ? detailFrag.getString(R.string.scanner_hidden_network) 
                        : connectedNetwork.ssid;
                    tvSsid.setText(displaySsid);

                    String connectedBssid = connectedNetwork.bssid;
                    QualityGaugeView qualityGauge = container.findViewById(R.id.detail_quality_gauge);
                    // The quality percent from AccessPointFilter drives the gauge, the signal text
                    // and the color tiers below.
                    qualityGauge.setQuality(AccessPointFilter.toQualityPercent(connectedNetwork.level));

                    TextView tvSignalDbm = container.findViewById(R.id.tv_detail_signal_dbm);
                    tvSignalDbm.setText("• Signal: " + connectedNetwork.level + " dBm " +
                                      "(" + AccessPointFilter.toQualityPercent(connectedNetwork.level) + "%)");
                    // Three color tiers: 60 percent or more gets the first color, at least 30 but
                    // under 60 the second, and below 30 the third. For example, 45 percent gets
                    // the middle color.
                    int signalColor = AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 60 ? Color.parseColor("#4CAF50") :
                                     AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 30 ? Color.parseColor("#FFC107") :
                                     Color.parseColor("#F44336");
                    tvSignalDbm.setTextColor(signalColor);

                    TextView tvInterference = container.findViewById(R.id.tv_detail_interference);
                    tvInterference.setText("• Interference: " + connectedNetwork.interference + "%");
                    // The interference tiers include their upper bound: 20 or less gets the first
                    // color, above 20 up to 50 the second, and above 50 the third.
                    int intColor = connectedNetwork.interference <= 20 ? Color.parseColor("#4CAF50") :
                                  connectedNetwork.interference <= 50 ? Color.parseColor("#FFC107") :
                                  Color.parseColor("#F44336");
                    tvInterference.setTextColor(intColor);

                    // Any band other than BAND_2_4GHZ is rated as BAND_5GHZ.
                    WifiBand currentBand = connectedNetwork.getBand() == WifiBand.BAND_2_4GHZ ?
                                          WifiBand.BAND_2_4GHZ : WifiBand.BAND_5GHZ;
                    // This rating uses the view model's current network list, not the list passed
                    // to invoke, and passes along the connected network's BSSID.
                    Iterable<ChannelInfo> channelList = AccessPointFilter.rateChannels(
                        (List) mainActivity.getViewModel().networks.getValue(), currentBand, true, connectedBssid);
                    
                    // Highest-scored channel; on a tie the first one is kept
                    ChannelInfo optimalChannel = null;
                    for (ChannelInfo channel : channelList) {
                        if (optimalChannel == null || channel.score > optimalChannel.score) {
                            optimalChannel = channel;
                        }
                    }
                    // Takes the first rated entry whose channel number matches the connected
                    // network's channel. If none matches, the current score counts as 0.
                    ChannelInfo currentChannel = null;
                    for (ChannelInfo channel : channelList) {
                        if (channel.channel == connectedNetwork.getChannel()) {
                            currentChannel = channel;
                            break;
                        }
                    }
                    int currentScore = currentChannel != null ? currentChannel.score : 0;
                    
                    TextView tvChannel = container.findViewById(R.id.tv_detail_channel);
                    // A change is suggested only when the current score trails the best by more
                    // than 5. With a best of 80, a current score of 74 suggests the best channel,
                    // while 75 reads as optimal. With no rated channels at all, the line reads
                    // optimal.
                    if (optimalChannel != null && currentScore < optimalChannel.score - 5) {
                        tvChannel.setText("• Ch. " + connectedNetwork.getChannel() + 
                                        " — try Ch. " + optimalChannel.channel);
                        tvChannel.setTextColor(Color.parseColor("#FFC107"));
                    } else {
                        tvChannel.setText("• Ch. " + connectedNetwork.getChannel() + " — optimal");
                        tvChannel.setTextColor(Color.parseColor("#4CAF50"));
                    }

                    TextView tvBssidDetail = container.findViewById(R.id.tv_detail_bssid);
                    // The BSSID and gateway here come from the connection record. The BSSID shown
                    // later under tv_detail_bssid_conn comes from the scanned network instead.
                    String routerMac = connection.bssid;
                    String gateway = connection.gateway;

                    tvBssidDetail.setText(routerMac);
                    ((TextView) container.findViewById(R.id.detail_connection_ssid)).setText(connectedSsid);
                    TextView tvRouterIp = container.findViewById(R.id.tv_detail_router_ip);
                    // The gateway is added after " / " only when it is non-empty and not the
                    // all-zero address; otherwise only the IP address is shown.
                    tvRouterIp.setText(connection.ipAddress + (gateway.length() > 0 && !gateway.equals("0.0.0.0") ? " / " + gateway : ""));
                    TextView tvLeaseDuration = container.findViewById(R.id.tv_detail_lease_duration);
                    tvLeaseDuration.setText(connection.leaseDuration);
                    TextView tvSpeedDetail = container.findViewById(R.id.tv_detail_speed);
                    StringBuilder speedBuilder = new StringBuilder(connection.linkSpeed + " Mbps");
                    // TX/RX figures are added only when txSpeed is positive. For example,
                    // linkSpeed 433, txSpeed 433 and rxSpeed 390 give "433 Mbps (TX: 433, RX:
                    // 390)".
                    if (connection.txSpeed > 0) {
                        speedBuilder.append(" (TX: " + connection.txSpeed + 
                                          ", RX: " + connection.rxSpeed + ")");
                    }

                    int wifiStd = connection.wifiStandard;
                    // Zero or negative adds no standard line. Codes without a label print "Unknown".
                    if (wifiStd > 0) {
                        String stdLabel;
                        switch (wifiStd) {
                            case 1: stdLabel = "WiFi 1 (802.11a)"; break;
                            case 2: stdLabel = "WiFi 2 (802.11b)"; break;
                            case 3: stdLabel = "WiFi 3 (802.11g)"; break;
                            case 4: stdLabel = "WiFi 4 (802.11n)"; break;
                            case 5: stdLabel = "WiFi 5 (802.11ac)"; break;
                            case 6: stdLabel = "WiFi 6 (802.11ax)"; break;
                            case 8: stdLabel = "WiFi 7 (802.11be)"; break;
                            default: stdLabel = "Unknown"; break;
                        }
                        // The standard label goes on a second line of the same speed text.
                        speedBuilder.append("\n" + stdLabel);
                    }
                    
                    tvSpeedDetail.setText(speedBuilder.toString());

                    TextView tvFreqDetail = container.findViewById(R.id.tv_detail_freq);
                    tvFreqDetail.setText(connectedNetwork.frequency + " MHz · Ch. " + 
                                       connectedNetwork.getChannel() + " · " + 
                                       connectedNetwork.getBand().label);
                    
                    TextView tvChWidth = container.findViewById(R.id.tv_detail_ch_width);
                    // Any code outside 1 to 5, including 0, keeps the 20 MHz default.
                    String widthLabel = "20 MHz";
                    switch (connectedNetwork.channelWidth) {
                        case 1: widthLabel = "40 MHz"; break;
                        case 2: widthLabel = "80 MHz"; break;
                        case 3: widthLabel = "160 MHz"; break;
                        case 4: widthLabel = "80+80 MHz"; break;
                        case 5: widthLabel = "320 MHz"; break;
                    }
                    tvChWidth.setText(widthLabel);
                    TextView tvBssidConn = container.findViewById(R.id.tv_detail_bssid_conn);
                    tvBssidConn.setText(connectedBssid);

                    // vendorLookup acts as a lateinit field: if it is still null, the Kotlin
                    // intrinsic throws UninitializedPropertyAccessException, and the throw null
                    // after it is never reached.
                    VendorLookup vendorLookup = mainActivity.vendorLookup;
                    if (vendorLookup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vendorLookup");
                        throw null;
                    }
                    // The lookup is keyed by the scanned network's BSSID. An empty result is shown
                    // as the detail_unknown string.
                    String vendorName = vendorLookup.lookup(connectedBssid);

                    TextView tvVendor = container.findViewById(R.id.tv_detail_vendor);
                    String displayVendor = vendorName.isEmpty() ? 
                                         detailFrag.getString(R.string.detail_unknown) : 
                                         vendorName;
                    tvVendor.setText(displayVendor);
                    TextView tvSecuritySummary = container.findViewById(R.id.tv_detail_security_summary);
                    String capabilities = connectedNetwork.getSecurity();
                    tvSecuritySummary.setText(capabilities);
                    
                    // Order matters. WPA3 is tested before the WPA checks because "WPA3" also
                    // contains "WPA". The exact "WPA/WPA2" match comes before the WPA2 test
                    // because that string contains "WPA2". So "WPA2/WPA3" gets the WPA3 text. The
                    // contains tests are case-sensitive, and WEP must match exactly.
                    String encryption;
                    if (StringsKt.contains(capabilities, "WPA3", false)) {
                        encryption = detailFrag.getString(R.string.detail_encryption_wpa3);
                    } else if (capabilities.equals("WPA/WPA2")) {
                        encryption = detailFrag.getString(R.string.detail_encryption_wpa_wpa2);
                    } else if (StringsKt.contains(capabilities, "WPA2", false)) {
                        encryption = detailFrag.getString(R.string.detail_encryption_wpa2);
                    } else if (StringsKt.contains(capabilities, "WPA", false)) {
                        encryption = detailFrag.getString(R.string.detail_encryption_wpa);
                    } else if (capabilities.equals("WEP")) {
                        encryption = detailFrag.getString(R.string.detail_encryption_wep);
                    } else {
                        encryption = detailFrag.getString(R.string.detail_encryption_none);
                    }
                    
                    TextView tvSecurityDetails = container.findViewById(R.id.tv_detail_security_details);
                    // The security details and the chosen encryption text share one TextView,
                    // separated by a newline.
                    tvSecurityDetails.setText(connectedNetwork.getSecurityDetails() + "\n" + encryption);
                    SignalHistoryMiniView histView = container.findViewById(R.id.detail_mini_history);
                    histView.setHistory(connectedNetwork.history);
                    histView.setHistoryCount(connectedNetwork.historyCount);
                    histView.setColor(connectedNetwork.color);
                    LinearLayout whatThisMeans = container.findViewById(R.id.layout_what_this_means);
                    // Clears rows left from an earlier run, so each update builds its rows from
                    // scratch instead of appending to old ones.
                    whatThisMeans.removeAllViews();
                    
                    Context ctx = detailFrag.requireContext();
                    // Reads the connection a second time. Only this second read decides whether
                    // the link-speed row is added.
                    ConnectionInfo currentConnection = (ConnectionInfo) mainActivity.getViewModel().connection.getValue();
                    // The signal row uses the same 60/30 quality-percent tiers as the signal text
                    // above.
                    String signalStatus = AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 60 ? "✅" :
                                        AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 30 ? "⚠️" : "❌";
                    
                    int signalStatusColor = AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 60 ? Color.parseColor("#4CAF50") :
                                          AccessPointFilter.toQualityPercent(connectedNetwork.level) >= 30 ? Color.parseColor("#FFC107") :
                                          Color.parseColor("#F44336");
                    
                    String signalTitle;
                    // The title uses raw dBm rather than the percent: -50 or stronger is
                    // excellent, -65 or stronger good, -75 or stronger okay, and anything weaker
                    // weak. For example, -70 dBm reads okay.
                    if (connectedNetwork.level >= -50) {
                        signalTitle = detailFrag.getString(R.string.detail_signal_excellent);
                    } else if (connectedNetwork.level >= -65) {
                        signalTitle = detailFrag.getString(R.string.detail_signal_good);
                    } else if (connectedNetwork.level >= -75) {
                        signalTitle = detailFrag.getString(R.string.detail_signal_okay);
                    } else {
                        signalTitle = detailFrag.getString(R.string.detail_signal_weak);
                    }
                    
                    String signalDescription = detailFrag.getString(R.string.detail_signal_measure, connectedNetwork.level);
                    ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, signalStatus, 
                                                     signalStatusColor, signalDescription, signalTitle);
                    
                    // The same 20/50 interference tiers as the text line pick the status mark, the
                    // color and the title together.
                    String interfStatus = connectedNetwork.interference <= 20 ? "✅" :
                                        connectedNetwork.interference <= 50 ? "⚠️" : "❌";
                    
                    int interfStatusColor = connectedNetwork.interference <= 20 ? Color.parseColor("#4CAF50") :
                                           connectedNetwork.interference <= 50 ? Color.parseColor("#FFC107") :
                                           Color.parseColor("#F44336");
                    
                    String interfTitle = detailFrag.getString(connectedNetwork.interference <= 20 ? R.string.detail_interference_low :
                                                    connectedNetwork.interference <= 50 ? R.string.detail_interference_medium :
                                                    R.string.detail_interference_high);
                    
                    String interfDescription = detailFrag.getString(R.string.detail_interference_measure,
                                                          connectedNetwork.getChannel(), connectedNetwork.interference);
                    ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, interfStatus, 
                                                     interfStatusColor, interfDescription, interfTitle);
                    
                    // Open networks rank worst, a security string exactly equal to "WEP" ranks in
                    // the middle, and everything else, including WPA variants, ranks best.
                    String securityStatus = connectedNetwork.isOpen() ? "❌" :
                                          connectedNetwork.getSecurity().equals("WEP") ? "⚠️" : "✅";
                    
                    int securityStatusColor = connectedNetwork.isOpen() ? Color.parseColor("#F44336") :
                                            connectedNetwork.getSecurity().equals("WEP") ? Color.parseColor("#FFC107") :
                                            Color.parseColor("#4CAF50");
                    
                    String securityTitle = detailFrag.getString(connectedNetwork.isOpen() ? R.string.detail_security_open : 
                                                      connectedNetwork.getSecurity().equals("WEP") ? R.string.detail_security_weak : 
                                                      R.string.detail_security_strong);
                    
                    String securityDescription = detailFrag.getString(R.string.detail_security_measure, connectedNetwork.getSecurity());
                    ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, securityStatus, 
                                                     securityStatusColor, securityDescription, securityTitle);
                    
                    // The speed row appears only when the second read returned a connection.
                    if (currentConnection != null) {
                        int linkSpeed = currentConnection.linkSpeed;
                        // Link-speed tiers in Mbps: 100 and above is the first tier, 50 to 99 the
                        // second, and below 50 the third. For example, 72 Mbps is in the middle
                        // tier.
                        String speedStatus = linkSpeed >= 100 ? "✅" :
                                           linkSpeed >= 50 ? "⚠️" : "❌";
                        
                        int speedStatusColor = linkSpeed >= 100 ? Color.parseColor("#4CAF50") :
                                              linkSpeed >= 50 ? Color.parseColor("#FFC107") :
                                              Color.parseColor("#F44336");
                        
                        String speedDescription = detailFrag.getString(R.string.detail_speed_measure, linkSpeed);
                        
                        String speedTitle = detailFrag.getString(linkSpeed >= 100 ? R.string.detail_speed_excellent :
                                                       linkSpeed >= 50 ? R.string.detail_speed_good :
                                                       R.string.detail_speed_poor);
                        
                        ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, speedStatus, 
                                                         speedStatusColor, speedDescription, speedTitle);
                    }
                    
                    // Rates the channels again for the explanation row, this time from the
                    // networks list passed to invoke. It then repeats the best-and-current search
                    // with the same more-than-5 rule as the channel line.
                    WifiBand bandToCheck = connectedNetwork.getBand() == WifiBand.BAND_2_4GHZ ?
                                         WifiBand.BAND_2_4GHZ : WifiBand.BAND_5GHZ;
                    Iterable<ChannelInfo> channels = AccessPointFilter.rateChannels(
                        networks, bandToCheck, true, connectedBssid);
                    
                    ChannelInfo best = null;
                    for (ChannelInfo channel : channels) {
                        if (best == null || channel.score > best.score) {
                            best = channel;
                        }
                    }
                    ChannelInfo current = null;
                    for (ChannelInfo channel : channels) {
                        if (channel.channel == connectedNetwork.getChannel()) {
                            current = channel;
                            break;
                        }
                    }
                    int currentChannelScore = current != null ? current.score : 0;
                    
                    if (best != null && currentChannelScore < best.score - 5) {
                        // Not optimal
                        String alternatives = CollectionsKt.joinToString(CollectionsKt.take(CollectionsKt.sortedWith(channels, new SortComparator(3)), 3), ", ", "", "", -1, "...", new ResultMapper(1));
                        String altChannelTitle = detailFrag.getString(R.string.channel_number_title, connectedNetwork.getChannel());
                        String altChannelDesc = detailFrag.getString(R.string.detail_channel_alternatives, alternatives);
                        
                        ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, "⚠️", Color.parseColor("#FFC107"), 
                                                         altChannelTitle, altChannelDesc);
                    } else {
                        // Optimal
                        String optimalChannelTitle = detailFrag.getString(R.string.channel_number_title, connectedNetwork.getChannel());
                        String optimalChannelDesc = detailFrag.getString(R.string.detail_channel_optimal_desc);
                        
                        ConnectedDetailFragment.addInfoRow(ctx, whatThisMeans, "✅", Color.parseColor("#4CAF50"), 
                                                         optimalChannelTitle, optimalChannelDesc);
                    }
                    
                    // The header uses the SSID from the connection record, not the scanned
                    // network's SSID shown at the top of the screen.
                    TextView textView = (TextView) this.items;
                    String connectedToText = detailFrag.getString(R.string.detail_connected_to);
                    textView.setText(connectedToText + connectedSsid);
                }
                // Reached both after a full update and when the connection is null.
                return Unit.INSTANCE;
        }
    }
}
