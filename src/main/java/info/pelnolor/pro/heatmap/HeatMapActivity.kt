/*
 * Sets up the heat-map host screen. It applies edge-to-edge system bars, picks the orientation and
 * keeps the screen on, then opens the process-wide Room database once and wraps it in a
 * BackgroundStore. Next it connects the navigation host to the tab bar and a destination listener.
 * Fragments read db, repository and wifiScanManager straight from this activity's public fields,
 * so those must be assigned in onCreate before any fragment uses them. A scan-results receiver is
 * registered only while the scanner is not already running, and onDestroy undoes exactly that
 * registration and clears the scanner's running state.
 */
package info.pelnolor.pro.heatmap

import actions.HeatMapClickListener
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.net.wifi.WifiManager
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import app.background.BackgroundStore
import app.dispatch.WifiScanReceiver
import app.dispatch.WifiScanner
import C0.InsetsListener
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.classes.AppDatabase
import navlisteners.DestinationListener

class HeatMapActivity : AppCompatActivity() {

    /**
     * Comes from AppDatabase.instance, so every instance of this activity in the process shares
     * one database object.
     */
    lateinit var db: AppDatabase
    /**
     * Built only after db is assigned, because it wraps that database.
     */
    lateinit var repository: BackgroundStore
    lateinit var wifiScanManager: WifiScanner
    lateinit var vibrator: Vibrator

    lateinit var navController: NavController
    lateinit var tabBar: View
    lateinit var tabProjects: TextView
    lateinit var tabSettings: TextView
    @JvmField var exportSessionId = 0L

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge with brand-colored system bars, applied before super
        val statusColor = getColor(R.color.brandBackground)
        val statusStyle = SystemBarStyle.auto(statusColor, statusColor)
        val navColor = getColor(R.color.brandBackground)
        enableEdgeToEdge(statusStyle, SystemBarStyle.auto(navColor, navColor))

        super.onCreate(savedInstanceState)

        // Portrait on small devices, unspecified on large
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        // A smallest width of 600dp is the tablet threshold.
        requestedOrientation =
            if (isTablet) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The flag applies to this activity's window only, so the screen stays on only while this
        // screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_heatmap)

        // Window insets handling for the root layout
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), InsetsListener(14))

        // Back button in header
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(HeatMapClickListener(this, 0))

        // Database singleton, built on first use
        db = AppDatabase.instance ?: synchronized(AppDatabase.lock) {
            // Reached only when AppDatabase.instance was null. The built database is stored back
            // into instance, so later calls skip the lock entirely.
            val context = applicationContext
            require(!"whm".isBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, "whm")
            // When no migration path exists between schema versions, Room recreates the database
            // and the stored data is lost. False means tables that Room does not manage are left
            // in place.
            builder.fallbackToDestructiveMigration(false)
            val dbInstance = builder.build()
            AppDatabase.instance = dbInstance
            dbInstance
        }
        repository = BackgroundStore(db)

        // The scanner keeps this activity as its activity, which is the context used below to
        // register the receiver and in onDestroy to unregister it.
        wifiScanManager = WifiScanner(
            this,
        )

        vibrator =
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // If the nav host is missing, onCreate stops here. navController and the tab views stay
        // unassigned, and no receiver is registered.
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
                ?: return

        navController = navHost.navController

        // Tab bar
        tabBar = findViewById(R.id.tabBar)
        tabProjects = findViewById(R.id.tabProjects)
        tabSettings = findViewById(R.id.tabSettings)

        tabProjects.setOnClickListener(HeatMapClickListener(this, 1))

        tabSettings.setOnClickListener(HeatMapClickListener(this, 2))

        // React to navigation destination changes
        navController.addOnDestinationChangedListener(DestinationListener(this, 1))

        // Listen for Wi-Fi scan results once
        val scanner = wifiScanManager
        // Registering on the scanner's activity means onDestroy unregisters from the same context.
        val host = scanner.activity
        if (!scanner.running) {
            val receiver = WifiScanReceiver(
                0,
                scanner,
            )
            // Kept on the scanner so that onDestroy unregisters this same receiver instance.
            scanner.receiver = receiver

            val filter =
                IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
                )

            // The registerReceiver overload that takes flags needs API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                host.registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED,
                )
            } else {
                host.registerReceiver(
                    receiver,
                    filter,
                )
            }

            // Set only after registration succeeds, so onDestroy unregisters only when this block
            // registered a receiver.
            scanner.running = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val scanner = wifiScanManager
        // Nothing was registered by onCreate, so there is nothing to undo.
        if (!scanner.running) return
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch swallows that and any other exception, so the cleanup below
            // still runs.
            scanner.receiver?.let { scanner.activity.unregisterReceiver(it) }
        } catch (_: Exception) {
        }
        // Drops any scan still scheduled on the scanner's handler, so it does not fire after the
        // activity is gone.
        scanner.handler.removeCallbacks(
            scanner.scanRunnable
        )
        // Clearing both lets a later onCreate register a fresh receiver instead of skipping
        // registration.
        scanner.receiver = null
        scanner.running = false
    }
}
