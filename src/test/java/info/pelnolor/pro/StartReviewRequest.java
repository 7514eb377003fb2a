/*
 * Builds the review prompt activity directly, with nothing set up first, and hands it to
 * Device.show under the name review-request.
 */
package info.pelnolor.pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of ReviewRequest under Robolectric (the host; nothing in the app opens the prompt, so it
 * is started directly): prints its text and saves target/review-request.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartReviewRequest {
    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the prompt is fully laid out before it is
        // shown.
        Device.show(Robolectric.buildActivity(ReviewRequest.class).setup().get(), "review-request");
    }
}
