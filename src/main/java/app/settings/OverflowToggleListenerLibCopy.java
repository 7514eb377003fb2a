// Holds the library-copy branch (Material Chip listener forwarding) moved verbatim out of
// OverflowToggleListener; kept out of the build.
package app.settings;

import com.google.android.material.chip.Chip;

final class OverflowToggleListenerLibCopy {
    final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        // Every kind lands in default, so target is always cast to Chip, and a target of another
        // type throws ClassCastException.
        switch (this.kind) {
            default:
                Chip chip = (Chip) this.target;
                // The chip's listener is read at each change, so the one set most recently
                // receives the forwarded event.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.onCheckedChangeListener;
                // With no listener set on the chip, the change is dropped.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
        }
    }
}
