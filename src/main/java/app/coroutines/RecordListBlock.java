/*
 * Fills a LinearLayout with one row per record through the fragment's addRecordRow, with kind
 * choosing how each element is read and labelled. When the list is empty, every kind falls back to
 * a single row with an empty label and the dns_no_records text, so the section is never blank.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

import java.util.Iterator;
import java.util.List;

import app.netinfo.DnsRecord;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RecordListBlock implements Function1 {
    public final DnsLookupFragment fragment;
    // 0 = A records, 1 = TXT records, 2 = label/value pairs, otherwise policy records
    public final int kind;
    public final List records;

    /**
     * kind can be any int; values other than 0, 1 and 2 take the policy branch. Elements must
     * match the kind: DnsRecord for 0, 1 and the default, and a Pair of two Strings for 2.
     */
    public RecordListBlock(List records, DnsLookupFragment fragment, int kind) {
        this.kind = kind;
        this.records = records;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        LinearLayout linearLayout = (LinearLayout) arg;
        switch (this.kind) {
            case 0: {
                List list = this.records;
                boolean isEmpty = list.isEmpty();
                DnsLookupFragment dnsLookupFragment = this.fragment;
                if (!isEmpty) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        // Each record's data field is shown as is under the fixed label "A".
                        dnsLookupFragment.addRecordRow(linearLayout, "A", ((DnsRecord) it.next()).data);
                    }
                } else {
                    String message = dnsLookupFragment.getString(R.string.dns_no_records);
                    dnsLookupFragment.addRecordRow(linearLayout, "", message);
                }
                break;
            }
            case 1: {
                List list = this.records;
                boolean isEmpty = list.isEmpty();
                DnsLookupFragment dnsLookupFragment = this.fragment;
                if (!isEmpty) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        DnsRecord record = (DnsRecord) it.next();
                        String data = record.data;
                        String type = "TXT";
                        // Labels are picked by first match, and every test is case-sensitive. A
                        // TXT record starting with v=spf1 is labelled SPF even if it also contains
                        // MS=. SPF and DMARC are prefix tests, while the last two are substring
                        // tests anywhere in the text. Anything else stays TXT.
                        if (StringsKt.startsWith(data, "v=spf1", false)) {
                            type = "SPF";
                        } else if (data.startsWith("v=DMARC1")) {
                            type = "DMARC";
                        } else if (StringsKt.contains(data, "google-site-verification", false)) {
                            type = "Google";
                        } else if (StringsKt.contains(data, "MS=", false)) {
                            type = "Microsoft";
                        }
                        dnsLookupFragment.addRecordRow(linearLayout, type, data);
                    }
                } else {
                    String message = dnsLookupFragment.getString(R.string.dns_no_records);
                    dnsLookupFragment.addRecordRow(linearLayout, "", message);
                }
                break;
            }
            case 2: {
                List list = this.records;
                boolean isEmpty = list.isEmpty();
                DnsLookupFragment dnsLookupFragment = this.fragment;
                if (!isEmpty) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        String label = (String) pair.getFirst();
                        String value = (String) pair.getSecond();
                        // Values longer than 60 characters are cut to their first 60 and get "..."
                        // appended. A 75-character value shows 63 characters, while one of exactly
                        // 60 is shown whole.
                        dnsLookupFragment.addRecordRow(linearLayout, label, StringsKt.take(value, 60).concat(value.length() > 60 ? "..." : ""));
                    }
                } else {
                    String message = dnsLookupFragment.getString(R.string.dns_no_records);
                    dnsLookupFragment.addRecordRow(linearLayout, "", message);
                }
                break;
            }
            default: {
                List list = this.records;
                boolean isEmpty = list.isEmpty();
                DnsLookupFragment dnsLookupFragment = this.fragment;
                if (!isEmpty) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        // The default kind labels every record "Policy" without checking its text.
                        dnsLookupFragment.addRecordRow(linearLayout, "Policy", ((DnsRecord) it.next()).data);
                    }
                } else {
                    String message = dnsLookupFragment.getString(R.string.dns_no_records);
                    dnsLookupFragment.addRecordRow(linearLayout, "", message);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
