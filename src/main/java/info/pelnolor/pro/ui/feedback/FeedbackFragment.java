/*
 * Wires the feedback form when its view is created. It looks up the message and email fields, the
 * logs checkbox, the submit button and the status area. All of them, plus this fragment, go to a
 * FeedbackSubmitListener attached to the button, so the work done on submit lives in that
 * listener. The fragment keeps no state of its own.
 */
package info.pelnolor.pro.ui.feedback;

import listeners.FeedbackSubmitListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;

import info.pelnolor.pro.R;

public final class FeedbackFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_feedback, container, false);
		View messageView = view.findViewById(R.id.et_feedback_message);
		Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
		EditText messageField = (EditText) messageView;
		View emailView = view.findViewById(R.id.et_feedback_email);
		Intrinsics.checkNotNullExpressionValue(emailView, "findViewById(...)");
		EditText emailField = (EditText) emailView;
		View logsView = view.findViewById(R.id.cb_feedback_logs);
		Intrinsics.checkNotNullExpressionValue(logsView, "findViewById(...)");
		CheckBox logsCheckBox = (CheckBox) logsView;
		View submitView = view.findViewById(R.id.btn_feedback_submit);
		Intrinsics.checkNotNullExpressionValue(submitView, "findViewById(...)");
		MaterialButton submitButton = (MaterialButton) submitView;
		View statusContainerView = view.findViewById(R.id.linear_feedback_status);
		Intrinsics.checkNotNullExpressionValue(statusContainerView, "findViewById(...)");
		LinearLayout statusContainer = (LinearLayout) statusContainerView;
		View statusTextView = view.findViewById(R.id.tv_feedback_status);
		Intrinsics.checkNotNullExpressionValue(statusTextView, "findViewById(...)");
		// The listener holds direct references to these views, and the views are taken from this
		// inflated layout. A layout that lacks any of these ids fails at the not-null checks
		// above, before the listener is attached.
		submitButton.setOnClickListener(new FeedbackSubmitListener(messageField, emailField, this, statusContainer, (TextView) statusTextView, logsCheckBox));
		return view;
	}
}
