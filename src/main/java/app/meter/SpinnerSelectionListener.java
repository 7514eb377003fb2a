/*
 * Maps the selected spinner position to the meter test's server choice. Kind 0 is the only kind
 * with behavior; any other kind ignores every selection. Position 0 builds an automatic server
 * list, and any later position picks one entry of the activity's serverList directly.
 */
package app.meter;

import android.view.View;
import android.widget.AdapterView;

import app.speedtest.MeterTestState;
import app.speedtest.ServerEntry;

import info.pelnolor.pro.metertest.ui.MeterTestActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Handles item selection, picked by kind; target is a MeterTestActivity for kind 0.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    private final void skipSelection(AdapterView adapterView) {
    }

    private final void resetSelection(AdapterView adapterView) {
    }

    private final void ignoreSelection(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                MeterTestActivity meterTestActivity = (MeterTestActivity) this.target;
                MeterTestState meterTestState = meterTestActivity.job;
                // Position 0 is the automatic entry. It takes the first max(primaryCount,
                // fallbackCount) servers, so counts of 3 and 5 take 5, and it sets useServerList.
                if (position == 0) {
                    List<ServerEntry> servers = meterTestActivity.serverList;
                    int primaryCount = meterTestState.primaryCount;
                    int fallbackCount = meterTestState.fallbackCount;
                    int count = primaryCount < fallbackCount ? fallbackCount : primaryCount;
                    // take returns the whole list when it is shorter than count. If the result is
                    // empty, for example when serverList is empty or both counts are 0, first
                    // throws NoSuchElementException.
                    List taken = CollectionsKt.take(servers, count);
                    meterTestState.servers = taken;
                    meterTestState.useServerList = true;
                    meterTestState.selected = (ServerEntry) CollectionsKt.first(taken);
                } else {
                    // Position p selects serverList entry p - 1, because the automatic entry
                    // occupies position 0. An index past the end changes nothing. A manual pick
                    // turns off useServerList but leaves the servers list from an earlier
                    // automatic pick in place.
                    int serverIndex = position - 1;
                    if (serverIndex < meterTestActivity.serverList.size()) {
                        meterTestState.selected = meterTestActivity.serverList.get(serverIndex);
                        meterTestState.useServerList = false;
                    }
                }
                break;
            }
        }
    }
}
