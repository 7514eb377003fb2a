/*
 * Clicks the share menu item on a visible MainActivity and follows the result. The next started
 * activity must be a chooser that wraps a send intent of type image/png. The name in its stream
 * URI must point to a non-empty file under files/images whose name starts with export-pelnolor-.
 * Native graphics mode is on, so the window is really drawn into the PNG.
 */
package info.pelnolor.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The share menu item saves the window as a PNG and opens the share chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Test
    public void shareSavesAPngAndOpensTheChooser() {
        // visible() attaches and lays out the window, so there is a sized view to render when
        // share is clicked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Device.settle(300);
        shadowOf(a).clickMenuItem(R.id.menu_share);
        Device.settle(300);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent sits inside the chooser as EXTRA_INTENT, and its stream URI sits
        // in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the last path segment of the URI is used, so the test expects the file to sit
        // directly in the images folder of getFilesDir().
        File png = new File(new File(a.getFilesDir(), "images"), uri.getLastPathSegment());
        // File.length() returns 0 for a file that does not exist, so this one check covers both
        // existence and content.
        assertTrue(png.getName().startsWith("export-pelnolor-") && png.length() > 0);
    }
}
