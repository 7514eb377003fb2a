/*
 * Pads a view by the system-bar insets whenever insets are dispatched to it.
 */
package C0;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener of the edge-to-edge activities (kind 5 MeterTestActivity, kind 6
 * NetworkToolsActivity): the root view is padded by the system bars so that content stays clear of them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Overwrites any padding the view had; for example, a 24 px status bar and a 48 px
        // navigation bar give top 24 and bottom 48.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returns the insets unconsumed, so child views still receive them.
        return insets;
    }
}
