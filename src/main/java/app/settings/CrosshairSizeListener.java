/*
 * Keeps a text label and the stored "crosshair_size" preference in step with a slider as it moves.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

public final class CrosshairSizeListener implements Slider.OnChangeListener {
    public final TextView valueLabel;
    public final SharedPreferences prefs;

    public CrosshairSizeListener(TextView valueLabel, SharedPreferences prefs) {
        this.valueLabel = valueLabel;
        this.prefs = prefs;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The cast truncates toward zero, so 12.7 shows and stores 12; the label and the
        // preference always get the same int.
        int size = (int) value;
        this.valueLabel.setText(String.valueOf(size));

        this.prefs.edit().putInt("crosshair_size", size).apply();
    }
}
