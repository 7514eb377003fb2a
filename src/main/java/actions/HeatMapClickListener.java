/*
 * Routes clicks on the heat-map activity's header and tab buttons to back navigation or to the
 * NavController.
 */
package actions;

import android.view.View;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.HeatMapActivity;

/**
 * Header and tab buttons of the heat-map activity: 0 goes back, 1 opens the project list, 2 the
 * settings.
 */
public final class HeatMapClickListener implements View.OnClickListener {
    public final HeatMapActivity activity;
    public final int kind;

    public HeatMapClickListener(HeatMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // Pops down to projectListFragment and keeps it; if it is not on the back stack,
                // popBackStack returns false and nothing changes.
                activity.navController.popBackStack(R.id.projectListFragment, false);
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                // While settingsFragment is showing, further taps do nothing, so repeated taps add
                // no extra copies to the back stack.
                if (activity.navController.getCurrentDestination() == null
                        || activity.navController.getCurrentDestination().getId() != R.id.settingsFragment) {
                    activity.navController.navigate(R.id.nav_about);
                }
        }
    }
}
