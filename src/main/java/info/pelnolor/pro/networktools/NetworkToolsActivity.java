/*
 * Sets up the network tools host screen: edge-to-edge bars with one scrim colour, portrait on
 * phones, a back button and a navigation host. Each destination change is passed, together with
 * the title view, to DestinationChangedListener. When the host fragment is found and the
 * "nt_disclaimer_shown" preference is not true, a disclaimer dialog is shown with a single OK
 * button whose listener holds the same preferences.
 */
package info.pelnolor.pro.networktools;

import info.pelnolor.pro.R;
import C0.InsetsListener;

import G1.ClickListener;
import G1.DestinationChangedListener;
import G1.DisclaimerClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.core.view.ViewCompat;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public final class NetworkToolsActivity extends AppCompatActivity {
   public static final int FLAGS = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      int color = this.getColor(R.color.nt_bar_scrim);
      SystemBarStyle statusBarStyle = SystemBarStyle.auto(color, color);
      int color1 = this.getColor(R.color.nt_bar_scrim);
      EdgeToEdge.enable(this, statusBarStyle, SystemBarStyle.auto(color1, color1));
      super.onCreate(savedInstanceState);
      // Phones stay in portrait, larger screens keep the default orientation.
      this.setRequestedOrientation(this.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.setContentView(R.layout.activity_network_tools);
      View root = this.findViewById(R.id.nt_root);
      // Selector 6 picks this screen's inset handling from InsetsListener, which the meter test
      // screen uses with selector 5.
      ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(6));
      TextView title = (TextView)this.findViewById(R.id.nt_title);
      ((ImageButton)this.findViewById(R.id.btn_back)).setOnClickListener(new ClickListener(0, this));
      Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.nt_nav_host);
      // A missing or differently typed fragment yields null; then neither the title listener nor
      // the disclaimer is set up.
      NavHostFragment navHost = fragment instanceof NavHostFragment ? (NavHostFragment)fragment : null;
      if (navHost != null) {
         navHost.getNavController().addOnDestinationChangedListener(new DestinationChangedListener(title, this));
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
         // The disclaimer keeps appearing until "nt_disclaimer_shown" reads true; the click listener
         // writes it into the same prefs.
         if (!prefs.getBoolean("nt_disclaimer_shown", false)) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NtDisclaimerDialog);
            dialogBuilder.setTitle(R.string.nt_disclaimer_title);
            dialogBuilder.setMessage(R.string.nt_disclaimer_message);
            DisclaimerClickListener listener = new DisclaimerClickListener(0, prefs);
            dialogBuilder.setPositiveButton(R.string.nt_disclaimer_ok, listener);
            // Back presses and outside taps do not dismiss the dialog, so the OK button is the
            // only way to close it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
         }
      }

   }
}
