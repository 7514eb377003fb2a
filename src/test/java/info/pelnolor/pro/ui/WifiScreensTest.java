/*
 * UI tests for the overview graph, the network list and the detail screen, each opened through
 * Device.open on the same three networks: Home, Cafe and Lab. The overview test draws the graph
 * into a bitmap and counts pixels in Home's colour. It then taps the grid line of channel 6 and
 * expects the list to show only the networks on that channel. A second overview test puts two
 * networks on neighbouring channels and checks which channel a tap reports. The list test drives
 * the sort and filter dialogs through pick(), does a rescan, checks the last-seen row and opens a
 * detail. The last test opens the detail with an index argument.
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.ui.overview.SignalGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The overview graph, the network list and the network detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiScreensTest {
    /**
     * The visible text of the list is a single string, so the tests check row order with
     * "(?s).*A.*B.*" regexes.
     */
    private static String rows(MainActivity a) {
        return Device.visibleText(a.findViewById(R.id.list));
    }

    /**
     * The latest dialog must be an androidx AlertDialog. The row number is passed as the child
     * index, the position and the id, so it must be a row that is currently laid out.
     */
    private static void pick(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = ((androidx.appcompat.app.AlertDialog) d).getListView();
        lv.performItemClick(lv.getChildAt(row), row, row);
        Device.settle(100);
    }

    @Test
    public void overviewDrawsTheBandAndATapOpensTheListOfThatChannel() {
        MainActivity a = Device.open(R.id.overviewFragment, null);
        SignalGraphView graph = a.findViewById(R.id.signal_graph);
        Bitmap b = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(b));
        // The alpha byte is masked off on both sides, so only RGB is compared. Only every second
        // pixel in x and y is sampled, a quarter of the image, and at least 21 hits are needed.
        int home = graph.networks.get(0).color & 0xFFFFFF, found = 0;
        for (int x = 0; x < b.getWidth(); x += 2) {
            for (int y = 0; y < b.getHeight(); y += 2) if ((b.getPixel(x, y) & 0xFFFFFF) == home) found++;
        }
        assertTrue("Home's curve is drawn", found > 20);
        tapChannel(graph, 6);
        Device.settle(300);
        assertEquals(R.id.listFragment, a.navController().getCurrentDestination().getId());
        String rows = rows(a);
        // Lab is on channel 36, as the detail below shows, so a list for channel 6 must leave it
        // out.
        assertTrue(rows, rows.contains("Home") && rows.contains("Cafe") && !rows.contains("Lab"));
    }

    /** Taps the drawn grid line of a 2.4 GHz channel: the grid spans channels 1..13 over graphLeft..graphRight. */
    private static void tapChannel(SignalGraphView graph, int channel) {
        // Channel 1 falls on graphLeft and channel 13 on graphRight. For example, with graphLeft
        // 100 and graphRight 700, channel 6 gives 100 + 600 × 5/12 = 350 and channel 10 gives 550.
        float x = graph.graphLeft + (graph.graphRight - graph.graphLeft) * (channel - 1) / 12f;
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at the same point, at mid-height, so the gesture reads as a
        // tap and not as a drag.
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, graph.getHeight() / 2f, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, graph.getHeight() / 2f, 0));
    }

    @Test
    public void tapOnAChannelOfTheUpperBandPicksThatChannelNotItsNeighbour() {
        MainActivity a = Device.open(R.id.overviewFragment, null);
        SignalGraphView graph = a.findViewById(R.id.signal_graph);
        // 2457 and 2462 MHz are channels 10 and 11. Their curves lie next to each other, so a tap
        // on 10 could land on 11.
        graph.networks = java.util.Arrays.asList(new wifi.WifiNetwork("Ten", "aa:bb:cc:00:00:10", "[ESS]", 2457, 0, 0, 0, -50, false, true, false),
                new wifi.WifiNetwork("Eleven", "aa:bb:cc:00:00:11", "[ESS]", 2462, 0, 0, 0, -50, false, true, false));
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] picked = {0};
        // The listener is a Kotlin function that must return Unit. The one-element array lets the
        // lambda store the channel it is given.
        graph.onChannelSelected = ch -> { picked[0] = (Integer) ch; return kotlin.Unit.INSTANCE; };
        tapChannel(graph, 10);
        // picked starts at 0, so this check also fails if no channel is reported at all.
        assertEquals(10, picked[0]);
    }

    @Test
    public void listSortsFiltersAndOpensADetail() {
        MainActivity a = Device.open(R.id.listFragment, null);
        assertTrue(rows(a), rows(a).matches("(?s).*Home.*Cafe.*Lab.*"));
        a.findViewById(R.id.button_sort).performClick();
        pick(2); // name
        assertTrue(rows(a), rows(a).matches("(?s).*Home.*Cafe.*Lab.*")); // the connected one stays first
        a.findViewById(R.id.button_sort).performClick();
        pick(1); // signal
        assertTrue(rows(a), rows(a).matches("(?s).*Home.*Lab.*Cafe.*"));
        Device.rescan(-70); // the next scan: Home weaker, Cafe gone to the last-seen part
        RecyclerView list = a.findViewById(R.id.list);
        // After the rescan Home still comes first, now showing -70 dBm. Lab follows, and Cafe
        // moves below it into the last-seen part.
        assertTrue(rows(a), rows(a).matches("(?s).*Home.*-70 dBm.*Lab.*Cafe.*"));
        // Adapter position 2 is Cafe, the last-seen row. It must be drawn with a grey colour
        // swatch and 0 % strength.
        app.list.NetworkViewHolder cafe = (app.list.NetworkViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(android.graphics.Color.GRAY, ((android.graphics.drawable.ColorDrawable) cafe.colorView.getBackground()).getColor());
        assertEquals("0%", cafe.strengthText.getText().toString());
        a.findViewById(R.id.button_5g_filter).performClick();
        pick(2); // all, 6, 36
        assertFalse(rows(a), rows(a).contains("Cafe"));
        // After the filter, the first row opens the detail, and that detail must show Lab on
        // channel 36.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.settle(300);
        assertTrue(Device.visibleText(a.findViewById(R.id.tv_net_ssid)).contains("Lab"));
        assertTrue(Device.visibleText(a.findViewById(R.id.tv_net_channel)).contains("36"));
    }

    @Test
    public void detailShowsTheNetworkAtItsIndex() {
        Bundle args = new Bundle();
        // The detail screen reads the "networkIndex" argument. Index 1 is Cafe, the second network
        // in Home, Cafe, Lab order.
        args.putInt("networkIndex", 1);
        MainActivity a = Device.open(R.id.detailFragment, args);
        // The text is read from the root view, so every field of the detail screen is searched,
        // not only the SSID line.
        String text = Device.visibleText(a.findViewById(R.id.tv_net_ssid).getRootView());
        assertTrue(text, text.contains("Cafe") && text.contains("aa:bb:cc:00:00:02") && text.contains("-60 dBm")
                && text.contains("Open"));
    }
}
