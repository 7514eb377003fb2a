/*
 * A click listener that opens the store page for this app's package name.
 */
package info.pelnolor.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Rate now": opens the app's page in the store. Leaving pauses the prompt, which then finishes.
 */
public final class ReviewRequestButton1Listener implements View.OnClickListener {
    private final Activity activity;

    public ReviewRequestButton1Listener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The link is built from getPackageName, so it follows whatever id the installed app has.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
