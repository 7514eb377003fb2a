/*
 * Tests where MainActivity starts, using the navigation destination as the check. Onboarding is
 * the start screen. Continue asks for fine location while the permission is missing, and opens the
 * overview once it is granted. Skip opens the overview without the permission. A granted
 * permission with location services off keeps onboarding open and shows a warning card.
 */
package info.pelnolor.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private static int current(MainActivity a) {
        return a.navController().getCurrentDestination().getId();
    }

    @Test
    public void startsOnOnboardingAndAsksForLocation() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.id.onboardingFragment, current(a));
        // Without the permission, continue only requests it and stays on onboarding.
        a.findViewById(R.id.btn_continue).performClick();
        assertEquals("android.permission.ACCESS_FINE_LOCATION",
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(R.id.onboardingFragment, current(a));
    }

    @Test
    public void continueWithLocationGrantedOpensOverview() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granted after the activity is built but before the tap, so continue moves on.
        Device.grantLocation();
        a.findViewById(R.id.btn_continue).performClick();
        assertEquals(R.id.overviewFragment, current(a));
    }

    @Test
    public void grantedButLocationOffShowsWarning() {
        // Done by hand rather than with Device.grantLocation, which would also turn location
        // services on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.id.onboardingFragment, current(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_location_warning).getVisibility());
    }

    @Test
    public void skipOpensOverviewWithoutPermission() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Skip needs neither the permission nor location services.
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(R.id.overviewFragment, current(a));
    }
}
