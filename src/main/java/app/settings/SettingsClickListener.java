package app.settings;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.ui.settings.SettingsFragment;

/**
 * One listener class serves two buttons. kind picks the action: 0 (the help button) opens the help
 * screen, every other value the throttle screen.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.fragment = settingsFragment;
    }

    // 0: open the help screen, otherwise open the throttle screen
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.nav_help, null, null);
                return;
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.nav_throttle, null, null);
                return;
        }
    }
}
