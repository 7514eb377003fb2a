/*
 * Runs the screen where Wi-Fi signal measurements are placed on a heat-map canvas. onCreateView
 * reads sessionId and measureMode from the arguments and binds the canvas, scanning overlay and
 * toolbar views. It hands clicks, touches and pinch gestures to listener objects built with this
 * fragment, which is why its state lives in public fields. Zoom and pan are kept here and reach
 * the canvas only through updateHeatmapView. Scan results arrive through a callback installed on
 * the host activity's wifiScanManager in onCreateView and removed in onDestroyView. While
 * placingPoint is set, startScan and resumeScanIfNeeded keep at most one delayed rescan job.
 * saveMeasurement turns the scanner's latest results into stored rows at lastX/lastY.
 */
package info.pelnolor.pro.heatmap.ui.measure

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.room.util.performSuspending
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.coroutines.FragmentCallback
import app.heatmap.SettingEntry
import app.heatmap.WifiChannelEntity
import app.heatmap.WifiChannelItemEntity
import app.heatmap.WifiSessionEntity
import app.meter.SessionQueryTask
import app.netinfo.UiActionHandler
import androidx.sqlite.SQLiteConnection
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.view.RunHandView
import kotlin.jvm.internal.Ref
import app.heatmap2.CanvasTouchListener
import app.heatmap2.MeasureClickListener
import app.heatmap2.MeasureScaleListener
import app.heatmap2.UndoEntry
import app.heatmap2.loadSubroutine
import app.heatmap2.resumeAfterDelay
import app.heatmap2.saveHeatmapImage
import app.heatmap2.updatePoints

class MeasureFragment : Fragment() {

    lateinit var heatmapView: RunHandView
    lateinit var signalText: TextView
    lateinit var wifiSelector: View
    lateinit var textWifiSelected: TextView
    lateinit var labelMin: TextView
    lateinit var labelMax: TextView
    lateinit var scanningOverlay: View
    lateinit var scanningStatus: TextView
    lateinit var scanningTimer: TextView
    lateinit var btnUndo: ImageButton
    lateinit var btnRotate: ImageButton
    lateinit var btnPointsList: ImageButton
    lateinit var btnFinish: MaterialButton
    lateinit var textPointCount: TextView
    lateinit var textHint: TextView

    /**
     * Defaults to 0 when the argument is absent. Every row written by saveMeasurement uses it as
     * its session.
     */
    var sessionId = 0L
    /**
     * Defaults to true both when the key is missing and when there are no arguments. It is copied
     * to heatmapView.measureMode.
     */
    var measureMode = true
    var session: WifiSessionEntity? = null
    /**
     * Starts empty, so calculateMaxExtent returns MIN_EXTENT and saveMeasurement writes nothing
     * until the list is filled. updateWifiSelectedText also hides the selector while it is empty.
     */
    var networks: List<WifiChannelEntity> = emptyList()
    /**
     * Compared with network ids in updateWifiSelectedText. An id that matches no network leaves
     * the label empty.
     */
    var selectedWifiId = 0L
    var pointCount = 0
    var scanning = false
    @JvmField var scanningTimerJob: Job? = null
    @JvmField var rescanJob: Job? = null

    // Touch state
    var selectedIndex = -1
    var touchMode = 0
    var touchActive = false
    var scanJob: Job? = null
    /**
     * Gates startScan and resumeScanIfNeeded. While it is false, neither method starts scanning.
     */
    @JvmField var placingPoint = false
    val pendingPoints = ArrayList<UndoEntry>()
    /**
     * lastX and lastY are the canvas position written into each row by saveMeasurement.
     */
    var lastX = 0f
    var lastY = 0f
    var lastTime = 0L

    val maxZoom = 15f
    val scanDelayMs = 400L

    lateinit var scaleDetector: ScaleGestureDetector
    /**
     * zoom, panX and panY are copied to the canvas only by updateHeatmapView. Changing them alone
     * does not redraw.
     */
    var zoom = 1f
    var panX = 0f
    var panY = 0f
    var startX = 0f
    var startY = 0f
    // screen position of the last tap (tapX = x, tapY = y)
    var tapX = 0f
    var tapY = 0f
    var startZoom = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val view =
            inflater.inflate(
                R.layout.fragment_measure,
                container,
                false,
            )

