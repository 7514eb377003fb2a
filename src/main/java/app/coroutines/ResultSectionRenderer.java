/*
 * A single Function1 whose three captured objects mean different things per caseIndex. Cases 0 to
 * 4 fill the LinearLayout passed in with label and value rows: DNS records with an error or empty
 * fallback, IPv4 and IPv6 addresses with host names, a ping host and IP, a traceroute host and
 * optional IP, and a WHOIS domain and server. Any other index tests a Triangle against three
 * Point2 values and returns a Boolean instead of Unit. The casts at the top of each branch fix
 * which objects a caller must capture for that index.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.widget.LinearLayout;

import app.netinfo.DnsRecord;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;
import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;
import info.pelnolor.pro.networktools.ui.PingFragment;
import info.pelnolor.pro.networktools.ui.TracerouteFragment;
import info.pelnolor.pro.networktools.ui.WhoisFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.delaunay.Point2;
import app.delaunay.Triangle;

import java.util.Iterator;
import java.util.List;

public final class ResultSectionRenderer implements Function1 {
    public final int caseIndex;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ResultSectionRenderer(Object primary, Object secondary, Object tertiary, int caseIndex) {
        this.caseIndex = caseIndex;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object invoke(Object arg) {
        // Used only by the traceroute branch, where an empty result turns it off.
        boolean showIp = true;
        switch (this.caseIndex) {
            case 0: {
                // Here primary is the record list, secondary an error message or null, and
                // tertiary the fragment that adds the rows.
                List records = (List) this.primary;
                String error = (String) this.secondary;
                DnsLookupFragment dnsLookupFragment = (DnsLookupFragment) this.tertiary;
                LinearLayout linearLayout = (LinearLayout) arg;
                // Records win over the error: the error text is shown only when the list is empty,
                // and the no-records text only when there is also no error.
                if (!records.isEmpty()) {
                    Iterator it = records.iterator();
                    while (it.hasNext()) {
                        DnsRecord dnsRecord = (DnsRecord) it.next();
                        String typeName;
                        // Maps numeric DNS types to their names; an unlisted type such as 99 shows
                        // as "TYPE99".
                        switch (dnsRecord.type) {
                            case 1:
                                typeName = "A";
                                break;
                            case 2:
                                typeName = "NS";
                                break;
                            case 5:
                                typeName = "CNAME";
                                break;
                            case 6:
                                typeName = "SOA";
                                break;
                            case 12:
                                typeName = "PTR";
                                break;
                            case 15:
                                typeName = "MX";
                                break;
                            case 16:
                                typeName = "TXT";
                                break;
                            case 28:
                                typeName = "AAAA";
                                break;
                            case 33:
                                typeName = "SRV";
                                break;
                            default:
                                typeName = "TYPE" + dnsRecord.type;
                                break;
                        }
                        dnsLookupFragment.addRecordRow(linearLayout, typeName, dnsRecord.data + "  TTL " + dnsRecord.ttl);
                    }
                } else if (error != null) {
                    dnsLookupFragment.addRecordRow(linearLayout, "Error", error);
                } else {
                    String noRecords = dnsLookupFragment.getString(R.string.dns_no_records);
                    Intrinsics.checkNotNullExpressionValue(noRecords, "getString(...)");
                    // The label is left empty, so the row carries only the no-records message.
                    dnsLookupFragment.addRecordRow(linearLayout, "", noRecords);
                }
                return Unit.INSTANCE;
            }
            case 1:
                NetworkInfoFragment networkInfoFragment = (NetworkInfoFragment) this.primary;
                IpResult ipv4 = (IpResult) this.secondary;
                IpResult ipv6 = (IpResult) this.tertiary;
                LinearLayout linearLayout2 = (LinearLayout) arg;
                String ipv4Address = ipv4.ip;
                String ipv4Host = ipv4.hostname;
                // IPv4 always gets a row, showing the unavailable text when no address is known;
                // its host name row appears only when a host name is set.
                if (ipv4Address == null) {
                    ipv4Address = networkInfoFragment.getString(R.string.netinfo_unavailable);
                    Intrinsics.checkNotNullExpressionValue(ipv4Address, "getString(...)");
                }
                NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, "IPv4", ipv4Address);
                if (ipv4Host != null) {
                    String hostnameLabel = networkInfoFragment.getString(R.string.netinfo_hostname);
                    Intrinsics.checkNotNullExpressionValue(hostnameLabel, "getString(...)");
                    NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, hostnameLabel, ipv4Host);
                }
                String ipv6Address = ipv6.ip;
                String ipv6Host = ipv6.hostname;
                // IPv6 is left out entirely when it has no address, along with its host name, even
                // if a host name is set.
                if (ipv6Address != null) {
                    NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, "IPv6", ipv6Address);
                    if (ipv6Host != null) {
                        String hostnameLabel = networkInfoFragment.getString(R.string.netinfo_hostname);
                        Intrinsics.checkNotNullExpressionValue(hostnameLabel, "getString(...)");
                        NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, hostnameLabel, ipv6Host);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // Primary is the fragment, secondary the host text for the first row, and tertiary
                // a regex match result.
                PingFragment pingFragment = (PingFragment) this.primary;
                PingFragment.addKeyValueRow(pingFragment, (LinearLayout) arg, pingFragment.getString(R.string.tool_host), (String) this.secondary);
                // The second row shows group 1 of the match (the address), not the whole match.
                PingFragment.addKeyValueRow(pingFragment, (LinearLayout) arg, pingFragment.getString(R.string.tool_ip), ((kotlin.text.MatchResult) this.tertiary).getGroupValues().get(1));
                return Unit.INSTANCE;
            case 3:
                TracerouteFragment tracerouteFragment = (TracerouteFragment) this.primary;
                String input = (String) this.secondary;
                String result = (String) this.tertiary;
                LinearLayout linearLayout3 = (LinearLayout) arg;
                tracerouteFragment.addDetailRow(linearLayout3, tracerouteFragment.getString(R.string.tool_host), input);
                // Throws if result is null; an empty result only hides the IP row below.
                Intrinsics.checkNotNull(result);
                if (result.length() <= 0) {
                    showIp = false;
                }
                if (showIp) {
                    tracerouteFragment.addDetailRow(linearLayout3, tracerouteFragment.getString(R.string.tool_ip), result);
                }
                return Unit.INSTANCE;
            case 4:
                WhoisFragment whoisFragment = (WhoisFragment) this.primary;
                LinearLayout linearLayout4 = (LinearLayout) arg;
                // Secondary fills the domain row and tertiary the server row, in that order.
                WhoisFragment.addInfoRow(whoisFragment, linearLayout4, whoisFragment.getString(R.string.whois_domain), (String) this.secondary);
                WhoisFragment.addInfoRow(whoisFragment, linearLayout4, whoisFragment.getString(R.string.whois_server), (String) this.tertiary);
                return Unit.INSTANCE;
            default:
                // In this branch arg must be a non-null Triangle, and the captured objects are
                // three Point2 values.
                Triangle triangle = (Triangle) arg;
                Intrinsics.checkNotNullParameter(triangle, "it");
                // Returns TRUE as soon as any of the three points lies in the triangle and FALSE
                // only when none does; if primary is inside, the other two are not tested.
                if (!triangle.contains((Point2) this.primary)) {
                    if (triangle.contains((Point2) this.secondary)) {
                        return Boolean.TRUE;
                    }
                    if (!triangle.contains((Point2) this.tertiary)) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
        }
    }
}
