/*
 * Holds one of three tasks that run when the object is invoked as a suspend function, and which
 * task runs depends on the constructor that filled its fields. The feedback task builds a JSON
 * report of the device, the feedback text and any scanned networks, POSTs it as a form field, and
 * reports success or failure to the result handler. The update task loads data for one network on
 * the IO dispatcher and then, if the fragment is still visible, refreshes the points label and the
 * view. The reports task asks the activity's repository for the points of each item in the
 * fragment and returns them. The fields are set once by a constructor and only read by invoke.
 */
package app.wifi.report

import app.heatmap.WifiChannelEntity
import app.coroutines.CoroutineTask
import app.netinfo.UiActionHandler
import app.ui.actions.ActionClickListener
import app.dispatch.TaskRunner
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import info.pelnolor.pro.heatmap.view.RunHandView
import android.os.Build
import android.widget.TextView
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wifi.WifiNetwork
import wifi.AccessPointFilter

class ProjectDetailContinuation {

    // initialFeedback
    private var resultHandler: UiActionHandler? = null
    /**
     * May be null or empty; in either case no "wifi" object is added to the report.
     */
    private var capturedNetworks: List<WifiNetwork>? = null
    private var capturedHash: Int = 0
    private var capturedMessage: String? = null
    private var capturedEmail: String? = null
    /** Where feedback is posted; FeedbackSubmitListener sets it from the "feedback_url" setting. */
    var feedbackUrl = "https://feedback.example/pelnolor/api.php?t=sendFeedback"

    // update
    private var capturedView: RunHandView? = null
    /**
     * Set only by the update constructor together with capturedView, which is why the update
     * branch can read it with !!.
     */
    private var capturedNetwork: WifiChannelEntity? = null
    private var capturedPointsText: TextView? = null

    // coroutine
    private var capturedFragment: ProjectDetailFragment? = null

    /**
     * Initial feedback constructor
     */
    constructor(networks: List<WifiNetwork>?, resultHandler: UiActionHandler, signedHash: Int, email: String?, message: String?) {
        this.capturedNetworks = networks
        this.resultHandler = resultHandler
        this.capturedHash = signedHash
        this.capturedEmail = email
        this.capturedMessage = message
    }

    /**
     * Update constructor
     */
    constructor(fragment: ProjectDetailFragment, pointsText: TextView, view: RunHandView, network: WifiChannelEntity) {
        // All four fields are filled here, so the capturedView branch can unwrap each one with !!.
        this.capturedFragment = fragment
        this.capturedPointsText = pointsText
        this.capturedView = view
        this.capturedNetwork = network
    }

    /**
     * Reports action constructor
     */
    constructor(fragment: ProjectDetailFragment) {
        // resultHandler and capturedView stay null, so invoke falls through to the else branch.
        this.capturedFragment = fragment
    }

