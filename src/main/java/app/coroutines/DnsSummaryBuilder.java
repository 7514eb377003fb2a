/*
 * Builds the DNS health checklist for a domain. invoke receives a LinearLayout and appends rows
 * through the fragment's addStatusRow, taking each colour from the fragment's good, warning, error
 * or neutral getters and each title from a string resource. Record lists are only tested for
 * emptiness or size, never read element by element, while the SPF and DMARC texts are scanned for
 * policy markers. MX presence decides whether absent mail records are reported at all, so a domain
 * with no MX records shows no SPF, DKIM or DMARC absence rows.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Kotlin lambda that fills a LinearLayout with one status row per DNS check. Rows are added in a
 * fixed order: A, www, AAAA, MX count, NS count, SPF and its policy, DKIM, DMARC.
 */
public final class DnsSummaryBuilder implements Function1 {
    /**
     * Every list must be non-null, since each one is dereferenced for isEmpty or size without a
     * null check.
     */
    public final List aRecords;
    public final DnsLookupFragment fragment;
    public final boolean hasDkim;
    public final String dmarcRecord;
    public final List wwwRecords;
    public final List aaaaRecords;
    public final String spfRecord;
    public final List nsRecords;
    public final List mxRecords;

    /**
     * Parameter order differs from field order: the third and fourth arguments are the www and
     * AAAA lists, and hasDkim comes before dmarcRecord. A null SPF or DMARC string takes the
     * absent branch below.
     */
    public DnsSummaryBuilder(List aRecords, DnsLookupFragment dnsLookupFragment, List wwwRecords, List aaaaRecords, List mxRecords, List nsRecords, String spfRecord, boolean hasDkim, String dmarcRecord) {
        this.aRecords = aRecords;
        this.fragment = dnsLookupFragment;
        this.wwwRecords = wwwRecords;
        this.aaaaRecords = aaaaRecords;
        this.mxRecords = mxRecords;
        this.nsRecords = nsRecords;
        this.spfRecord = spfRecord;
        this.hasDkim = hasDkim;
        this.dmarcRecord = dmarcRecord;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a LinearLayout; otherwise the cast throws ClassCastException before
        // any row is added.
        LinearLayout linearLayout = (LinearLayout) arg;
        boolean isEmpty = this.aRecords.isEmpty();
        DnsLookupFragment dnsLookupFragment = this.fragment;
        // A missing A record is shown as an error, like a missing www record. A missing AAAA record
        // is only a warning.
        if (!isEmpty) {
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_a_ok);
            // Plain status rows pass an empty string as the description; only the DKIM rows supply
            // one.
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        } else {
            int color = dnsLookupFragment.getColorError();
            String title = dnsLookupFragment.getString(R.string.dns_a_missing);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        // The www check uses its own list, so a domain can get a good A row and an error www row
        // at the same time.
        if (!this.wwwRecords.isEmpty()) {
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_www_ok);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        } else {
            int color = dnsLookupFragment.getColorError();
            String title = dnsLookupFragment.getString(R.string.dns_www_missing);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        if (!this.aaaaRecords.isEmpty()) {
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_ipv6_ok);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        } else {
            int color = dnsLookupFragment.getColorWarning();
            String title = dnsLookupFragment.getString(R.string.dns_ipv6_missing);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        // MX presence also gates the "missing SPF/DKIM/DMARC" rows below. With no MX records at
        // all, those absence rows are not added.
        List mxRecords = this.mxRecords;
        if (!mxRecords.isEmpty()) {
            int color = dnsLookupFragment.getColorGood();
            // The count is a format argument to the string resource, so three MX records pass 3
            // into dns_mx_count.
            String title = dnsLookupFragment.getString(R.string.dns_mx_count, mxRecords.size());
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        } else {
            // An empty MX set is neutral, not an error. This is the only row that uses
            // colorNeutral, read through its lazy value.
            int color = dnsLookupFragment.getColorNeutral();
            String title = dnsLookupFragment.getString(R.string.dns_mx_none);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        List nsRecords = this.nsRecords;
        // Two or more name servers give a good row with the count. Exactly one gives a warning.
        // Zero adds no row.
        if (nsRecords.size() >= 2) {
            // Example: four NS records give dns_ns_count with 4.
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_ns_count, nsRecords.size());
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        } else if (nsRecords.size() == 1) {
            int color = dnsLookupFragment.getColorWarning();
            String title = dnsLookupFragment.getString(R.string.dns_ns_single);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        String spf = this.spfRecord;
        if (spf != null) {
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_spf_ok);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
            // Policy markers are tested in a fixed order with case-sensitive substring matching,
            // and at most one policy row is added. For example, "v=spf1 include:a ~all" adds the
            // ok row plus the softfail warning, while a record with none of the four markers adds
            // only the ok row. "?all" and "+all" both use the error colour.
            if (StringsKt.contains(spf, "-all", false)) {
                int policyColor = dnsLookupFragment.getColorGood();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_spf_fail_all);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            } else if (StringsKt.contains(spf, "~all", false)) {
                int policyColor = dnsLookupFragment.getColorWarning();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_spf_softfail_all);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            } else if (StringsKt.contains(spf, "?all", false)) {
                int policyColor = dnsLookupFragment.getColorError();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_spf_neutral_all);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            } else if (StringsKt.contains(spf, "+all", false)) {
                int policyColor = dnsLookupFragment.getColorError();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_spf_pass_all);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            }
        } else if (!mxRecords.isEmpty()) {
            int color = dnsLookupFragment.getColorError();
            String title = dnsLookupFragment.getString(R.string.dns_spf_missing);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        // A missing DKIM is a warning with a description. Like SPF, it is shown only when MX
        // records exist.
        if (this.hasDkim) {
            // The DKIM result arrives only as a boolean, so no record text is checked here.
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_dkim_ok);
            String description = dnsLookupFragment.getString(R.string.dns_dkim_found_desc);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, description);
        } else if (!mxRecords.isEmpty()) {
            int color = dnsLookupFragment.getColorWarning();
            String title = dnsLookupFragment.getString(R.string.dns_dkim_missing);
            String description = dnsLookupFragment.getString(R.string.dns_dkim_missing_desc);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, description);
        }
        String dmarc = this.dmarcRecord;
        if (dmarc != null) {
            int color = dnsLookupFragment.getColorGood();
            String title = dnsLookupFragment.getString(R.string.dns_dmarc_ok);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
            // reject is checked before quarantine, and both count as good. p=none uses the error
            // colour. Only the p tag counts: "sp=reject" (the subdomain policy) is not the policy.
            if (Pattern.compile("(?<![a-z])p=reject").matcher(dmarc).find()) {
                int policyColor = dnsLookupFragment.getColorGood();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_dmarc_reject);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            } else if (Pattern.compile("(?<![a-z])p=quarantine").matcher(dmarc).find()) {
                int policyColor = dnsLookupFragment.getColorGood();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_dmarc_quarantine);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            } else if (Pattern.compile("(?<![a-z])p=none").matcher(dmarc).find()) {
                int policyColor = dnsLookupFragment.getColorError();
                String policyTitle = dnsLookupFragment.getString(R.string.dns_dmarc_none);
                dnsLookupFragment.addStatusRow(linearLayout, policyColor, policyTitle, "");
            }
            // The reporting check is separate from the policy chain, so "v=DMARC1; p=none" adds
            // three rows: ok, the none row in the error colour, and the no-rua warning. The match
            // is a plain case-sensitive substring, so "rua=" anywhere in the text counts.
            if (!StringsKt.contains(dmarc, "rua=", false)) {
                int reportColor = dnsLookupFragment.getColorWarning();
                String reportTitle = dnsLookupFragment.getString(R.string.dns_dmarc_no_rua);
                dnsLookupFragment.addStatusRow(linearLayout, reportColor, reportTitle, "");
            }
        } else if (!mxRecords.isEmpty()) {
            // A missing DMARC record uses the error colour, one step above the DKIM warning.
            int color = dnsLookupFragment.getColorError();
            String title = dnsLookupFragment.getString(R.string.dns_dmarc_missing);
            dnsLookupFragment.addStatusRow(linearLayout, color, title, "");
        }
        // Returns Unit because the rows are added as a side effect on the layout.
        return Unit.INSTANCE;
    }
}
