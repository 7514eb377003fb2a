/*
 * Tests NetworkToolsActivity's first-use disclaimer and its menu. The first activity shows the
 * disclaimer, and accepting it means a second activity shows none. That second activity's title
 * then follows the chosen tool, and back returns it to the menu.
 */
package info.pelnolor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import info.pelnolor.pro.networktools.NetworkToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tools activity, its first-use disclaimer and the menu. */
@RunWith(RobolectricTestRunner.class)
public class NetworkToolsTest {
    @Test
    public void disclaimerShowsUntilAcceptedThenMenuOpensToolsAndBackReturns() {
        NetworkToolsActivity first = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // android.R.id.button1 is the dialog's positive button, here the one that accepts.
        disclaimer.findViewById(android.R.id.button1).performClick();
        Device.settle(100);
        assertFalse(disclaimer.isShowing());

        // Clears the remembered dialogs, so the null below proves the second activity opened none,
        // meaning the acceptance was kept.
        ShadowDialog.reset();
        NetworkToolsActivity activity = Robolectric.buildActivity(NetworkToolsActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        TextView title = activity.findViewById(R.id.nt_title);
        assertEquals("Network tools", title.getText().toString());
        activity.findViewById(R.id.btn_dns).performClick();
        Device.settle(100);
        assertEquals("DNS lookup", title.getText().toString());
        // Back returns from a tool to the menu title, and another tool can be opened after it.
        activity.findViewById(R.id.btn_back).performClick();
        Device.settle(100);
        assertEquals("Network tools", title.getText().toString());
        activity.findViewById(R.id.btn_ssl).performClick();
        Device.settle(100);
        assertEquals("SSL/TLS check", title.getText().toString());
    }
}
