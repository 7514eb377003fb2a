/*
 * Shows a three-tab detail screen (overview, speed, details) with a speed test held in one
 * PingState. selectTab styles the three tab labels, shows only the matching content view and stops
 * a running test when the speed tab is left. Each tab's click listener is built with all six views
 * and its own index. When the view is created, the test's server is read from preferences and
 * three HeatMapCoroutine jobs are started on the view lifecycle scope with the button, text, graph
 * and root views. The test is stopped whenever the fragment pauses or stops.
 */
package info.pelnolor.pro.ui.detail;

import info.pelnolor.pro.R;
import app.coroutines.HeatMapCoroutine;

import app.speedtest.PingState;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ConnectedDetailClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConnectedDetailFragment extends Fragment {
   /**
    * A field of the fragment rather than of its view, so the same test object survives view
    * recreation for as long as the fragment instance lives.
    */
   public final PingState speedTest = new PingState();

   /**
    * Expects index 0, 1 or 2; any other value, e.g. 3, leaves every label muted in normal weight,
    * hides all three contents and stops a running test.
    */
   public static final void selectTab(ConnectedDetailFragment fragment, TextView tab1, TextView tab2, TextView tab3,
         View content1, View content2, View content3, int index) {
      PingState speedTest = fragment.speedTest;
      int activeColor = fragment.getResources().getColor(R.color.tab_active, null);
      int mutedColor = fragment.getResources().getColor(R.color.whois_text, null);
      tab1.setTextColor(index == 0 ? activeColor : mutedColor);
      tab1.setTypeface(null, index == 0 ? Typeface.BOLD : Typeface.NORMAL);
      tab2.setTextColor(index == 1 ? activeColor : mutedColor);
      tab2.setTypeface(null, index == 1 ? Typeface.BOLD : Typeface.NORMAL);
      tab3.setTextColor(index == 2 ? activeColor : mutedColor);
      tab3.setTypeface(null, index == 2 ? Typeface.BOLD : Typeface.NORMAL);
      content1.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
      content2.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
      content3.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
      // Selecting any tab except index 1 stops a running speed test.
      if (index != 1 && speedTest.running.getValue()) {
         speedTest.stop();
      }

   }

   /**
    * Appends one row to the end of parent: an icon text in a fixed-width column, then a vertical
    * title and subtitle. Padding and the 80 width are raw pixels, while the text sizes are in sp.
    */
   public static final void addInfoRow(Context context, LinearLayout parent, String icon, int iconColor, String title, String subtitle) {
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setPadding(0, 16, 0, 16);
      row.setGravity(Gravity.CENTER_VERTICAL);
      TextView iconText = new TextView(context);
      iconText.setText(icon);
      iconText.setTextSize(20.0F);
      iconText.setTextColor(iconColor);
      iconText.setLayoutParams(new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.WRAP_CONTENT));
      iconText.setGravity(Gravity.CENTER);
      LinearLayout textColumn = new LinearLayout(context);
      textColumn.setOrientation(LinearLayout.VERTICAL);
      TextView titleText = new TextView(context);
      titleText.setText(title);
      titleText.setTextColor(Color.parseColor("#DDE1E5"));
      titleText.setTextSize(14.0F);
      titleText.setTypeface(null, Typeface.BOLD);
      TextView subtitleText = new TextView(context);
      subtitleText.setText(subtitle);
      subtitleText.setTextColor(Color.parseColor("#8A939B"));
      subtitleText.setTextSize(12.0F);
      textColumn.addView(titleText);
      textColumn.addView(subtitleText);
      row.addView(iconText);
      row.addView(textColumn);
      parent.addView(row);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_connected_detail, container, false);
      return view;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Also called in onStop, so the test is stopped at both pause and stop.
      this.speedTest.stop();
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.speedTest.stop();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      TextView tab1 = view.findViewById(R.id.tab_overview);
      TextView tab2 = view.findViewById(R.id.tab_speed);
      TextView tab3 = view.findViewById(R.id.tab_details);
      View content1 = view.findViewById(R.id.content_overview);
      View content2 = view.findViewById(R.id.content_speed);
      View content3 = view.findViewById(R.id.content_details);
      tab1.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 0));
      tab2.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 1));
      tab3.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 2));
      Bundle args = this.getArguments();
      // With no arguments or no "tab" key the index is 0 and selectTab is skipped, so the layout's
      // own initial styling and visibility stand; any other value, even an out-of-range one, goes
      // through selectTab.
      int initialTab = args != null ? args.getInt("tab", 0) : 0;
      if (initialTab != 0) {
         selectTab(this, tab1, tab2, tab3, content1, content2, content3, initialTab);
      }

      TextView speedText = view.findViewById(R.id.speed_value);
      TextView connectedToText = view.findViewById(R.id.speed_connected_to);
      MaterialButton speedTestButton = view.findViewById(R.id.btn_speed_test);
      SpeedGraphView speedGraph = view.findViewById(R.id.speed_graph);
      // Reads "speed_test_url" from the private "PREFERENCE" file each time the view is created,
      // falling back to PingState.DEFAULT_SERVER, so a changed setting applies on the next view
      // creation.
      this.speedTest.server = requireContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("speed_test_url", PingState.DEFAULT_SERVER);
      speedTestButton.setOnClickListener(new ActionClickListener(this, speedTestButton, speedGraph, 0));
      // Jobs in the view lifecycle scope are cancelled when the view is destroyed, so none keeps
      // working with an earlier view after the fragment recreates it.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, speedTestButton, speedText, null, 2));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, speedText, speedGraph, null, 3));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, view, connectedToText, null, 4));
   }
}
