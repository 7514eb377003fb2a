/*
 * Drives HeatMapActivity to the screen named by the screen property and saves that screen through
 * Device.show. The static database field is cleared first. The test then branches: the settings
 * tab and its buttons, a seeded demo run by HeatMapSim, or the create flow. The create flow types
 * a name, answers the gallery pick, goes back and selects the first two scanned networks. For
 * "created" it also starts measuring, tears the activity down and builds a new one to check the
 * project list.
 */
package info.pelnolor.pro;

import static info.pelnolor.pro.heatmap.HeatMapSim.run;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import info.pelnolor.pro.heatmap.HeatMapActivity;
import info.pelnolor.pro.heatmap.HeatMapProjectsTest;
import info.pelnolor.pro.heatmap.HeatMapSim;
import info.pelnolor.pro.heatmap.classes.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of HeatMapActivity under Robolectric (the host): the simulated device hears Wi-Fi
 * networks and has location granted. -Dscreen= list (default), setup (name and floor plan from the
 * gallery), networks (the scanned networks, two picked), created (Start: the project is saved and
 * measuring opens; then the activity starts again on the same database and lists it), settings,
 * help, throttle; measure (a seeded project measured at five places with varying signal), points
 * (its points list), detail (its project detail), export (CSV + floor plan shared), map (the
 * rendered heat-map image, copied to target/heatmap-map-image.png); with -Drotate=true the measured
 * plan is turned once (the rotate button) before the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartHeatMap {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "list");
        // Reset so the activity built next obtains its AppDatabase afresh instead of through a
        // value held over in the static field.
        AppDatabase.instance = null;
        Device.grantLocation();
        Device.wifi(Device.LOCALHOST);
        ActivityController<HeatMapActivity> c = Robolectric.buildActivity(HeatMapActivity.class);
        HeatMapActivity a = c.setup().get();
        run(500);
        if (screen.equals("settings") || screen.equals("help") || screen.equals("throttle")) {
            a.findViewById(R.id.tabSettings).performClick();
            run(300);
            // For help and throttle the settings tab is opened first; help presses btn_help, and
            // throttle presses btn_policy.
            if (!screen.equals("settings")) a.findViewById(screen.equals("help") ? R.id.btn_help : R.id.btn_policy).performClick();
            run(300);
        } else if (Arrays.asList("measure", "points", "detail", "export", "map").contains(screen)) {
            HeatMapSim.demo(a, screen);
        } else if (!screen.equals("list")) {
            a.findViewById(R.id.fabCreate).performClick();
            run(500);
            ((TextView) a.findViewById(R.id.inputName)).setText("Office");
            a.findViewById(R.id.btnCreateAndStart).performClick();
            // Create and Start asks the gallery for a floor plan, and that request is answered
            // here before the setup screen is idled.
            HeatMapProjectsTest.answerGalleryPick(a);
            run(300);
            if (!screen.equals("setup")) {
                a.findViewById(R.id.btnSetupBack).performClick();
                RecyclerView rv = a.findViewById(R.id.recyclerWifi);
                // The scanned networks arrive asynchronously, so the first two rows are tapped
                // only once the list holds at least two children.
                HeatMapProjectsTest.waitFor(() -> rv.getChildCount() >= 2);
                rv.getChildAt(0).performClick();
                rv.getChildAt(1).performClick();
                run(300);
                if (screen.equals("created")) {
                    a.findViewById(R.id.btnStart).performClick();
                    // m is an effectively final copy of a, needed because a is reassigned below
                    // and a lambda cannot capture a variable that changes.
                    HeatMapActivity m = a;
                    HeatMapProjectsTest.waitFor(() -> m.navController.getCurrentDestination().getId() == R.id.mapFragment);
                    run(1000);
                    Device.show(a, "heatmap-created-measure");
                    // The first activity is torn down and its database closed before the static
                    // field is cleared, so the second activity reads the project through a new
                    // database rather than the old instance.
                    c.pause().stop().destroy();
                    a.db.close();
                    AppDatabase.instance = null;
                    HeatMapActivity b = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
                    // A project list with at least one row shows that the project created above
                    // survived the restart.
                    HeatMapProjectsTest.waitFor(() -> ((RecyclerView) b.findViewById(R.id.recyclerView)).getChildCount() > 0);
                    a = b;
                }
            }
        }
        Device.show(a, "heatmap-" + screen);
    }
}
