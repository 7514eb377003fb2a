/*
 * Tests the DNS lookup tool of NetworkToolsActivity against the server started by StandIns.dns().
 * lookup opens the tool, types a name, taps run one or more times and polls until the progress bar
 * hides, then returns the text of the results panel. The tests check the records, the summary, how
 * DMARC policy is read, and the empty result. One test checks DnsResolver.buildQuery's label
 * encoding directly.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.netinfo.DnsResolver;

import info.pelnolor.pro.networktools.NetworkToolsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DNS lookup against the dnsmasq stand-in (stubs/dns). */
@RunWith(RobolectricTestRunner.class)
public class DnsLookupTest {
    static String lookup(String name) throws Exception {
        return lookup(name, 1);
    }

    /** Taps run taps times in a row, as an impatient user does. */
    static String lookup(String name, int taps) throws Exception {
        // A fresh server is started for each lookup, before the activity is built.
        StandIns.dns();
        NetworkToolsActivity activity = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        activity.findViewById(R.id.btn_dns).performClick();
        // Lets the switch to the DNS panel finish before its input field is looked up.
        Device.settle(100);
        ((EditText) activity.findViewById(R.id.etLookupInput)).setText(name);
        // The taps come back to back with no settle in between, so later taps arrive while the
        // first lookup is still under way.
        for (int i = 0; i < taps; i++) activity.findViewById(R.id.btnRunLookup).performClick();
        View progress = activity.findViewById(R.id.pbLookup);
        long end = System.currentTimeMillis() + 30_000;
        // Polls in 200 ms steps for up to 30 s. Timing out does not fail by itself; the "Run"
        // check below is what catches a lookup that never finished.
        do Device.settle(200); while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        // The button returns to "Run" only once no lookup is active.
        assertEquals("Run", ((android.widget.TextView) activity.findViewById(R.id.btnRunLookup)).getText().toString());
        return Device.visibleText(activity.findViewById(R.id.llResults));
    }

    @Test
    public void lookupShowsRecordsSummaryAndPolicy() throws Exception {
        // Input is a full URL; the expected records are those of example.test, so the scheme and
        // path must be stripped.
        String text = lookup("https://example.test/some/path");
        assertTrue(text, text.contains("192.0.2.10  TTL"));
        assertTrue(text, text.contains("2001:0db8:0000:0000:0000:0000:0000:0010"));
        assertTrue(text, text.contains("10 mail.example.test"));
        assertTrue(text, text.contains("ns2.example.test"));
        assertTrue(text, text.contains("mname=ns1.example.test"));
        // Name, type and value appear on consecutive lines for a subdomain record.
        assertTrue(text, text.contains("www.example.test\nA\n192.0.2.11"));
        assertTrue(text, text.contains("SPF\nv=spf1 mx -all"));
        assertTrue(text, text.contains("default\nv=DKIM1"));
        assertTrue(text, text.contains("Policy\nv=DMARC1; p=reject"));
        assertTrue(text, text.contains("2 name servers"));
        assertTrue(text, text.contains("DMARC policy: reject"));
        assertTrue(text, text.contains("E-mail security: strong"));
    }

    @Test
    public void secondTapRestartsTheLookupWithoutMixingResults() throws Exception {
        String text = lookup("example.test", 2);
        // A heading found at the same first and last index appears at most once, so the two taps
        // did not leave two result sets on screen.
        assertEquals(text, text.indexOf("A (IPv4)"), text.lastIndexOf("A (IPv4)"));
        assertEquals(text, text.indexOf("DMARC policy"), text.lastIndexOf("DMARC policy"));
    }

    @Test
    public void subdomainPolicyIsNotTakenForTheDomainPolicy() throws Exception {
        String text = lookup("weak.example.test");
        // The record says p=none for the domain and sp=reject for subdomains, so the summary must
        // report none.
        assertTrue(text, text.contains("Policy\nv=DMARC1; p=none; sp=reject"));
        assertTrue(text, text.contains("DMARC policy: none"));
        assertFalse(text, text.contains("DMARC policy: reject"));
        assertFalse(text, text.contains("E-mail security: strong"));
    }

    @Test
    public void unknownNameShowsNoRecordsAndMissingA() throws Exception {
        String text = lookup("nope.example.test");
        // An unknown name gives the empty-result text plus the missing-A note, and no e-mail
        // rating at all.
        assertTrue(text, text.contains("No records"));
        assertTrue(text, text.contains("No A record"));
        assertFalse(text, text.contains("E-mail security"));
    }

    @Test
    public void queryLabelLengthCountsUtf8Bytes() {
        byte[] q = DnsResolver.buildQuery(1, 1, "bü.test");
        // q[12] is the first label's length byte, right after the 12-byte DNS header. "bü" is 3
        // bytes in UTF-8 (1 for b, 2 for ü), not 2 characters.
        assertEquals(3, q[12]);
    }
}
