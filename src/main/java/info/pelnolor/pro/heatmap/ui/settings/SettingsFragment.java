/*
 * Builds the settings screen from four parts: a version label, help and policy buttons wired
 * through SettingsClickListener with codes 0 and 1, and two controls bound to the private
 * heatmap_prefs file. Each control first shows the stored value and then gets a listener that
 * holds the same SharedPreferences. RunHandView reads the crosshair_size key from that file on
 * every draw, so slider changes reach the map on its next redraw.
 */
package info.pelnolor.pro.heatmap.ui.settings;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.fragment.app.Fragment;

import info.pelnolor.pro.R;

import kotlin.jvm.internal.Intrinsics;

import app.settings.CrosshairSizeListener;
import app.settings.OverflowToggleListener;
import app.settings.SettingsClickListener;

public final class SettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        
        TextView tvVersion = root.findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.heat_map_version) + " v9.07");

        root.findViewById(R.id.btn_help).setOnClickListener(new SettingsClickListener(this, 0));

        root.findViewById(R.id.btn_policy).setOnClickListener(new SettingsClickListener(this, 1));

        SharedPreferences prefs = requireActivity().getSharedPreferences("heatmap_prefs", android.content.Context.MODE_PRIVATE);

        SwitchMaterial swOverflow = root.findViewById(R.id.sw_overflow);
        // The switch shows off when the overflow_glow key has never been written.
        swOverflow.setChecked(prefs.getBoolean("overflow_glow", false));
        swOverflow.setOnCheckedChangeListener(new OverflowToggleListener(0, prefs));

        Slider sliderCrosshair = root.findViewById(R.id.slider_crosshair_size);
        TextView tvCrosshairVal = root.findViewById(R.id.tv_crosshair_val);
        
        // Initial value load
        int savedSize = prefs.getInt("crosshair_size", 5);
        // The stored int must lie within the slider's range and step set in the layout, because
        // Material's Slider rejects values outside them.
        sliderCrosshair.setValue(savedSize);
        // The label is filled in directly because the listener is added after setValue and so
        // never sees this initial value.
        tvCrosshairVal.setText(String.valueOf(savedSize));

        // Listen to changes
        CrosshairSizeListener listener = new CrosshairSizeListener(tvCrosshairVal, prefs);
        sliderCrosshair.addOnChangeListener(listener);
        
        return root;
    }
}
