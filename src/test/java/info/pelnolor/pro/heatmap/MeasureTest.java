/*
 * Checks the measuring screen. Taps on the canvas record one point per heard network; the view
 * then builds its heat-map items and a triangulation; and undo, deleting from the points list,
 * rotate and finish each change the stored points and files. A second test gives the view data
 * directly and checks how signal levels map to values and colours. Both tests use HeatMapSim to
 * seed the project and simulate taps and scans.
 */
package info.pelnolor.pro.heatmap;

import static info.pelnolor.pro.heatmap.HeatMapSim.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.heatmap.HeatMapItemList;
import app.heatmap.HeatMapPositionValue;
import app.heatmap.WifiChannelItemEntity;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.view.RunHandView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Measuring on the floor plan (taps, scans, heat map), undo, points-list delete, finish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MeasureTest {
    @Test
    public void tapsRecordPointsAndDrawTriangles() throws Exception {
        HeatMapActivity a = open();
        long id = seedProject(a);
        openScreen(a, R.id.mapFragment, id, true);
        long wc = networks(a, id).get(0).id;
        float[][] at = {{140, 830}, {950, 800}, {560, 1140}, {170, 1440}, {980, 1420}};
        int[] level = {-45, -52, -60, -68, -80};
        // Each tap hears OfficeNet at level[i] and GuestNet at -70, so both networks get five
        // points, while the view shows only the active first one.
        for (int i = 0; i < at.length; i++) measureAt(a, at[i][0], at[i][1], level[i], -70);
        List<WifiChannelItemEntity> pts = points(a, wc);
        assertEquals(5, pts.size());
        assertEquals(-45, pts.get(0).quality);
        assertEquals(5, points(a, networks(a, id).get(1).id).size());
        RunHandView map = a.findViewById(R.id.canvasView);
        assertEquals(5, map.getMHeatMapItem().items.size());
        assertFalse(map.getDelaunayTriangulator().triangles.isEmpty());

        // undo takes back the last place (for every network)
        a.findViewById(R.id.btnUndo).performClick();
        run(800);
        // Undo removes the place for every network; only the active network is checked here.
        assertEquals(4, points(a, wc).size());
        assertEquals(4, map.getMHeatMapItem().items.size());

        // points list: tap the first row, confirm: that place goes
        a.findViewById(R.id.btnPointsList).performClick();
        run(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.pointsRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        // Row 0 is the -45 point, which the loop below confirms is gone.
        list.getChildAt(0).performClick();
        run(300);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        List<WifiChannelItemEntity> left = points(a, wc);
        assertEquals(3, left.size());
        for (WifiChannelItemEntity p : left) assertNotEquals(-45, p.quality);

        // rotate turns the 800x600 plan to 600x800 and the points with it; the map is reloaded
        WifiChannelItemEntity before = left.get(0);
        a.findViewById(R.id.btnRotate).performClick();
        run(1000);
        WifiChannelItemEntity after = points(a, wc).get(0);
        assertEquals(600, map.overlayBitmap.getWidth());
        // Rotation example: a point at (120, 200) on the 800x600 plan moves to (600 - 200, 120) =
        // (400, 120). The new x is the old y measured from the bottom edge, and the new y is the
        // old x.
        assertEquals(600 - before.posY, after.posX, 0.01f);
        assertEquals(before.posX, after.posY, 0.01f);
        // The view's items are reloaded with the rotated coordinates.
        assertTrue(map.getMHeatMapItem().items.contains(new HeatMapPositionValue(after.posX, after.posY, after.quality)));

        // finish writes the heat-map image (the project's thumbnail) and leaves the screen
        a.findViewById(R.id.btnFinish).performClick();
        run(1000);
        assertTrue(new File(a.getFilesDir(), "thumb/th-" + id + ".png").length() > 0);
        assertEquals(R.id.projectListFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void qualityColoursRunFromRedToGreen() {
        HeatMapActivity a = open();
        // Built directly with null attributes and not attached to the window, so only its data
        // methods are exercised.
        RunHandView v = new RunHandView(a, null);
        HeatMapItemList data = new HeatMapItemList();
        data.items.add(new HeatMapPositionValue(0, 0, -45));
        data.items.add(new HeatMapPositionValue(100, 0, -60));
        data.items.add(new HeatMapPositionValue(0, 100, -75));
        data.items.add(new HeatMapPositionValue(100, 100, -30));
        v.updateData(data);
        // The expected values fit a clamped linear scale from -75 dBm (0) to -45 dBm (100). -60 is
        // halfway, so 50; -30 lies above the top, so it stays 100. (5, 5) is not a data point, so
        // it reads 0.
        assertEquals(100, v.valueAt(0, 0));
        assertEquals(50, v.valueAt(100, 0));
        assertEquals(0, v.valueAt(0, 100));
        assertEquals(100, v.valueAt(100, 100));
        assertEquals(0, v.valueAt(5, 5));
        int red = v.getPaintColors().get(0).getColor();
        int mid = v.getPaintColors().get(50).getColor();
        int green = v.getPaintColors().get(100).getColor();
        // Only the RGB bits are compared; alpha is masked out.
        assertEquals(Color.RED & 0xFFFFFF, red & 0xFFFFFF);
        assertEquals(Color.GREEN & 0xFFFFFF, green & 0xFFFFFF);
        // The midpoint colour has both red and green high, between the two ends.
        assertTrue(Color.red(mid) > 200 && Color.green(mid) > 200);
        // Four corner points split into two triangles.
        assertEquals(2, v.getDelaunayTriangulator().triangles.size());
    }
}
