/*
 * Turns a button click into a back press on the activity's OnBackPressedDispatcher.
 */
package G1;

import android.app.Activity;
import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * Click listener of the activities' own buttons. Kind 0: the back button, which goes back like the
 * system back key (a tool returns to the tools menu, the menu closes the activity).
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The cast throws ClassCastException for an activity that is not a ComponentActivity. Enabled
     * back callbacks run first; only when there are none does the dispatcher fall back to the
     * activity's default back behaviour.
     */
    @Override
    public final void onClick(View view) {
        ((ComponentActivity) this.activity).getOnBackPressedDispatcher().onBackPressed();
    }
}
