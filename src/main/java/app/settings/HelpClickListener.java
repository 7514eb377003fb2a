/*
 * Handles clicks for buttons on the help screen, choosing the navigation action by kind through
 * the fragment's navigation controller.
 */
package app.settings;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.ui.settings.HelpFragment;

public final class HelpClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value other than 0 opens the about destination.
     */
    public final int kind;
    public final HelpFragment fragment;

    public HelpClickListener(HelpFragment helpFragment, int kind) {
        this.kind = kind;
        this.fragment = helpFragment;
    }

    // 0: go back, otherwise open the about screen
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                // Navigates with no arguments and no navigation options.
                NavHostFragment.findNavController(this.fragment).navigate(R.id.nav_about, null, null);
                return;
        }
    }
}
