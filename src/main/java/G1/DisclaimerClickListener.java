/*
 * Records acceptance of a dialog in SharedPreferences and closes the dialog.
 */
package G1;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Kind 0: the disclaimer's button; stores that it was shown so that it does not come back. */
public final class DisclaimerClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SharedPreferences prefs;

    public DisclaimerClickListener(int kind, SharedPreferences prefs) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a check made right after already sees true.
        this.prefs.edit().putBoolean("nt_disclaimer_shown", true).apply();
        dialog.dismiss();
    }
}
