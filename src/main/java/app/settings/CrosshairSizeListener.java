package app.settings;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.slider.BaseTouchView;

public final class CrosshairSizeListener {
    public final TextView valueLabel;
    public final SharedPreferences prefs;

    public CrosshairSizeListener(TextView textView, SharedPreferences prefs) {
        this.valueLabel = textView;
        this.prefs = prefs;
    }

    public final void onValueChange(BaseTouchView slider, float value) {
        // Truncates toward zero, so 12.9 becomes 12. The label and the stored value always match.
        int v = (int) value;
        this.valueLabel.setText(String.valueOf(v));

        this.prefs.edit().putInt("crosshair_size", v).apply();
    }
}
