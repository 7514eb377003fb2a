/*
 * A click listener that finishes its activity, closing the prompt without opening anything.
 */
package info.pelnolor.pro;

import android.app.Activity;
import android.view.View;

/**
 * "No, thanks": closes the prompt.
 */
public final class ReviewRequestButton2Listener implements View.OnClickListener {
    private final Activity activity;

    public ReviewRequestButton2Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
