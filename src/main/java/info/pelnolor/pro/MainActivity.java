/*
 * The main activity hosts the navigation graph and owns the WifiScanController and the shared
 * state that fragments read through their MainActivity context. This includes the chosen band, the
 * list's BSSID memory, stale networks, the connection info and the star sizes. The lifecycle
 * drives scanning in order. onCreate builds the controller and registers its scan-results
 * receiver, and onResume sets isRunning and starts a self-repeating scan loop on the main looper.
 * onPause clears the flag and removes the pending tick, and onDestroy unregisters the receiver.
 * The options menu switches the band, shares a screenshot, starts the tool activities or navigates
 * within the graph.
 */
package info.pelnolor.pro;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.wifi.report.ConnectionInfo;
import graph.ImageCache;
import app.wifi.report.WifiScanController;
import kotlin.Pair;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import vendor.VendorLookup;
import wifi.WifiBand;
import wifi.WifiNetwork;

/**
 * The app's start: hosts the navigation graph (onboarding first, then the Wi-Fi screens) and
 * opens the other tools from its options menu.
 */
public final class MainActivity extends AppCompatActivity {
    // Wi-Fi scan state: the view model, the band shown by the graphs and the list's memory
    private WifiScanController viewModel;
    public VendorLookup vendorLookup;
    /** The band that the overview and history graphs show, chosen in the options menu. */
    public final MutableStateFlow<WifiBand> selectedBand = StateFlowKt.MutableStateFlow(WifiBand.BAND_2_4GHZ);
    /** BSSIDs that the network list showed live on its last pass. */
    public final LinkedHashSet<String> previousBssids = new LinkedHashSet<>();
    /** Networks that dropped out of the list, with the time they did (ms). */
    public final Map<String, Pair<WifiNetwork, Long>> staleNetworks = new LinkedHashMap<>();
    private final Handler scanHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick asks WifiManager for a scan, then posts itself again after scanInterval. The
     * results come back through the receiver registered in onCreate.
     */
    private final Runnable scanLoop = new Runnable() {
        @Override
        public void run() {
            // The flag stops a tick that is already queued from rescheduling itself after onPause.
            if (!viewModel.isRunning) return;
            viewModel.wifiManager.startScan();
            scanHandler.postDelayed(this, viewModel.scanInterval);
        }
    };

    // Channel-rating graph: the connection it leaves out of the rating and its star images
    public boolean connected;
    public ConnectionInfo connectionInfo;
    public final ImageCache imageCache = new ImageCache();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vendorLookup = new VendorLookup(this);
        // The controller must exist before registration, because the receiver is one of its
        // fields.
        viewModel = new WifiScanController(this);
        // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while the system's
        // scan broadcast still arrives.
        ContextCompat.registerReceiver(this, viewModel.scanReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag before posting lets the first tick pass its check.
        viewModel.isRunning = true;
        scanHandler.post(scanLoop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.isRunning = false;
        // Drops the next pending tick so that no scan request is made while paused.
        scanHandler.removeCallbacks(scanLoop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(viewModel.scanReceiver);
    }

    public WifiScanController getViewModel() {
        return viewModel;
    }

    public Set<WifiBand> enabledBands() {
        // The set always holds exactly one band: the one picked in the menu.
        return Collections.singleton(selectedBand.getValue());
    }


    public boolean hasStarSize5() {
        // A size of 0 counts as not yet measured.
        return imageCache.starSize5 > 0;
    }

    public boolean hasStarSize24() {
        return imageCache.starSize24 > 0;
    }

    public void setStarSize(int band, int size) {
        // Band 5 writes starSize5, and any other value, such as 24, writes starSize24.
        if (band == 5) imageCache.starSize5 = size;
        else imageCache.starSize24 = size;
    }

    public NavController navController() {
        // The layout must hold a NavHostFragment under this id, otherwise the cast or the call
        // fails.
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /** Whether the device's location services are on; Wi-Fi scan results need them. */
    public boolean isLocationEnabled() {
        return LocationManagerCompat.isLocationEnabled((LocationManager) getSystemService(LOCATION_SERVICE));
    }

    /** Keys of the networks that the list may show: every scanned network. */
    public Set<String> getFilterKeys() {
        Set<String> keys = new LinkedHashSet<>();
        // Keys follow the order of the network list, and the set collapses any duplicates.
        for (WifiNetwork network : viewModel.networks.getValue()) keys.add(network.filterKey());
        return keys;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the three band items to indexes 0, 1 and 2 of WifiBand.values(), and every other
        // item to -1. This relies on the enum declaring the bands in that order.
        int band = item.getItemId() == R.id.band_2_4ghz ? 0 : item.getItemId() == R.id.band_5ghz ? 1
                : item.getItemId() == R.id.band_6ghz ? 2 : -1;
        if (band >= 0) {
            item.setChecked(true);
            selectedBand.setValue(WifiBand.values()[band]);
            return true;
        }
        if (item.getItemId() == R.id.menu_share) {
            // Screenshot of the window as a PNG, offered through the share chooser.
            getWindow().getDecorView().post(new app.dispatch.TaskRunner(17, this));
            return true;
        }
        Class<?> tool = null;
        if (item.getItemId() == R.id.menu_meter_test) tool = info.pelnolor.pro.metertest.ui.MeterTestActivity.class;
        if (item.getItemId() == R.id.menu_heat_map) tool = info.pelnolor.pro.heatmap.HeatMapActivity.class;
        if (item.getItemId() == R.id.menu_network_tools) tool = info.pelnolor.pro.networktools.NetworkToolsActivity.class;
        if (tool != null) {
            startActivity(new Intent(this, tool));
            return true;
        }
        // The other entries carry the id of the graph destination that they open.
        if (navController().getGraph().findNode(item.getItemId()) != null) {
            navController().navigate(item.getItemId());
            return true;
        }
        // Anything still unhandled goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
