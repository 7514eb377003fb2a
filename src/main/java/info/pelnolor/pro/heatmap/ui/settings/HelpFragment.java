/*
 * Inflates the help layout and attaches a HelpClickListener to each of its two buttons, each built
 * from this fragment plus a distinct integer: 0 for the back button and 1 for the close button.
 */
package info.pelnolor.pro.heatmap.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.material.button.MaterialButton;

import androidx.fragment.app.Fragment;

import info.pelnolor.pro.R;

import kotlin.jvm.internal.Intrinsics;

import app.settings.HelpClickListener;

public final class HelpFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false keeps inflate from attaching the view, because the fragment host adds the
        // returned root to the container itself.
        View root = inflater.inflate(R.layout.fragment_help, container, false);
        
        ImageButton btnBack = root.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new HelpClickListener(this, 0));

        MaterialButton btnClose = root.findViewById(R.id.btn_close_help);
        btnClose.setOnClickListener(new HelpClickListener(this, 1));
        
        return root;
    }
}
