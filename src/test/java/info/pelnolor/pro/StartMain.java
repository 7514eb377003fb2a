/*
 * Builds MainActivity under Robolectric, steers it by system properties and saves the resulting
 * screen through Device.show. Device setup (location, Wi-Fi and the speed-test server setting)
 * happens before the activity is built, so it is in place when the activity starts. Navigation to
 * -Dscreen goes through the activity's NavController, using the id resolved from its name. The
 * per-screen steps then run in a fixed order: feedback, extra history scans, speed test, share,
 * the Wi-Fi list options and finally a rescan.
 */
package info.pelnolor.pro;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of MainActivity under Robolectric (the host): README names the command. With
 * -Dlocation=granted the simulated device has location granted and on; -Dscreen=ID opens the
 * destination of that options-menu entry (e.g. overviewFragment). The device has the Wi-Fi of
 * Device.wifi (three networks, connected to "Home", DHCP 127.0.0.1) unless -Dwifi=none;
 * -Dspeedtest=true runs the connected network's speed test, -Dshare=true the screenshot share.
 * Wi-Fi screens: -Dband=band_5ghz|band_6ghz picks the graph's band in the menu; on listFragment
 * -Dsort=0..3 and -Dchannel=0.. pick a row of the sort and channel dialogs, -Drow=N taps row N.
 * -Drescan=DBM: a later scan hears "Home" at DBM and no longer "Cafe".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMain {
    @Test
    public void start() throws Exception {
        if ("granted".equals(System.getProperty("location"))) Device.grantLocation();
        if (!"none".equals(System.getProperty("wifi"))) Device.wifi(Device.LOCALHOST);
        // The speed-test server is started and its URL stored before the activity exists, so the
        // setting is already present when the screen is opened.
        if (Boolean.getBoolean("speedtest")) StandIns.speedTest();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(500);
        String screen = System.getProperty("screen");
        if (screen != null) {
            // getIdentifier turns a name such as overviewFragment into its R.id value; an unknown
            // name yields 0, which is no destination.
            a.navController().navigate(a.getResources().getIdentifier(screen, "id", a.getPackageName()));
            Device.settle(1500);
        }
        if ("feedbackFragment".equals(screen)) feedback(a);
        // The signal history needs several scans: three more, 10 s apart on the simulated clock.
        if ("historyFragment".equals(screen)) for (int i = 0; i < 3; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        if (Boolean.getBoolean("speedtest")) speedTest(a);
        if (Boolean.getBoolean("share")) share(a);
        wifiScreens(a);
        // Integer.getInteger reads the property as a number; a non-numeric value counts as absent,
        // so no rescan happens then.
        if (Integer.getInteger("rescan") != null) Device.rescan(Integer.getInteger("rescan"));
        Device.show(a, "main" + (screen == null ? "" : "-" + screen));
    }

    /**
     * Connected network (-Dscreen=connectedDetailFragment -Dspeedtest=true): the speed tab, the
     * start button, "Agree" in the consent dialog, then 3 s of samples from stubs/speedtest_server.py.
     */
    private static void speedTest(MainActivity a) {
        a.findViewById(R.id.tab_speed).performClick();
        a.findViewById(R.id.btn_speed_test).performClick();
        // getLatestDialog returns the most recent dialog shown, which here must be the consent
        // dialog opened by the start button; its positive button is the agreement.
        android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + Device.visibleText(consent.getWindow().getDecorView()));
        ((androidx.appcompat.app.AlertDialog) consent).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(3000);
    }

    /** The options -Dband, -Dsort, -Dchannel and -Drow (see above). */
    private static void wifiScreens(MainActivity a) {
        String band = System.getProperty("band");
        // Band values such as band_5ghz are menu item ids resolved by name and clicked as if
        // chosen from the options menu.
        if (band != null) org.robolectric.Shadows.shadowOf(a).clickMenuItem(a.getResources().getIdentifier(band, "id", a.getPackageName()));
        pick(a, R.id.button_sort, System.getProperty("sort"));
        pick(a, R.id.button_5g_filter, System.getProperty("channel"));
        String row = System.getProperty("row");
        if (row != null) {
            ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(Integer.parseInt(row)).itemView.performClick();
        }
        Device.settle(500);
    }

    private static void pick(MainActivity a, int button, String row) {
        if (row == null) return;
        a.findViewById(button).performClick();
        // The button must open an AlertDialog with a list; the dialog's ListView holds the choices
        // that are printed and clicked.
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        System.out.println("dialog: " + Device.visibleText(items));
        int i = Integer.parseInt(row);
        // The index serves as both position and id, so -Dsort=2 clicks the third entry; getChildAt
        // counts only rows that are laid out, so the index must be visible.
        items.performItemClick(items.getChildAt(i), i, i);
        Device.settle(300);
    }

    /** -Dshare=true: the share menu item; prints the chooser's intent and the PNG it shares. */
    private static void share(MainActivity a) {
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.menu_share);
        Device.settle(500);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // The share action starts a chooser, and the intent actually being shared travels inside
        // it as EXTRA_INTENT.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        System.out.println("started: " + chooser + "\n  sharing: " + send + " " + send.getExtras());
        // Lists the files under filesDir/images, where the shared PNG is looked for; "null" is
        // printed if that folder does not exist.
        System.out.println("PNG: " + java.util.Arrays.toString(new java.io.File(a.getFilesDir(), "images").list()));
    }

    /**
     * Feedback screen: starts stubs/feedback_server.py (the "feedback_url" setting points at it), fills
     * in the form (-Dfeedback.message=.., -Dfeedback.email=.., -Dfeedback.logs=true ticks "include logs") and submits it;
     * -Dfeedback.server=stopped stops the stand-in first (failure status). Prints what the stand-in received.
     */
    private static void feedback(MainActivity a) throws Exception {
        Process server = StandIns.feedback();
        // The server is killed, and its exit awaited, before the form is submitted, so the submit
        // meets a closed port and the screen shows its failure status.
        if ("stopped".equals(System.getProperty("feedback.server"))) server.destroyForcibly().waitFor();
        ((EditText) a.findViewById(R.id.et_feedback_message)).setText(System.getProperty("feedback.message", "Hello from the start"));
        ((EditText) a.findViewById(R.id.et_feedback_email)).setText(System.getProperty("feedback.email", "user@example.org"));
        CheckBox logs = a.findViewById(R.id.cb_feedback_logs);
        logs.setChecked(Boolean.getBoolean("feedback.logs"));
        // jumpDrawablesToCurrentState skips the check-mark animation, so the screenshot shows the
        // final state.
        logs.jumpDrawablesToCurrentState();
        a.findViewById(R.id.btn_feedback_submit).performClick();
        Device.settle(3000);
        // When the server was stopped earlier, isAlive is false and nothing is fetched from it.
        if (server.isAlive()) System.out.println("feedback stand-in received: " + StandIns.feedbackReceived().toString(1));
        server.destroy();
    }
}
