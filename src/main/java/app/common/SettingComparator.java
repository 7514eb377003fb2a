/*
 * Sorts SettingEntry objects by level in descending order.
 */
package app.common;

import java.util.Comparator;

import app.heatmap.SettingEntry;

/**
 * Orders scanned networks for the setup list: strongest signal first.
 */
public final class SettingComparator implements Comparator {
    public final int kind;

    public SettingComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Arguments are swapped so that higher levels come first: a at -40 and b at -70 gives
        // Integer.compare(-70, -40) < 0, so a sorts first. Any other type throws
        // ClassCastException.
        return Integer.compare(((SettingEntry) b).level, ((SettingEntry) a).level);
    }
}