        // getLong returns 0 for a missing key, and the elvis covers a null arguments bundle.
        sessionId =
            arguments
                ?.getLong("sessionId")
                ?: 0L

        measureMode =
            arguments
                ?.getBoolean(
                    "measureMode",
                    true,
                )
                ?: true

        // View references
        heatmapView = view.findViewById(R.id.canvasView)

        val realtimePanel =
            view.findViewById<LinearLayout>(
                R.id.realtimePanel,
            )

        val settingsPanel =
            view.findViewById<LinearLayout>(
                R.id.settingsPanel,
            )

        signalText = view.findViewById(R.id.signalText)

        wifiSelector = view.findViewById(R.id.wifiSelector)

        textWifiSelected =
            view.findViewById(R.id.textWifiSelected)

        wifiSelector
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    0,
                ),
            )

        labelMin =
            view.findViewById(R.id.labelMin)

        labelMax =
            view.findViewById(R.id.labelMax)

        scanningOverlay =
            view.findViewById(
                R.id.scanningOverlay,
            )

        scanningStatus =
            view.findViewById(
                R.id.scanningStatus,
            )

        scanningTimer =
            view.findViewById(
                R.id.scanningTimer,
            )

        textPointCount = view.findViewById(R.id.textPointCount)
        textHint = view.findViewById(R.id.textHint)

        // Canvas works in the mode the caller asked for
        heatmapView.measureMode = measureMode

        // Scale detector
        scaleDetector =
            ScaleGestureDetector(
                requireContext(),
                MeasureScaleListener(
                    this,
                ),
            )

        // Back button
        view.findViewById<ImageButton>(
            R.id.btnBack,
        )
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    1,
                ),
            )

        btnUndo =
            view.findViewById(
                R.id.btnUndo,
            )

        btnRotate =
            view.findViewById(
                R.id.btnRotate,
            )

        btnPointsList =
            view.findViewById(
                R.id.btnPointsList,
            )

        btnFinish =
            view.findViewById(
                R.id.btnFinish,
            )

        btnUndo
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    2,
                ),
            )

        btnRotate
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    3,
                ),
            )

        btnPointsList
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    4,
                ),
            )

        btnFinish
            .setOnClickListener(
                MeasureClickListener(
                    this,
                    5,
                ),
            )

        // Touch handling for measure mode
        heatmapView.setOnTouchListener(
            CanvasTouchListener(
                this,
            ),
        )

        // Wire up WiFi scan manager results
        @Suppress("UNCHECKED_CAST")
        (requireActivity() as HeatMapActivity)
            .wifiScanManager
            .callback =
            FragmentCallback(
                6,
                this,
            ) as (Boolean) -> Unit

        // Load session data
        val activity =
            heatMapActivity

        // Loading runs only when the host is a HeatMapActivity. The coroutine uses the fragment's
        // lifecycleScope, so it is cancelled when the fragment is destroyed.
        activity?.let {
            val repo = it.repository
            lifecycleScope.launch { loadSubroutine(repo) }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback stops scan results from reaching views that are gone. The fragment
        // itself may still be attached at this point.
        heatMapActivity
            ?.wifiScanManager
            ?.callback = null
    }

    /**
     * Largest measured coordinate over all networks' measurements plus 100, never below MIN_EXTENT.
     */
    suspend fun calculateMaxExtent(
        horizontal: Boolean,
    ): Int {
        // Starting at 0 means an empty network list, or only negative coordinates, yields MIN_EXTENT.
        var maxPos = 0f

        // Issues one read query per network, so the cost grows with the number of networks in the
        // session.
        for (network in networks) {
            // requireActivity runs on every iteration, so the fragment must stay attached across each
            // suspending query or this call throws.
            val dao =
                (requireActivity() as HeatMapActivity)
                    .db
                    .sessionDao

            val networkId = network.id

            val database =
                dao.database

            // Runs as a read-only query outside a transaction and suspends until the rows for
            // networkId are returned.
            @Suppress("UNCHECKED_CAST")
            val items =
                performSuspending(
                    database,
                    true,
                    false,
                    SessionQueryTask(
                        1,
                        networkId,
                    ),
                ) as List<WifiChannelItemEntity>

            // horizontal picks which coordinate is compared. posX is used when true and posY when
            // false, and the other axis is ignored.
            for (item in items) {
                if (
                    horizontal &&
                    item.posX >
                    maxPos
                ) {
                    maxPos =
                        item.posX
                }

                if (
                    !horizontal &&
                    item.posY >
                    maxPos
                ) {
                    maxPos =
                        item.posY
                }
            }
        }

        // Example: horizontal maxima of 120 and 340.5 give 340.5, which plus 100 is 440.5,
        // truncated to 440 and raised to 500. A maximum of 730 gives 830.
        return maxOf(
            MIN_EXTENT,
            (maxPos + 100)
                .toInt(),
        )
    }

    /**
     * Hide the scanning overlay and restore the buttons.
     */
    fun hideScanning() {
        // Only alpha changes here and in showScanning. The buttons keep their click listeners in
        // both states.
        scanning = false

        btnUndo.alpha = 1f

        btnRotate.alpha = 1f

        btnPointsList.alpha = 1f

        btnFinish.alpha = 1f

        scanningOverlay.visibility = View.GONE
    }

    /**
     * Starts a scan if placingPoint and the scan manager did not start one itself.
     */
    fun resumeScanIfNeeded() {
        if (placingPoint && isAdded()) {
            val scanner =
                (requireActivity()
                        as HeatMapActivity)
                    .wifiScanManager
            // If the manager's startScan returns false, the fragment's own startScan schedules a
            // delayed retry through resumeAfterDelay.
            if (!scanner.startScan()) {

                startScan()
            }
        }
    }

    /**
     * Host activity as HeatMapActivity, or null.
     */
    val heatMapActivity: HeatMapActivity?
        get() =
            activity as? HeatMapActivity

    /**
     * Show scanning overlay with the given status and dim the buttons.
     */
    fun showScanning(
        status: String,
    ) {

        // Sets the scanning flag before any view changes; hideScanning clears it.
        scanning = true

        btnUndo.alpha = 0.3f

        btnRotate.alpha = 0.3f

        btnPointsList.alpha = 0.3f

        btnFinish.alpha = 0.3f

        scanningStatus.text = status

        // The timer text starts empty each time the overlay is shown.
        scanningTimer.text = ""

        scanningOverlay.visibility = View.VISIBLE
    }

    /**
     * Restarts the scan job while placingPoint is set and the fragment is added.
     */
    fun startScan() {
        // Does nothing unless placingPoint is set and the fragment is attached, since getString
        // needs an attached fragment.
        if (!placingPoint || !isAdded()) return
        // The status text is reset before the new job is launched.
        scanningStatus.text =
            getString(R.string.scanning)
        // Cancelling first keeps at most one rescan job per fragment.
        rescanJob?.cancel(null)
        rescanJob =
            lifecycleScope.launch { resumeAfterDelay() }
    }

    /**
     * Returns without loading when the host is not a HeatMapActivity. Otherwise updatePoints reads
     * through the repository inside lifecycleScope.
     */
    fun loadHeatmap() {
        val repo =
            heatMapActivity
                ?.repository
                ?: return
        lifecycleScope.launch { updatePoints(repo) }
    }

    /**
     * Draws the canvas into an ARGB_8888 bitmap sized by getCanvasWidth and getCanvasHeight,
     * shrinks it to fit within 500 by 500 while keeping its aspect ratio, and passes it to the
     * suspending saveHeatmapImage extension. Exceptions thrown while capturing or scaling are
     * swallowed. Exceptions inside the launched coroutine are not caught by this try.
     */
    fun saveHeatmapImage() {
        try {
            // A canvas with no size returns early, because Bitmap.createBitmap throws for a width
            // or height of zero or less.
            if (
                heatmapView.getCanvasWidth() <= 0 ||
                heatmapView.getCanvasHeight() <= 0
            ) return

            // Capture the view as bitmap
            val width =
                heatmapView
                    .getCanvasWidth()

            val height =
                heatmapView
                    .getCanvasHeight()

            val captured =
                Bitmap
                    .createBitmap(
                        width,
                        height,
                        Bitmap
                            .Config
                            .ARGB_8888,
                    )

            val canvas =
                Canvas(
                    captured,
                )

            // Force layout pass for rendering
            heatmapView
                .layout(
                    heatmapView.left,
                    heatmapView.top,
                    heatmapView.right,
                    heatmapView.bottom,
                )

            // Draws into the offscreen canvas, not the screen, so the captured image uses the
            // view's current scale and offsets.
            heatmapView
                .draw(
                    canvas,
                )

            // Scale down if too large (max 500px per dimension)
            val bitmap =
                Ref.ObjectRef<Bitmap>()

            // The ref lets the coroutine receive whichever bitmap ends up in element: the captured
            // one, or the scaled copy made below.
            bitmap.element =
                captured

            if (
                captured.width > 500 ||
                bitmap.element.height > 500
            ) {
                // Example: a 1200 by 800 capture gives min(0.4167, 0.625) = 0.4167 and scales to
                // about 500 by 333. A 600 by 400 capture gives 0.833 and becomes 500 by 333.
                val factor =
                    minOf(
                        500f / bitmap.element.width,
                        500f / bitmap.element.height,
                    )

                val matrix =
                    Matrix().apply {
                        postScale(
                            factor,
                            factor,
                        )
                    }

                // Passing true filters the pixels while scaling, which smooths the downsized
                // image.
                bitmap.element =
                    Bitmap.createBitmap(
                        bitmap.element,
                        0,
                        0,
                        bitmap.element.width,
                        bitmap.element.height,
                        matrix,
                        true,
                    )
            }

            // Save in the background
            lifecycleScope.launch { saveHeatmapImage(bitmap) }
        } catch (_: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Heatmap görünümünü güncelle (scale ve offset uygula).
     */
    fun updateHeatmapView() {
        // Scales and offsets the canvas by copying zoom, panX and panY to it, then calls
        // invalidate to schedule a redraw. Call it after any change to those three fields.
        heatmapView.scaleFactor =
            zoom

        heatmapView.offsetX = panX

        heatmapView.offsetY = panY

        heatmapView.invalidate()
    }

    /**
     * Seçili WiFi adını güncelle.
     */
    fun updateWifiSelectedText() {
        // When no network has selectedWifiId, the label is empty.
        val selectedNetwork =
            networks
                .firstOrNull {
                    // If several networks share the id, the first one in list order is shown.
                    it.id ==
                        selectedWifiId
                }

        // SSID, or the MAC when the SSID is missing or empty
        val selectedWifiSsid =
            selectedNetwork
                ?.ssid
                ?.ifEmpty { selectedNetwork.mac }
                ?: selectedNetwork?.mac
                ?: ""

        textWifiSelected.text =
            selectedWifiSsid

        // The selector is hidden with zero or one network, since there is nothing to switch to.
        wifiSelector.visibility =
            if (networks.size > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Stores one measurement row per network of the session that the last scan heard, at the
     * placed point.
     */
    suspend fun saveMeasurement() {
        // requireActivity throws if the fragment is detached while this suspending function runs.
        val act = requireActivity() as HeatMapActivity
        // The timestamp is stored in whole seconds since the epoch, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        for (wc in networks) {
            // Reads the scanner's current results for each network and matches the BSSID to the
            // network's mac ignoring case. Networks that were not heard are skipped, so one point
            // can store fewer rows than networks.
            val r = act.wifiScanManager.results
                .filterIsInstance<SettingEntry>()
                .firstOrNull { it.bssid.equals(wc.mac, true) } ?: continue
            val dao = act.db.sessionDao
            // Built from sessionId, the network id, the level that was heard, lastX/lastY and the
            // timestamp.
            val item = WifiChannelItemEntity(0, sessionId, wc.id, r.level, lastX, lastY, now, 0f)
            // Each row is written by its own call, which is not read-only and runs in a
            // transaction. If a later write throws, rows already written for earlier networks stay
            // stored.
            @Suppress("UNCHECKED_CAST")
            performSuspending(dao.database, false, true, UiActionHandler(dao, 17, item) as (SQLiteConnection) -> Any?)
        }
    }

    companion object {
        /**
         * Floor for the result of calculateMaxExtent.
         */
        private const val MIN_EXTENT = 500
    }
}
