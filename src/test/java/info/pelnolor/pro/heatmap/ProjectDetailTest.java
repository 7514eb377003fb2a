/*
 * Checks the project detail screen: toggling its completed switch, exporting the active network as
 * a CSV with the plan and sharing both, and deleting a project with its points and files. Each
 * test seeds a project through HeatMapSim, adds points with the app's own insert, opens the detail
 * with openScreen and then reads the stored session back through the repository.
 */
package info.pelnolor.pro.heatmap;

import static info.pelnolor.pro.heatmap.HeatMapSim.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.heatmap.WifiSessionEntity;

import info.pelnolor.pro.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The project detail screen (completed switch, export and share, delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ProjectDetailTest {
    private static WifiSessionEntity session(HeatMapActivity a, long id) {
        // Reads one session through the repository; this is null once the project is deleted.
        return block((s, c) -> a.repository.getSession(id, c));
    }

    @Test
    public void completedSwitchAndExportOfTheActiveNetwork() throws Exception {
        HeatMapActivity a = open();
        long id = seedProject(a);
        long wc = networks(a, id).get(0).id;
        long other = networks(a, id).get(1).id;
        // Two points go on the active network and one on the other; the export must hold only the
        // active network's two.
        addPoint(a, id, wc, -48, 120f, 200f);
        addPoint(a, id, wc, -66, 640.5f, 410f);
        addPoint(a, id, other, -80, 120f, 200f);
        openScreen(a, R.id.projectDetailFragment, id, false);
        // The name is filled in after an asynchronous load, so the test waits for it before going
        // on.
        HeatMapProjectsTest.waitFor(() -> ((TextView) a.findViewById(R.id.textName)).length() > 0);
        assertEquals("Office", ((TextView) a.findViewById(R.id.textName)).getText().toString());

        // Each click flips the stored finished flag, first to true and then back to false.
        a.findViewById(R.id.switchCompleted).performClick();
        run(800);
        assertTrue(session(a, id).finished);
        a.findViewById(R.id.switchCompleted).performClick();
        run(800);
        assertFalse(session(a, id).finished);

        a.findViewById(R.id.btnExport).performClick();
        run(1500);
        // The export starts a chooser that wraps a send intent with two streams: the background
        // PNG first, then the CSV.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertTrue(files.get(0).toString().endsWith("bg-" + id + ".png"));
        // The CSV name comes from the MAC with colons turned into dashes, followed by the SSID:
        // aa:bb:cc:dd:ee:01 becomes aa-bb-cc-dd-ee-01.
        File csv = new File(a.getFilesDir(), "tables/export-wifilist-aa-bb-cc-dd-ee-01-OfficeNet.csv");
        assertTrue(files.get(1).toString().endsWith(csv.getName()));
        // Semicolon-separated with a header row, one line per point in insert order, and floats in
        // Java's form (120f prints as 120.0). The -80 point on the other network is absent.
        assertEquals("quality;x;y\n-48;120.0;200.0\n-66;640.5;410.0\n", new String(Files.readAllBytes(csv.toPath())));
    }

    @Test
    public void deleteRemovesProjectPointsAndFiles() throws Exception {
        HeatMapActivity a = open();
        long id = seedProject(a);
        long wc = networks(a, id).get(0).id;
        addPoint(a, id, wc, -50, 100f, 100f);
        openScreen(a, R.id.projectDetailFragment, id, false);
        a.findViewById(R.id.btnDelete).performClick();
        run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        assertNull(session(a, id));
        assertTrue(points(a, wc).isEmpty());
        assertFalse(new File(a.getFilesDir(), "bg/bg-" + id + ".png").exists());
        assertEquals(R.id.projectListFragment, a.navController.getCurrentDestination().getId());
    }
}