    /**
     * The constructor used decides the branch, tested in this order: resultHandler, then capturedView,
     * else the reports branch. The first two return Unit, the third a list.
     */
    suspend operator fun invoke(): Any? = when {
        resultHandler != null -> {
            val networks: List<WifiNetwork>? = capturedNetworks
            val handler: UiActionHandler = resultHandler!!

            // Any exception from building the JSON, opening the connection, writing or reading is
            // caught and reported as handler(false), so none escapes invoke.
            try {
                // Collect device info
                val mainJsonObject = JSONObject()

                val deviceJSON = JSONObject()
                // The Build fields are platform strings; the empty-string fallback keeps each key
                // present, since JSONObject.put with a null value removes the key.
                deviceJSON.put("manufacturer", Build.MANUFACTURER ?: "")
                deviceJSON.put("model", Build.MODEL ?: "")
                deviceJSON.put("brand", Build.BRAND ?: "")
                deviceJSON.put("device", Build.DEVICE ?: "")
                deviceJSON.put("product", Build.PRODUCT ?: "")
                deviceJSON.put("sdk", Build.VERSION.SDK_INT)
                deviceJSON.put("release", Build.VERSION.RELEASE ?: "")
                deviceJSON.put("app_id", "info.pelnolor.pro")
                deviceJSON.put("app_version", "9.07")
                deviceJSON.put("app_version_code", 907)
                deviceJSON.put("app_signed_hash", capturedHash)

                mainJsonObject.put("device", deviceJSON)

                val feedbackJSON = JSONObject()
                // A null email or message removes that key rather than storing JSON null.
                feedbackJSON.put("email", capturedEmail)
                feedbackJSON.put("text", capturedMessage)

                mainJsonObject.put("feedback", feedbackJSON)

                // The networks are flattened into one object with index suffixes; for example, two
                // networks give ssid_0, mac_0, … and ssid_1, mac_1, ….
                if (!networks.isNullOrEmpty()) {
                    val wifiJSON = JSONObject()

                    var counter = 0
                    for (network in networks) {
                        wifiJSON.put("ssid_$counter", network.ssid)
                        wifiJSON.put("mac_$counter", network.bssid)
                        wifiJSON.put("channel_$counter", network.channel)
                        wifiJSON.put("freq_$counter", network.frequency)
                        wifiJSON.put("freq0_$counter", network.centerFrequency0)
                        wifiJSON.put("freq1_$counter", network.centerFrequency1)
                        wifiJSON.put("width_$counter", network.channelWidth)
                        wifiJSON.put("quality_$counter", AccessPointFilter.toQualityPercent(network.level))
                        wifiJSON.put("caps_$counter", network.capabilities)
                        // For example, a quality history of [80, 76] becomes "80,76".
                        wifiJSON.put("hist_$counter", network.history.take(network.historyCount).joinToString(",") { it.toString() })

                        counter++
                    }
                    mainJsonObject.put("wifi", wifiJSON)
                }

                val url = URL(feedbackUrl)
                // URL-encoding the JSON keeps characters such as & or = in the feedback text from
                // splitting the form field.
                val postData = "t=sendFeedback&json=" + URLEncoder.encode(mainJsonObject.toString(), "UTF-8")

                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doInput = true
                conn.doOutput = true
                // A server that does not answer within 10 seconds raises a timeout exception,
                // which ends in handler(false).
                conn.readTimeout = 10000
                conn.connectTimeout = 10000

                // Send data
                conn.outputStream.use { os ->
                    BufferedWriter(OutputStreamWriter(os, "UTF-8")).use { writer ->
                        writer.write(postData)
                        writer.flush()
                    }
                }

                // Read response
                conn.inputStream.use { it.readBytes() }

                handler.invoke(true)
            } catch (ex: Exception) {
                handler.invoke(false)
            }
            // The outcome goes only through the result handler; the return value is always Unit.
            Unit
        }
        // capturedView is non-null only when the update constructor was used.
        capturedView != null -> {
            val view: RunHandView = capturedView!!
            val network: WifiChannelEntity = capturedNetwork!!
            val fragment: ProjectDetailFragment = capturedFragment!!

            // Load data off the main thread
            val data = withContext(Dispatchers.IO) {
                CoroutineTask(fragment, network).invoke()
            }

            // Update UI on Main (View operations must happen on Main)
            if (fragment.isVisible) {
                // For example, 42 loaded items show "42 points".
                capturedPointsText?.text = "${data.items.size} points"
                view.updateData(data)
                // post queues the runnable on the view's message queue, so it runs after the
                // current UI work finishes.
                view.post(TaskRunner(18, view))
                // Each update replaces the previous click listener with one bound to the current
                // network.
                view.setOnClickListener(ActionClickListener(fragment, view, network, 1))
            }
            Unit
        }
        else -> {
            // Load points for all projects
            val fragment = capturedFragment!!
            // Holds one entry per fragment item, in item order; with no items the branch returns
            // an empty list.
            val points = mutableListOf<Any?>()

            for (item in fragment.items) {
                // requireActivity throws if the fragment is detached, and the cast throws if the
                // activity is not a HeatMapActivity; neither exception is caught here, so it
                // reaches the caller of invoke.
                val activity = fragment.requireActivity()
                val repository = (activity as HeatMapActivity).repository
                points.add(repository.loadPoints(item.id))
            }
            points
        }
    }
}
