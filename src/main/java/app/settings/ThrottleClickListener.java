/*
 * Handles clicks on the throttle screen: kind 0 navigates back, and any other kind opens system
 * settings through the fragment.
 */
package app.settings;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import info.pelnolor.pro.heatmap.ui.settings.ThrottleFragment;

public final class ThrottleClickListener implements View.OnClickListener {
    public final int kind;
    public final ThrottleFragment fragment;

    public ThrottleClickListener(ThrottleFragment throttleFragment, int kind) {
        this.kind = kind;
        this.fragment = throttleFragment;
    }

    // 0: go back, otherwise open the developer options (or the general settings as a fallback)
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                // startActivity throws, for example ActivityNotFoundException, when nothing
                // handles the action; the catch then tries the general settings screen instead.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    this.fragment.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    try {
                        this.fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        return;
                    } catch (Exception ignored) {
                        // If even the general settings screen cannot start, the click has no
                        // effect and nothing is reported.
                        return;
                    }
                }
        }
    }
}
