/*
 * A runnable that writes one string resource into a status TextView once a feedback send has
 * ended.
 */
package app.tasks;

import android.widget.TextView;

import info.pelnolor.pro.R;
import info.pelnolor.pro.ui.feedback.FeedbackFragment;

/**
 * Shows the feedback result in the form's status text: kind 1 = sent, any other kind = failed.
 */
public final class UiRunnable implements Runnable {
    private final TextView statusView;
    private final int kind;
    private final FeedbackFragment fragment;

    public UiRunnable(TextView statusView, int kind, FeedbackFragment fragment) {
        this.statusView = statusView;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getString needs the fragment to be attached, so a detached fragment leaves the text
        // untouched.
        if (!fragment.isAdded()) return;
        statusView.setText(fragment.getString(kind == 1 ? R.string.feedback_sent : R.string.feedback_failed));
    }
}
