/*
 * Turns a list of per-sequence ping times into rows of a LinearLayout, acting as a Kotlin
 * one-argument function whose argument is the layout. invoke walks the list once, counting
 * non-null entries as replies and keeping their sum, minimum and maximum. The times flag then
 * picks which set of rows is written through PingFragment.addKeyValueRow, using the fragment's
 * strings for the labels. Nothing is kept between calls, so each invoke appends a fresh set of
 * rows.
 */
package app.coroutines;

import android.widget.LinearLayout;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.PingFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills the two ping result sections from the round-trip times by sequence number (null = no
 * reply). Built as (fragment, results) it shows sent, received and loss; built as (results,
 * fragment) it shows minimum, average and maximum of the replies.
 */
public final class PingResultRenderer implements Function1 {
    public final PingFragment fragment;
    public final List results;
    /**
     * Set only by the choice of constructor: false selects the counts section and true the timing
     * section.
     */
    public final boolean times;

    public PingResultRenderer(PingFragment fragment, List results) {
        this.fragment = fragment;
        this.results = results;
        this.times = false;
    }

    public PingResultRenderer(List results, PingFragment fragment) {
        this.fragment = fragment;
        this.results = results;
        this.times = true;
    }

    @Override
    public final Object invoke(Object arg) {
        LinearLayout layout = (LinearLayout) arg;
        int received = 0;
        // min starts at Double.MAX_VALUE so that the first reply always replaces it.
        double min = Double.MAX_VALUE, max = 0, sum = 0;
        for (Object r : results) {
            // A null entry is counted as sent but not received, and it adds nothing to the timing
            // figures.
            if (r == null) continue;
            double ms = ((Number) r).doubleValue();
            received++;
            sum += ms;
            min = Math.min(min, ms);
            max = Math.max(max, ms);
        }
        if (!times) {
            int sent = results.size();
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_sent), String.valueOf(sent));
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_received), String.valueOf(received));
            // Integer division truncates. With 3 sent and 2 received the result is 1 * 100 / 3 =
            // 33 %. For an empty list the guard gives 0 instead of dividing by zero.
            int loss = sent == 0 ? 0 : (sent - received) * 100 / sent;
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_loss), loss + " %");
        } else if (received > 0) {
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_min), String.format("%.1f ms", min));
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_avg), String.format("%.1f ms", sum / received));
            PingFragment.addKeyValueRow(fragment, layout, fragment.getString(R.string.ping_max), String.format("%.1f ms", max));
        }
        return Unit.INSTANCE;
    }
}
