/*
 * A click listener for three tabs of the connected-network detail screen. Each instance holds all
 * three tab labels and their indicator views. On click it calls ConnectedDetailFragment.selectTab
 * with the index given by kind, so the fragment receives the whole set and can restyle every tab
 * at once.
 */
package app.ui.actions;

import android.view.View;
import android.widget.TextView;

import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;

public final class ConnectedDetailClickListener implements View.OnClickListener {
    /**
     * kind is the tab index passed to selectTab.
     */
    public final int kind;
    public final ConnectedDetailFragment fragment;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;
    public final View firstIndicator;
    public final View secondIndicator;
    public final View thirdIndicator;

    public ConnectedDetailClickListener(ConnectedDetailFragment fragment, TextView firstTab, TextView secondTab, TextView thirdTab, View firstIndicator, View secondIndicator, View thirdIndicator, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.firstIndicator = firstIndicator;
        this.secondIndicator = secondIndicator;
        this.thirdIndicator = thirdIndicator;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 and 1 select the first and second tab, and any other value, not only 2, selects
        // the third.
        switch (this.kind) {
            case 0:
                ConnectedDetailFragment.selectTab(this.fragment, this.firstTab, this.secondTab, this.thirdTab, this.firstIndicator, this.secondIndicator, this.thirdIndicator, 0);
                return;
            case 1:
                ConnectedDetailFragment.selectTab(this.fragment, this.firstTab, this.secondTab, this.thirdTab, this.firstIndicator, this.secondIndicator, this.thirdIndicator, 1);
                return;
            default:
                ConnectedDetailFragment.selectTab(this.fragment, this.firstTab, this.secondTab, this.thirdTab, this.firstIndicator, this.secondIndicator, this.thirdIndicator, 2);
                return;
        }
    }
}
