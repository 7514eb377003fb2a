package info.pelnolor.pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of MainActivity under Robolectric (the host): README names the command. With
 * -Dlocation=granted the simulated device has location granted and on; -Dscreen=ID opens the
 * destination of that options-menu entry (e.g. overviewFragment).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMain {
    @Test
    public void start() throws Exception {
        if ("granted".equals(System.getProperty("location"))) Device.grantLocation();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(500);
        String screen = System.getProperty("screen");
        if (screen != null) {
            a.navController().navigate(a.getResources().getIdentifier(screen, "id", a.getPackageName()));
            Device.settle(1500);
        }
        Device.show(a, "main" + (screen == null ? "" : "-" + screen));
    }
}
