/*
 * Drives the heat-map activity under Robolectric to check the project list, project creation with
 * its restart, and the settings screen. Each test opens the activity, writes or reads rows through
 * the app's DAO or repository with HeatMapSim.block, then runs the main looper with run or waitFor
 * so that background loads reach the views before anything is asserted. Recyclers are measured and
 * laid out by hand through laidOut, because rows exist as child views only after layout. The
 * database singleton is cleared before every test, so each test starts from an empty store.
 */
package info.pelnolor.pro.heatmap;

import static info.pelnolor.pro.heatmap.HeatMapSim.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiSessionEntity;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.classes.AppDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The project list, creating a project, the heat-map settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HeatMapProjectsTest {
    @Before
    public void freshDatabase() {
        // Resetting the static singleton makes the next activity open its database anew instead of
        // keeping one that an earlier test left in the field.
        AppDatabase.instance = null;
    }

    static String text(Activity a) {
        // Collects the visible text of the whole window, so a test can look for a phrase anywhere
        // on screen without knowing which view shows it.
        return Device.visibleText(a.getWindow().getDecorView());
    }

    /** Runs the looper until the app's background work has made the condition true (at most 20 s). */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        // The deadline is wall-clock time, not looper time. Each pass moves the looper 200 ms
        // forward through run, and the condition is only checked after a pass, so at least one
        // pass always runs. On timeout the method just returns, and the caller's next assertion
        // reports the failure.
        long end = System.currentTimeMillis() + 20000;
        do run(200); while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Lays the recycler out so that its rows exist as views. */
    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Width is exactly 1000 px and height at most 2000 px. Only rows that fit in this area get
        // child views, so getChildAt(i) is valid only for the first rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void listShowsStartedProjectsNewestFirstOrTheEmptyText() {
        HeatMapActivity a = open();
        // With the database emptied by freshDatabase, the list starts with its empty text.
        assertTrue(text(a).contains("No projects yet"));
        app.heatmap.HeatMapDao dao = a.db.getSessionDao();
        // The three sessions differ only in the sixth and seventh flags and the times. Going by
        // the assertions below, the row whose sixth flag is false ("Draft") is left out, and a
        // true seventh flag shows "Finished". Newest first puts the untitled row (time 2000) above
        // "Old" (time 1000).
        block((s, c) -> dao.insertSession(new WifiSessionEntity(0, "Old", false, false, true, true, true, 0, 0, 1000, 1000), c));
        block((s, c) -> dao.insertSession(new WifiSessionEntity(0, null, false, false, true, true, false, 0, 0, 2000, 2000), c));
        block((s, c) -> dao.insertSession(new WifiSessionEntity(0, "Draft", false, false, true, false, false, 0, 0, 3000, 3000), c));
        // Switching to settings and back makes the projects tab load again, so it picks up rows
        // that were inserted straight into the DAO after the list was first shown.
        a.findViewById(R.id.tabSettings).performClick();
        run(300);
        a.findViewById(R.id.tabProjects).performClick();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView rv = laidOut(a, R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Project #2", ((TextView) rv.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("In progress", ((TextView) rv.getChildAt(0).findViewById(R.id.item_status)).getText().toString());
        assertEquals("Old", ((TextView) rv.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        assertEquals("Finished", ((TextView) rv.getChildAt(1).findViewById(R.id.item_status)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.textEmpty).getVisibility());
        // Row 1 is "Old"; tapping it must open the project detail destination.
        rv.getChildAt(1).performClick();
        run(300);
        assertEquals(R.id.projectDetailFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void aProjectChangedWhileAwayIsUpdatedInItsRowOnReturn() {
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<HeatMapActivity> c = Robolectric.buildActivity(HeatMapActivity.class);
        // Permission is granted before setup, because setup creates and resumes the activity.
        Device.grantLocation();
        HeatMapActivity a = c.setup().get();
        app.heatmap.HeatMapDao dao = a.db.getSessionDao();
        long id = block((s, k) -> dao.insertSession(new WifiSessionEntity(0, "Old", false, false, true, true, false, 0, 0, 1000, 1000), k));
        // Leaving and returning lets the list load the row that was inserted after setup.
        c.pause().stop().restart().resume();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> events = new java.util.ArrayList<>();
        // Registered only after the first load, so the observer records only what the second
        // return changes.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int p, int n, Object payload) { events.add("changed " + p); }
            @Override public void onItemRangeInserted(int p, int n) { events.add("inserted " + p); }
            @Override public void onItemRangeRemoved(int p, int n) { events.add("removed " + p); }
        });
        // Same id, title and start time; only the seventh flag (now true) and the last time (1000
        // to 2000) change.
        block((s, k) -> dao.updateSession(new WifiSessionEntity(id, "Old", false, false, true, true, true, 0, 0, 1000, 2000), k));
        c.pause().stop().restart().resume();
        waitFor(() -> !events.isEmpty());
        // Exactly one change event at position 0, with no remove or insert, means the existing row
        // is updated in place.
        assertEquals("[changed 0]", events.toString());
        assertEquals("Finished", ((TextView) laidOut(a, R.id.recyclerView).getChildAt(0).findViewById(R.id.item_status)).getText().toString());
    }

    /** Answers the gallery pick that the setup screen started with a small PNG of our own. */
    public static void answerGalleryPick(Activity a) {
        ShadowActivity sa = shadowOf(a);
        // Takes the pending start-for-result that the setup screen recorded; it must be a content
        // pick.
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 400x300 bitmap filled with one colour and compressed to PNG serves as the picked floor
        // plan.
        Bitmap plan = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        plan.eraseColor(0xFFDDDDCC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        plan.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/plan.png");
        // Registering the stream on the shadow resolver means that when the app opens this URI, it
        // reads exactly these PNG bytes.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data, as if the user had chosen the file in the
        // picker.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void createsAProjectThatSurvivesARestart() {
        Device.wifi(0);
        ActivityController<HeatMapActivity> c = Robolectric.buildActivity(HeatMapActivity.class);
        Device.grantLocation();
        HeatMapActivity a = c.setup().get();
        run(300);
        a.findViewById(R.id.fabCreate).performClick();
        run(500);
        ((TextView) a.findViewById(R.id.inputName)).setText("Office");
        a.findViewById(R.id.btnCreateAndStart).performClick();
        answerGalleryPick(a);
        a.findViewById(R.id.btnSetupBack).performClick();
        // The Wi-Fi list fills asynchronously from the simulated scan, so the test waits until all
        // three rows are there.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerWifi)).getAdapter().getItemCount() == 3);
        RecyclerView rv = laidOut(a, R.id.recyclerWifi);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Tapping two rows selects them, and the start button counts the selection.
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals("Start (2)", ((TextView) a.findViewById(R.id.btnStart)).getText().toString());
        a.findViewById(R.id.btnStart).performClick();
        waitFor(() -> a.navController.getCurrentDestination().getId() == R.id.mapFragment);
        assertEquals(R.id.mapFragment, a.navController.getCurrentDestination().getId());

        List<WifiSessionEntity> sessions = block((s, k) -> a.repository.getAllSessions(k));
        assertEquals(1, sessions.size());
        WifiSessionEntity p = sessions.get(0);
        assertEquals("Office", p.title);
        List<WifiChannelEntity> nets = networks(a, p.id);
        assertEquals(2, nets.size());
        // The chosen networks are stored in list order: the first tapped row is ...:01 and the
        // second is ...:03. The first one becomes the project's active network (activeWc).
        assertEquals("aa:bb:cc:00:00:01", nets.get(0).mac);
        assertEquals("Home", nets.get(0).ssid);
        assertEquals("aa:bb:cc:00:00:03", nets.get(1).mac);
        assertEquals(nets.get(0).id, p.activeWc);
        // The picked plan is saved under the files directory with the project id in its name, for
        // example bg/bg-1.png and thumb/th-1.png for id 1.
        assertTrue(new File(a.getFilesDir(), "bg/bg-" + p.id + ".png").exists());
        assertTrue(new File(a.getFilesDir(), "thumb/th-" + p.id + ".png").exists());

        // a new activity opens the same database file again
        c.pause().stop().destroy();
        // Closing the database and clearing the singleton forces activity b to reopen the file.
        // The assertions then check what reached disk, not what stayed in memory.
        a.db.close();
        AppDatabase.instance = null;
        HeatMapActivity b = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) b.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = laidOut(b, R.id.recyclerView);
        View card = list.getChildAt(0);
        assertEquals("Office", ((TextView) card.findViewById(R.id.item_name)).getText().toString());
        // The card's thumbnail must have been loaded as a bitmap from the saved th-<id>.png.
        assertTrue(((android.widget.ImageView) card.findViewById(R.id.item_thumbnail)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void settingsPersistAndOpenHelpAndThrottle() {
        HeatMapActivity a = open();
        a.findViewById(R.id.tabSettings).performClick();
        run(300);
        assertEquals("Wi-Fi heat map v9.07", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(a.findViewById(R.id.tabSettings).isSelected());
        ((SwitchMaterial) a.findViewById(R.id.sw_overflow)).performClick();
        ((Slider) a.findViewById(R.id.slider_crosshair_size)).setValue(8);
        SharedPreferences prefs = a.getSharedPreferences("heatmap_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("overflow_glow", false));
        assertEquals(8, prefs.getInt("crosshair_size", 5));

        a.findViewById(R.id.btn_help).performClick();
        run(300);
        // Going to help and back re-creates the settings fragment, so the checks after this show
        // that it reads the saved values back.
        assertEquals(R.id.nav_help, a.navController.getCurrentDestination().getId());
        a.findViewById(R.id.btn_close_help).performClick();
        run(300);
        assertEquals(R.id.settingsFragment, a.navController.getCurrentDestination().getId());
        assertTrue(((SwitchMaterial) a.findViewById(R.id.sw_overflow)).isChecked());
        assertEquals("8", ((TextView) a.findViewById(R.id.tv_crosshair_val)).getText().toString());

        a.findViewById(R.id.btn_policy).performClick();
        run(300);
        assertEquals(R.id.nav_throttle, a.navController.getCurrentDestination().getId());
        // Closing the throttle screen must start the system's developer-settings activity.
        a.findViewById(R.id.btn_close_throttle).performClick();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }
}
