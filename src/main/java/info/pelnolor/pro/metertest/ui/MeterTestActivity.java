/*
 * Builds the meter test screen and shares its state through public fields; every listener and
 * loader coroutine is constructed with the activity itself plus an integer selector. onCreate
 * turns on edge-to-edge bars, keeps phones in portrait, binds each view and gives the history list
 * an adapter over the history field. It starts with the start button disabled and a connecting
 * message, then wires the back button, server spinner and start button. Finally it launches six
 * MeterTestLoader coroutines on the activity's lifecycle scope, which is cancelled when the
 * activity is destroyed.
 */
package info.pelnolor.pro.metertest.ui;

import info.pelnolor.pro.R;
import C0.InsetsListener;

import app.meter.HistoryAdapter;
import app.meter.MeterTestClickListener;
import app.meter.MeterTestLoader;
import app.meter.SpinnerSelectionListener;
import app.speedtest.MeterTestState;
import app.speedtest.ServerEntry;

import androidx.core.view.ViewCompat;

import kotlin.collections.CollectionsKt;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import info.pelnolor.pro.ui.detail.SpeedGraphView;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Screen for the meter test. job.stop() is called on pause as well as on destroy, so a test is
 * stopped whenever the screen leaves the foreground.
 */
public final class MeterTestActivity extends AppCompatActivity {
   public ProgressBar progressBar;
   public TextView valueDownload;
   public TextView valueUpload;
   public TextView valuePing;
   public TextView textPhase;
   public TextView textServer;
   public MaterialButton btnStart;
   public Spinner spinnerServer;
   public TextView phaseDownload;
   public TextView phaseUpload;
   public TextView phasePing;
   public SpeedGraphView speedGraph;
   public RecyclerView recyclerHistory;
   public HistoryAdapter historyAdapter;
   /** The server list's HTTPS flag, handed to each test as useHttps. */
   public boolean useHttps;
   public List<ServerEntry> serverList;
   /**
    * This list instance is the one onCreate passes to HistoryAdapter.
    */
   public final ArrayList history;
   public final ArrayList testTimes;
   /**
    * Final and created with the activity, so it is never null when onPause or onDestroy call
    * stop().
    */
   public final MeterTestState job;
   public final int maxTestsPerHour;
   public static final int REQUEST_CODE_NONE = 0;

   public MeterTestActivity() {
      // serverList starts as the shared empty list rather than null, so it holds a list value before
      // any loader has run.
      this.serverList = CollectionsKt.emptyList();
      this.history = new ArrayList();
      this.testTimes = new ArrayList();
      this.job = new MeterTestState();
      this.maxTestsPerHour = 15;
   }

   // state 1 marks the running phase (bold), state 2 a finished one.
   public static final void applyPhaseStyle(TextView view, int completedColor, int activeColor, int inactiveColor, int state) {
      // Worked cases: state 2 gives completedColor in normal weight, state 1 gives activeColor in
      // bold, and 0 or any other value gives inactiveColor in normal weight.
      int color = state == 1 ? activeColor : (state == 2 ? completedColor : inactiveColor);
      view.setTextColor(color);
      view.setTypeface(null, state == 1 ? Typeface.BOLD : Typeface.NORMAL);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Both bars get the same scrim colour for light and dark mode, and edge-to-edge is enabled
      // before super.onCreate and setContentView run.
      int statusBarColor = this.getColor(R.color.nt_bar_scrim);
      SystemBarStyle statusBarStyle = SystemBarStyle.auto(statusBarColor, statusBarColor);
      int navigationBarColor = this.getColor(R.color.nt_bar_scrim);
      EdgeToEdge.enable(this, statusBarStyle, SystemBarStyle.auto(navigationBarColor, navigationBarColor));
      super.onCreate(savedInstanceState);
      // Phones stay in portrait, larger screens keep the default orientation.
      this.setRequestedOrientation(this.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.setContentView(R.layout.activity_meter_test);
      View root = this.findViewById(R.id.nt_root);
      // With content drawn behind the system bars, the root view's insets go to InsetsListener
      // with selector 5 instead of the default handling.
      ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(5));
      this.textPhase = this.findViewById(R.id.meter_phase);
      this.btnStart = this.findViewById(R.id.meter_btn_start);
      this.progressBar = this.findViewById(R.id.meter_progress);
      this.spinnerServer = this.findViewById(R.id.meter_spinner_server);
      this.textServer = this.findViewById(R.id.meter_server_info);
      this.phaseDownload = this.findViewById(R.id.meter_phase_download);
      this.phaseUpload = this.findViewById(R.id.meter_phase_upload);
      this.phasePing = this.findViewById(R.id.meter_phase_ping);
      this.valueDownload = this.findViewById(R.id.meter_value_download);
      this.valueUpload = this.findViewById(R.id.meter_value_upload);
      this.valuePing = this.findViewById(R.id.meter_value_ping);
      this.speedGraph = this.findViewById(R.id.speed_graph);
      this.recyclerHistory = this.findViewById(R.id.meter_history);
      this.historyAdapter = new HistoryAdapter(this.history);
      // Vertical, and false means the list is not reversed.
      this.recyclerHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.recyclerHistory.setAdapter(this.historyAdapter);
      ((ImageButton)this.findViewById(R.id.btn_back)).setOnClickListener(new MeterTestClickListener(this, 0));
      // Nothing in this method enables the button again, and the phase text shows the connecting
      // string until other code replaces it.
      this.btnStart.setEnabled(false);
      this.textPhase.setText(this.getString(R.string.metertest_connecting));
      // The lifecycle scope dispatches immediately on the main thread, so with DEFAULT start this
      // loader runs up to its first suspension before the spinner listener below is attached.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 1));
      this.spinnerServer.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
      this.btnStart.setOnClickListener(new MeterTestClickListener(this, 1));
      // The remaining loaders, with selectors 2, 3, 4, 5 and then 0, start only after both the
      // spinner and start listeners are in place; each is its own job, so one finishing does not
      // end the others.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 2));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 3));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 4));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 5));
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeterTestLoader(this, 0));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // A pause followed by destroy calls job.stop() twice, so stop() is expected to tolerate a
      // repeat call.
      this.job.stop();
   }

   @Override
   public final void onPause() {
      super.onPause();
      this.job.stop();
   }
}
