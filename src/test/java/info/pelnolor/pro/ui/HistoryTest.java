/*
 * Opens the history screen through Device.open and reads the list of networks that the history
 * graph holds. Both items must be below 2500 MHz, which is the 2.4 GHz band. Device.rescan(-70)
 * must then give the graph a new list object. The newest history sample of its first network must
 * equal AccessPointFilter.toQualityPercent(-70).
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;
import info.pelnolor.pro.ui.history.HistoryGraphView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wifi.AccessPointFilter;
import wifi.WifiNetwork;

/** The signal history of the networks on the selected band. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void historyShowsTheNetworksOfTheSelectedBand() {
        MainActivity a = Device.open(R.id.historyFragment, null);
        HistoryGraphView graph = a.findViewById(R.id.history_graph_view);
        // The field is read as List<?> and each element is cast to WifiNetwork below, so only the
        // per-item checks depend on the element type.
        List<?> items = (List<?>) graph.items;
        assertEquals(2, items.size());
        for (Object n : items) assertTrue(((WifiNetwork) n).frequency < 2500);
        Device.rescan(-70); // a scan that only changes levels reaches the graph
        // assertNotSame compares references, so the graph must be handed a new list after the
        // scan; updating the old list in place would fail here.
        assertNotSame(items, graph.items);
        WifiNetwork home = (WifiNetwork) ((List<?>) graph.items).get(0);
        // history[historyCount - 1] is the most recent sample. It must hold the quality percent of
        // the new -70 dBm level, not the raw dBm value.
        assertEquals(AccessPointFilter.toQualityPercent(-70), home.history[home.historyCount - 1]);
    }
}
