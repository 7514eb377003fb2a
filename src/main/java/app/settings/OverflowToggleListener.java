package app.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class OverflowToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * The type depends on kind: SharedPreferences for 0, a Chip otherwise. A mismatch throws
     * ClassCastException on the first change.
     */
    public final Object target;

    public OverflowToggleListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    // 0: store the glow setting, otherwise forward to the chip's own listener
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                // apply() writes in the background. HeatMapView.updateData reads the same key.
                sharedPreferences.edit().putBoolean("overflow_glow", isChecked).apply();
                return;
            default:
                Chip chip = (Chip) this.target;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.j;
                // With no listener set on the chip, the change is dropped.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }
}
