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

/**
 * Section filler shared by several tools. caseIndex decides how primary, secondary and tertiary
 * are cast, so constructor arguments must match the case.
 */
public final class ResultSectionRenderer implements Function1 {
    public final int caseIndex;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public ResultSectionRenderer(Object obj, Object obj2, Object obj3, int i) {
        this.caseIndex = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = true;
        switch (this.caseIndex) {
            case 0: {
                List list = (List) this.primary;
                String error = (String) this.secondary;
                DnsLookupFragment dnsLookupFragment = (DnsLookupFragment) this.tertiary;
                LinearLayout linearLayout = (LinearLayout) obj;
                // Records take priority: error is shown only when the list is empty, and the
                // no-records text only when error is also null.
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        DnsRecord dnsRecord = (DnsRecord) it.next();
                        String str;
                        // These are the standard DNS type numbers; any other type gets a generated
                        // label.
                        switch (dnsRecord.type) {
                            case 1:
                                str = "A";
                                break;
                            case 2:
                                str = "NS";
                                break;
                            case 5:
                                str = "CNAME";
                                break;
                            case 6:
                                str = "SOA";
                                break;
                            case 12:
                                str = "PTR";
                                break;
                            case 15:
                                str = "MX";
                                break;
                            case 16:
                                str = "TXT";
                                break;
                            case 28:
                                str = "AAAA";
                                break;
                            case 33:
                                str = "SRV";
                                break;
                            default:
                                str = "TYPE" + dnsRecord.type;
                                break;
                        }
                        dnsLookupFragment.addRecordRow(linearLayout, str, dnsRecord.data + "  TTL " + dnsRecord.ttl);
                    }
                } else if (error != null) {
                    dnsLookupFragment.addRecordRow(linearLayout, "Error", error);
                } else {
                    String noRecords = dnsLookupFragment.getString(R.string.dns_no_records);
                    Intrinsics.checkNotNullExpressionValue(noRecords, "getString(...)");
                    dnsLookupFragment.addRecordRow(linearLayout, "", noRecords);
                }
                return Unit.INSTANCE;
            }
            case 1:
                NetworkInfoFragment networkInfoFragment = (NetworkInfoFragment) this.primary;
                IpResult ipResult = (IpResult) this.secondary;
                IpResult ipResult2 = (IpResult) this.tertiary;
                LinearLayout linearLayout2 = (LinearLayout) obj;
                String str2 = ipResult.ip;
                String str3 = ipResult.hostname;
                // The IPv4 row is always added, with fallback text when ip is null.
                if (str2 == null) {
                    str2 = networkInfoFragment.getString(R.string.netinfo_unavailable);
                    Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                }
                NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, "IPv4", str2);
                if (str3 != null) {
                    String string = networkInfoFragment.getString(R.string.netinfo_hostname);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, string, str3);
                }
                String str4 = ipResult2.ip;
                String str5 = ipResult2.hostname;
                // The IPv6 row and its hostname appear only when an IPv6 address exists. An IPv6
                // hostname without an address is dropped.
                if (str4 != null) {
                    NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, "IPv6", str4);
                    if (str5 != null) {
                        String string2 = networkInfoFragment.getString(R.string.netinfo_hostname);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        NetworkInfoFragment.addDetailRow(networkInfoFragment, linearLayout2, string2, str5);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                PingFragment pingFragment = (PingFragment) this.primary;
                PingFragment.addKeyValueRow(pingFragment, (LinearLayout) obj, pingFragment.getString(R.string.tool_host), (String) this.secondary);
                // The second row shows group 1 of the match (the address), not the whole match.
                PingFragment.addKeyValueRow(pingFragment, (LinearLayout) obj, pingFragment.getString(R.string.tool_ip), ((kotlin.text.MatchResult) this.tertiary).getGroupValues().get(1));
                return Unit.INSTANCE;
            case 3:
                TracerouteFragment tracerouteFragment = (TracerouteFragment) this.primary;
                String input = (String) this.secondary;
                String result = (String) this.tertiary;
                LinearLayout linearLayout3 = (LinearLayout) obj;
                tracerouteFragment.addDetailRow(linearLayout3, tracerouteFragment.getString(R.string.tool_host), input);
                // A null result throws here, while an empty one only skips the second row.
                Intrinsics.checkNotNull(result);
                if (result.length() <= 0) {
                    z = false;
                }
                if (z) {
                    tracerouteFragment.addDetailRow(linearLayout3, tracerouteFragment.getString(R.string.tool_ip), result);
                }
                return Unit.INSTANCE;
            case 4:
                WhoisFragment whoisFragment = (WhoisFragment) this.primary;
                LinearLayout linearLayout4 = (LinearLayout) obj;
                WhoisFragment.addInfoRow(whoisFragment, linearLayout4, whoisFragment.getString(R.string.whois_domain), (String) this.secondary);
                WhoisFragment.addInfoRow(whoisFragment, linearLayout4, whoisFragment.getString(R.string.whois_server), (String) this.tertiary);
                return Unit.INSTANCE;
            default:
                Triangle triangle = (Triangle) obj;
                Intrinsics.checkNotNullParameter(triangle, "it");
                // Returns true when any of the three points lies in the triangle. Checks run in
                // the order primary, secondary, tertiary and stop at the first hit.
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
