package app.meter;

import android.view.View;
import android.widget.AdapterView;

import androidx.preference.DropDownPreference;

import app.speedtest.MeterTestState;
import app.speedtest.ServerEntry;

import info.pelnolor.pro.metertest.ui.MeterTestActivity;

import U1.j;

import java.util.List;

import n.C0_2;
import n.q0_2;

/**
 * Handles item selection for three uses, picked by kind. target must match: a MeterTestActivity
 * for 0, a DropDownPreference for 1, and C0_2 for anything else.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        int kind = this.kind;
    }

    private final void skipSelection(AdapterView adapterView) {
    }

    private final void resetSelection(AdapterView adapterView) {
    }

    private final void ignoreSelection(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                MeterTestActivity meterTestActivity = (MeterTestActivity) this.target;
                MeterTestState meterTestState = meterTestActivity.job;
                // Position 0 is the automatic entry. It takes the first max(primaryCount,
                // fallbackCount) servers, so counts of 3 and 5 take 5, and it sets shuffled.
                if (position == 0) {
                    Object servers = meterTestActivity.state;
                    int primaryCount = meterTestState.primaryCount;
                    int fallbackCount = meterTestState.fallbackCount;
                    int count = primaryCount < fallbackCount ? fallbackCount : primaryCount;
                    List taken = j.S0((List) servers, count);
                    meterTestState.servers = taken;
                    meterTestState.shuffled = true;
                    meterTestState.selected = (ServerEntry) j.G0(taken);
                } else {
                    // Other rows are offset by one because of that entry. A row past the end of
                    // the list changes nothing.
                    int serverIndex = position - 1;
                    if (serverIndex < ((List) meterTestActivity.state).size()) {
                        meterTestState.selected = (ServerEntry) ((List) meterTestActivity.state).get(serverIndex);
                        meterTestState.shuffled = false;
                    }
                }
                break;
            }
            case 1:
                DropDownPreference dropDownPreference = (DropDownPreference) target;
                if (position >= 0) {
                    String entryValue = dropDownPreference.V[position].toString();
                    // The value is written only when it differs from W, so selecting the same
                    // entry again does nothing.
                    if (!entryValue.equals(dropDownPreference.W)) {
                        dropDownPreference.a(entryValue);
                        dropDownPreference.z(entryValue);
                        break;
                    }
                }
                break;
            default:
                // -1 is AdapterView.INVALID_POSITION.
                if (position != -1) {
                    q0_2 listView = ((C0_2) this.target).d;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                break;
        }
    }
}
