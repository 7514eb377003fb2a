/*
 * Handles a Boolean permission result for the target object, which is cast to the type that the
 * kind requires.
 */
package L0;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.onboarding.OnboardingFragment;

/**
 * Result callbacks chosen by kind. Kind 1: the onboarding screen's location permission result;
 * once granted it moves on when location is on, or shows the warning card when it is off.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final Object target;

    public PermissionResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // Any other kind does nothing.
        if (kind == 1) {
            OnboardingFragment fragment = (OnboardingFragment) target;
            // A denial changes nothing, so the user stays on the same screen.
            if (!granted) return;
            // The cast throws when the fragment is hosted by anything but MainActivity. Only a
            // grant with location switched off shows the warning.
            if (((MainActivity) fragment.requireActivity()).isLocationEnabled()) {
                fragment.navigateNext();
            } else {
                fragment.cardLocationWarning.setVisibility(View.VISIBLE);
            }
        }
    }
}
