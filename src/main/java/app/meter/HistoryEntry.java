/*
 * Immutable record of one speed-test result (ping, download and upload speeds, and server name)
 * with value-based equals, hashCode and a readable toString, so equal results match in
 * collections.
 */
package app.meter;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryEntry {
    public final long ping;
    public final float downMbps;
    public final float upMbps;
    public final String server;

    public HistoryEntry(long ping, float downMbps, float upMbps, String server) {
        this.ping = ping;
        this.downMbps = downMbps;
        this.upMbps = upMbps;
        this.server = server;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry historyEntry = (HistoryEntry) other;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==, and
        // server is compared with a null-aware equality.
        return this.ping == historyEntry.ping && Float.compare(this.downMbps, historyEntry.downMbps) == 0 && Float.compare(this.upMbps, historyEntry.upMbps) == 0 && Intrinsics.areEqual(this.server, historyEntry.server);
    }

    @Override
    public final int hashCode() {
        // Folds the same fields as equals in declaration order with multiplier 31, so equal
        // entries hash alike.
        return this.server.hashCode() + ((Float.hashCode(this.upMbps) + ((Float.hashCode(this.downMbps) + (Long.hashCode(this.ping) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "HistoryEntry(ping=" + this.ping + ", downMbps=" + this.downMbps + ", upMbps=" + this.upMbps + ", server=" + this.server + ")";
    }
}
