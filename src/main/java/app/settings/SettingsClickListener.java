package app.settings;

import android.view.View;

import app.util.ByteRange;

import info.pelnolor.pro.heatmap.R;
import info.pelnolor.pro.heatmap.ui.settings.SettingsFragment;

/**
 * One listener class serves two buttons. kind picks the action, and every value other than 0 opens
 * the help screen.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.fragment = settingsFragment;
    }

    // 0: open the throttle screen, otherwise open the help screen
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ByteRange.navigator(this.fragment).navigateTo(R.id.nav_throttle, null, null);
                return;
            default:
                ByteRange.navigator(this.fragment).navigateTo(R.id.nav_help, null, null);
                return;
        }
    }
}
