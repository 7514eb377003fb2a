/*
 * Exercises the review prompt's two buttons under Robolectric: the first must start a view intent
 * for the app's store page, and the second must finish the activity.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewRequestTest {
    @Test
    public void rateNowOpensTheStorePage() {
        ReviewRequest prompt = Robolectric.buildActivity(ReviewRequest.class).setup().get();
        prompt.findViewById(R.id.review_request_btn_1).performClick();
        // getNextStartedActivity returns the intent the click recorded rather than launching
        // anything; if the click started nothing it returns null, and the next line then fails
        // with a NullPointerException.
        Intent intent = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=info.pelnolor.pro", intent.getDataString());
    }

    @Test
    public void noThanksClosesThePrompt() {
        ReviewRequest prompt = Robolectric.buildActivity(ReviewRequest.class).setup().get();
        prompt.findViewById(R.id.review_request_btn_2).performClick();
        assertTrue(prompt.isFinishing());
    }
}
