/*
 * Stores a switch's checked state in preferences, with the action chosen by kind at construction.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;


public final class OverflowToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only 0 has an action; every other value makes the listener do nothing.
     */
    public final int kind;
    /**
     * The SharedPreferences that kind 0 writes to.
     */
    public final Object target;

    public OverflowToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // 0: store the glow setting
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                // target is held as Object, so for kind 0 it must be a SharedPreferences or this
                // cast throws. apply writes without blocking the caller.
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                sharedPreferences.edit().putBoolean("overflow_glow", isChecked).apply();
                return;
            default:
                return;
        }
    }
}
