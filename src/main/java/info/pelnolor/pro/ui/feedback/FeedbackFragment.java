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

/**
 * Only looks up the form views and hands them, with this fragment, to FeedbackSubmitListener,
 * which owns everything that happens on submit.
 */
public final class FeedbackFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View inflate = inflater.inflate(R.layout.fragment_feedback, container, false);
		View findViewById = inflate.findViewById(R.id.et_feedback_message);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
		EditText editText = (EditText) findViewById;
		View findViewById2 = inflate.findViewById(R.id.et_feedback_email);
		Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
		EditText editText2 = (EditText) findViewById2;
		View findViewById3 = inflate.findViewById(R.id.cb_feedback_logs);
		Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
		CheckBox checkBox = (CheckBox) findViewById3;
		View findViewById4 = inflate.findViewById(R.id.btn_feedback_submit);
		Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
		MaterialButton materialButton = (MaterialButton) findViewById4;
		View findViewById5 = inflate.findViewById(R.id.linear_feedback_status);
		Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
		LinearLayout linearLayout = (LinearLayout) findViewById5;
		View findViewById6 = inflate.findViewById(R.id.tv_feedback_status);
		Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
		// The listener receives the message field, email field, fragment, status container, status
		// text and logs checkbox in this order.
		materialButton.setOnClickListener(new FeedbackSubmitListener(editText, editText2, this, linearLayout, (TextView) findViewById6, checkBox));
		return inflate;
	}
}
