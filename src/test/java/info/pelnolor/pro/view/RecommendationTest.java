/*
 * Opens the recommendation screen and draws its 2.4 GHz view into a 400 × 600 bitmap, so it
 * computes its scores. channelScores is then read, indexed directly by channel number. Only Cafe,
 * at -60 dBm on channel 6, is counted. Home, the connected network on the same channel, adds
 * nothing.
 */
package info.pelnolor.pro.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel rating counts the neighbours, not the connected network. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {
    @Test
    public void ratingCountsNeighboursButNotTheConnectedNetwork() {
        MainActivity a = Device.open(R.id.recommendationFragment, null);
        RecommendationView graph = a.findViewById(R.id.recommendation_24);
        graph.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        // Only "Cafe" (-60 dBm, channel 6) counts: 40 on its channel, 70% and 30% beside it.
        assertEquals(40, graph.channelScores[6]);
        // Channel 5, next to Cafe's channel, gets 70 % of 40, which is 28.
        assertEquals(28, graph.channelScores[5]);
        // Channel 8, two channels away, gets 30 % of 40, which is 12.
        assertEquals(12, graph.channelScores[8]);
        // Channel 1 is out of Cafe's reach, and Home adds nothing, so the score is 0.
        assertEquals(0, graph.channelScores[1]);
    }
}
