package info.pelnolor.pro.ui.detail;

import info.pelnolor.pro.R;
import app.coroutines.HeatMapCoroutine;

import app.speedtest.PingState;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ConnectedDetailClickListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

/**
 * Detail page for the connected network, with three tabs whose selection is kept in step with the
 * visible content.
 */
public final class ConnectedDetailFragment extends Fragment {
   public final PingState tabController = new PingState();

   /**
    * index 0–2 picks the active tab. Any other index leaves all three tabs muted and all content
    * GONE (8). Tab order is tab1, tab2, tab3, not the order of their view IDs.
    */
   public static final void selectTab(ConnectedDetailFragment fragment, TextView tab1, TextView tab2, TextView tab3,
         View content1, View content2, View content3, int index) {
      PingState times = fragment.tabController;
      int activeColor = fragment.getResources().getColor(R.color.tab_active, null);
      int mutedColor = fragment.getResources().getColor(R.color.whois_text, null);
      tab1.setTextColor(index == 0 ? activeColor : mutedColor);
      // Style 1 is bold and 0 is normal.
      tab1.setTypeface(null, index == 0 ? 1 : 0);
      tab2.setTextColor(index == 1 ? activeColor : mutedColor);
      tab2.setTypeface(null, index == 1 ? 1 : 0);
      tab3.setTextColor(index == 2 ? activeColor : mutedColor);
      tab3.setTypeface(null, index == 2 ? 1 : 0);
      content1.setVisibility(index == 0 ? 0 : 8);
      content2.setVisibility(index == 1 ? 0 : 8);
      content3.setVisibility(index == 2 ? 0 : 8);
      // Selecting any tab except index 1 stops a running speed test.
      if (index != 1 && times.running.getValue()) {
         times.stop();
      }

   }

   /**
    * Builds one info row: a fixed 80 px icon column, then a vertical title/subtitle column.
    * Padding and widths are raw pixels, while text sizes are in sp.
    */
   public static final void addInfoRow(Context context, LinearLayout parent, String icon, int iconColor, String title, String subtitle) {
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(0);
      row.setPadding(0, 16, 0, 16);
      // 16 is Gravity.CENTER_VERTICAL.
      row.setGravity(16);
      TextView tvLabel = new TextView(context);
      tvLabel.setText(icon);
      tvLabel.setTextSize(20.0F);
      tvLabel.setTextColor(iconColor);
      tvLabel.setLayoutParams(new LinearLayout.LayoutParams(80, -2));
      // 17 is Gravity.CENTER.
      tvLabel.setGravity(17);
      LinearLayout textColumn = new LinearLayout(context);
      textColumn.setOrientation(1);
      TextView tv1 = new TextView(context);
      tv1.setText(title);
      tv1.setTextColor(Color.parseColor("#DDE1E5"));
      tv1.setTextSize(14.0F);
      tv1.setTypeface(null, 1);
      TextView subText = new TextView(context);
      subText.setText(subtitle);
      subText.setTextColor(Color.parseColor("#8A939B"));
      subText.setTextSize(12.0F);
      textColumn.addView(tv1);
      textColumn.addView(subText);
      row.addView(tvLabel);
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
      this.tabController.stop();
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.tabController.stop();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      TextView tab1 = (TextView)view.findViewById(R.id.tab_overview);
      TextView tab2 = (TextView)view.findViewById(R.id.tab_speed);
      TextView tab3 = (TextView)view.findViewById(R.id.tab_details);
      View content1 = view.findViewById(R.id.content_overview);
      View content2 = view.findViewById(R.id.content_speed);
      View content3 = view.findViewById(R.id.content_details);
      tab1.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 0));
      tab2.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 1));
      tab3.setOnClickListener(new ConnectedDetailClickListener(this, tab1, tab2, tab3, content1, content2, content3, 2));
      Bundle args = this.getArguments();
      // A missing arguments bundle or "tab" key means tab 0. Tab 0 skips selectTab, so the
      // layout's initial state stands for it.
      int initialTab = args != null ? args.getInt("tab", 0) : 0;
      if (initialTab != 0) {
         selectTab(this, tab1, tab2, tab3, content1, content2, content3, initialTab);
      }

      TextView connectedSsid = (TextView)view.findViewById(R.id.speed_value);
      TextView connectedTime = (TextView)view.findViewById(R.id.speed_connected_to);
      MaterialButton connectedDetail = (MaterialButton)view.findViewById(R.id.btn_speed_test);
      SpeedGraphView connectedSpeedGraph = (SpeedGraphView)view.findViewById(R.id.speed_graph);
      this.tabController.server = requireContext().getSharedPreferences("PREFERENCE", 0).getString("speed_test_url", PingState.DEFAULT_SERVER);
      connectedDetail.setOnClickListener(new ActionClickListener(this, connectedDetail, connectedSpeedGraph, 0));
      // These run in the view lifecycle scope, so they are cancelled when the view is destroyed
      // even if the fragment lives on in the back stack.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, connectedDetail, connectedSsid, null, 2));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, connectedSsid, connectedSpeedGraph, null, 3));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new HeatMapCoroutine(this, view, connectedTime, null, 4));
   }
}
