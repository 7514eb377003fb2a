package info.pelnolor.pro.networktools;

import C0.InsetsListener;

import G1.ClickListener;
import G1.DestinationChangedListener;
import G1.DisclaimerClickListener;

import K0.DialogBuilder;

import P.WindowInsetsHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import b.EdgeToEdge;
import b.SystemBarStyle;

import c0.BaseFragment;

import h.BaseActivity;
import h.DialogParams;

import l0.PreferenceNames;

/**
 * Hosts the network tools navigation graph. On first use it shows a one-time disclaimer.
 */
public final class NetworkToolsActivity extends BaseActivity {
   public static final int FLAGS = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      int color = this.getColor(2131099696);
      SystemBarStyle statusBarStyle = new SystemBarStyle(color, color);
      int color1 = this.getColor(2131099696);
      EdgeToEdge.enable(this, statusBarStyle, new SystemBarStyle(color1, color1));
      super.onCreate(savedInstanceState);
      // Phones stay in portrait, larger screens keep the default orientation.
      this.setRequestedOrientation(this.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? -1 : 1);
      this.setContentView(2131492894);
      View root = this.findViewById(2131296841);
      WindowInsetsHelper.setOnApplyWindowInsetsListener(root, new InsetsListener(6));
      TextView title = (TextView)this.findViewById(2131297020);
      ((ImageButton)this.findViewById(2131296382)).setOnClickListener(new ClickListener(0, this));
      BaseFragment fragment = this.getSupportFragmentManager().findFragmentById(2131296733);
      // If the fragment is missing or is not a NavHostFragment, neither the title listener nor the
      // disclaimer is set up.
      NavHostFragment navHost = fragment instanceof NavHostFragment ? (NavHostFragment)fragment : null;
      if (navHost != null) {
         navHost.getNavController().addOnDestinationChangedListener(new DestinationChangedListener(title, this));
         // Mode 0 is MODE_PRIVATE.
         SharedPreferences prefs = this.getSharedPreferences(PreferenceNames.preferenceName(this), 0);
         // The disclaimer keeps appearing until "nt_disclaimer_shown" reads true. This method only
         // reads the flag; the click listener is handed the same prefs.
         if (!prefs.getBoolean("nt_disclaimer_shown", false)) {
            DialogBuilder dialogBuilder = new DialogBuilder(this, 2131951618);
            DialogParams params = (DialogParams)dialogBuilder.params;
            params.title = params.context.getText(2131886384);
            params.message = params.context.getText(2131886383);
            DisclaimerClickListener listener = new DisclaimerClickListener(0, prefs);
            params.positiveButtonText = params.context.getText(2131886382);
            params.positiveButtonListener = listener;
            // Because cancelable is false, back and outside touches cannot dismiss the dialog.
            // Only its single button closes it.
            params.cancelable = false;
            dialogBuilder.show();
         }
      }

   }
}
