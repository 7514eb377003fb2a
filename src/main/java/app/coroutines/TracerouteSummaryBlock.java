/*
 * Draws the traceroute summary into a LinearLayout: a hop count row, a host row and a coloured
 * final status row, all through the fragment's row helpers.
 */
package app.coroutines;

import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.TracerouteFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TracerouteSummaryBlock implements Function1 {
    public final TracerouteFragment fragment;
    public final String hostName;
    public final String target;
    public final Ref.BooleanRef reached;
    /**
     * hopCount and reached are shared Ref holders, read only when invoke runs. The row shows
     * whatever values were last written before the section is built.
     */
    public final Ref.IntRef hopCount;

    public TracerouteSummaryBlock(TracerouteFragment fragment, Ref.IntRef hopCount, String target, Ref.BooleanRef reached, String hostName) {
        this.fragment = fragment;
        this.hopCount = hopCount;
        this.target = target;
        this.reached = reached;
        this.hostName = hostName;
    }

    @Override
    public final Object invoke(Object arg) {
        LinearLayout linearLayout = (LinearLayout) arg;
        TracerouteFragment tracerouteFragment = this.fragment;
        String countLabel = tracerouteFragment.getString(2131886544);
        // The hop count is read from the Ref at draw time and shown as a decimal string, so 12
        // shows as "12".
        tracerouteFragment.addDetailRow(linearLayout, countLabel, String.valueOf(this.hopCount.element));
        String hostLabel = tracerouteFragment.getString(2131886504);
        String host = this.target;
        // An empty target falls back to hostName. target must be non-null, since length() is
        // called on it.
        if (host.length() == 0) {
            host = this.hostName;
        }
        tracerouteFragment.addDetailRow(linearLayout, hostLabel, host);
        // Reaching the target gives a row in the secure colour; otherwise the row uses the warning
        // colour and a different status string.
        if (this.reached.element) {
            int color = tracerouteFragment.getColorSecure();
            String statusText = tracerouteFragment.getString(2131886546);
            tracerouteFragment.addHopRow(linearLayout, color, statusText);
        } else {
            int color = tracerouteFragment.getColorWarning();
            String statusText = tracerouteFragment.getString(2131886545);
            tracerouteFragment.addHopRow(linearLayout, color, statusText);
        }
        return Unit.INSTANCE;
    }
}
