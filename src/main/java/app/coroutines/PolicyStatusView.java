/*
 * Reduces the SPF, DKIM and DMARC findings to one mail-security verdict and adds it to the layout
 * as a single large TextView. The tiers are tested from strongest down, so the first match wins.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PolicyStatusView implements Function1 {
    public final boolean dkimFlag;
    public final String dmarcRecord;
    public final DnsLookupFragment fragment;
    public final String spfRecord;

    public PolicyStatusView(String spfRecord, String dmarcRecord, boolean dkimFlag, DnsLookupFragment dnsLookupFragment) {
        this.spfRecord = spfRecord;
        this.dmarcRecord = dmarcRecord;
        this.dkimFlag = dkimFlag;
        this.fragment = dnsLookupFragment;
    }

    @Override
    public final Object invoke(Object arg) {
        ViewGroup group = (LinearLayout) arg;
        String spf = this.spfRecord;
        boolean hasSpf = spf != null;
        String dmarc = this.dmarcRecord;
        boolean hasDmarc = dmarc != null;
        // A hard fail needs "-all" as a case-sensitive substring; a null SPF gives false.
        boolean spfHardFail = spf != null && StringsKt.contains(spf, "-all", false);
        // Only reject or quarantine counts as enforced. p=none or no policy tag leaves this false;
        // a subdomain tag (sp=reject) is not the p tag.
        boolean dmarcEnforced = (dmarc != null && Pattern.compile("(?<![a-z])p=reject").matcher(dmarc).find()) || (dmarc != null && Pattern.compile("(?<![a-z])p=quarantine").matcher(dmarc).find());
        boolean hasDkim = this.dkimFlag;
        DnsLookupFragment dnsLookupFragment = this.fragment;
        Pair status;
        // Example: an SPF record ending in ~all, DKIM found, and DMARC with p=none fails this tier
        // but passes the next one, giving dns_mail_good.
        if (hasSpf && hasDkim && hasDmarc && spfHardFail && dmarcEnforced) {
            status = new Pair(dnsLookupFragment.getString(R.string.dns_mail_strong), Integer.valueOf(dnsLookupFragment.getColorGood()));
        } else if (hasSpf && hasDkim && hasDmarc) {
            status = new Pair(dnsLookupFragment.getString(R.string.dns_mail_good), Integer.valueOf(dnsLookupFragment.getColorGood()));
        } else if (hasSpf && hasDmarc) {
            status = new Pair(dnsLookupFragment.getString(R.string.dns_mail_partial), Integer.valueOf(dnsLookupFragment.getColorWarning()));
        } else if (!hasSpf && !hasDmarc) {
            status = new Pair(dnsLookupFragment.getString(R.string.dns_mail_none), Integer.valueOf(dnsLookupFragment.getColorError()));
        } else {
            status = new Pair(dnsLookupFragment.getString(R.string.dns_mail_weak), Integer.valueOf(dnsLookupFragment.getColorWarning()));
        }
        String text = (String) status.getFirst();
        int color = ((Number) status.getSecond()).intValue();
        // requireContext throws IllegalStateException if the fragment is not attached. setTextSize
        // takes sp units here, and setPadding takes raw pixels.
        TextView textView = new TextView(dnsLookupFragment.requireContext());
        textView.setText(text);
        textView.setTextSize(24.0f);
        textView.setTextColor(color);
        textView.setPadding(0, 8, 0, 8);
        group.addView(textView);
        // Returns Unit; the only effect is the added view.
        return Unit.INSTANCE;
    }
}
