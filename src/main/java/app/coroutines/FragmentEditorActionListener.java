/*
 * Starts the fragment's DNS lookup when the keyboard's done action fires in a TextView.
 */
package app.coroutines;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

/** The keyboard's "done" action on the DNS input starts the lookup. */
public final class FragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final DnsLookupFragment fragment;

    public FragmentEditorActionListener(DnsLookupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for other actions, such as next or a hardware Enter sent as IME_NULL,
        // leaves them to the TextView's default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.fragment.startLookup();
        return true;
    }
}
