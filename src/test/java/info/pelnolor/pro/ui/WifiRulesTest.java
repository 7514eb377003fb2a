/*
 * Tests the scan model's rules at three levels. First, a full activity on the connected LOCALHOST
 * Wi-Fi: the first of three networks is connected, and each network's interference is the quality
 * of its co-channel neighbour. The scan results are then cut to two and a scan broadcast is sent:
 * the third network stays in the list with level 0 and a 0 history sample. Second,
 * AccessPointFilter.rateChannels and ChannelUtil.frequencyToChannel are called directly with fixed
 * numbers. Third, ExpiredNetworkPredicate is called directly to check where the five-minute
 * boundary lies.
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.list.ExpiredNetworkPredicate;
import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import rating.ChannelInfo;
import wifi.AccessPointFilter;
import wifi.ChannelUtil;
import wifi.WifiBand;
import wifi.WifiNetwork;

/** The scan model's rules: what a scan updates, the 2.4 GHz overlap, channel ratings, last-seen expiry. */
@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {
    @Test
    public void aScanMarksTheConnectionScoresOverlapAndZeroesMissingNetworks() {
        Device.grantLocation();
        Device.wifi(Device.LOCALHOST);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(300);
        List<WifiNetwork> nets = a.getViewModel().networks.getValue();
        assertEquals(3, nets.size());
        assertTrue(nets.get(0).connected);
        assertEquals(0, a.getViewModel().connection.getValue().networkIndex);
        // Interference is the quality of the other network on the channel, not of the network
        // itself: Home gets Cafe's 80 and Cafe gets Home's 100.
        assertEquals(80, nets.get(0).interference); // Cafe (-60 dBm = 80 %) on the same channel
        assertEquals(100, nets.get(1).interference); // Home (-45 dBm = 100 %)
        WifiManager wm = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
        // The sublist is copied into a new ArrayList because subList is only a view of the
        // previous results list.
        Shadows.shadowOf(wm).setScanResults(new ArrayList<>(wm.getScanResults().subList(0, 2)));
        // The SCAN_RESULTS_AVAILABLE_ACTION broadcast is what makes the app read the cut-down
        // results; changing the shadow alone would not be seen.
        a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Device.settle(100);
        nets = a.getViewModel().networks.getValue();
        assertEquals(3, nets.size());
        assertEquals(0, nets.get(2).level); // Lab kept, but missing from this scan
        assertEquals(0, nets.get(2).history[nets.get(2).historyCount - 1]);
    }

    @Test
    public void channelsAreRatedByTheOtherNetworksOverlap() {
        WifiNetwork own = new WifiNetwork("Home", "aa", "", 2437, 0, 0, 0, -45, true, true, false);
        WifiNetwork other = new WifiNetwork("Cafe", "bb", "", 2437, 0, 0, 0, -60, false, true, false);
        List<WifiNetwork> nets = List.of(own, other);
        // "aa" is Home's BSSID, so Home's 100 % is left out. Only Cafe's 80 % lowers channel 6, to
        // 100 - 80 = 20.
        List<ChannelInfo> rated = AccessPointFilter.rateChannels(nets, WifiBand.BAND_2_4GHZ, true, "aa");
        assertEquals(3, rated.size());
        assertEquals(100, rated.get(0).score); // channel 1
        assertEquals(20, rated.get(1).score); // channel 6: Cafe at 80 %
        assertEquals(6, ChannelUtil.frequencyToChannel(2437));
        assertEquals(14, ChannelUtil.frequencyToChannel(2484));
        assertEquals(36, ChannelUtil.frequencyToChannel(5180));
        // 5955 MHz maps to channel 1 of the 6 GHz band, so a channel number alone does not name
        // the band.
        assertEquals(1, ChannelUtil.frequencyToChannel(5955));
    }

    @Test
    public void lastSeenNetworksExpireAfterFiveMinutes() {
        ListFragment lf = new ListFragment();
        // 1_000_000 is the "now" in milliseconds that each entry's last-seen time, the second
        // element of the pair, is compared against.
        ExpiredNetworkPredicate expired = new ExpiredNetworkPredicate(1_000_000L, lf);
        // An entry 300_001 ms old has expired, while one exactly 300_000 ms old is still kept. The
        // cut-off is a strict "older than five minutes".
        assertTrue((Boolean) expired.invoke(new AbstractMap.SimpleEntry<>("b", new Pair<>(null, 1_000_000L - 300_001L))));
        assertFalse((Boolean) expired.invoke(new AbstractMap.SimpleEntry<>("b", new Pair<>(null, 1_000_000L - 300_000L))));
    }
}
