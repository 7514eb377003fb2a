package info.pelnolor.pro.ui.onboarding;

import a.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c0.t_2;

import fragment.BaseFragment;
import fragment.PermissionContract;

import com.google.android.material.button.MaterialButton;

import navigation.ByteRange;

import i0.A_2;
import i0.w_2;

import onboarding.ClickListener;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

/**
 * First-time setup screen. Guides the user to grant the fine location permission
 * and moves on once it is granted and the activity reports it usable.
 */
public final class OnboardingFragment extends BaseFragment {
    public View cardLocationRational;
    public View cardLocationWarning;

    /**
     * Registered in a field initializer so registration happens before the fragment reaches
     * STARTED, as registerForActivityResult requires.
     */
    public final t_2 requestPermissions =
            registerForActivityResult(new L0.a_2(1, this), new PermissionContract(3));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);

        cardLocationRational = view.findViewById(R.id.card_location_rational);
        cardLocationWarning = view.findViewById(R.id.card_location_warning);

        View btnGrantLocation = view.findViewById(R.id.btn_grant_location);
        btnGrantLocation.setOnClickListener(new ClickListener(this, 0));

        MaterialButton btnSkip = view.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new ClickListener(this, 1));

        MaterialButton btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new ClickListener(this, 2));

        // Skips onboarding straight away when the result is 0 and location is enabled.
        int result = a_2.j(requireContext(), "android.permission.ACCESS_FINE_LOCATION");
        if (result == 0 && ((MainActivity) requireActivity()).isLocationEnabled()) {
            navigateNext();
        }

        return view;
    }

    @Override
    public final void onStart() {
        called = true;
        // Rechecked on every start so returning from settings or the permission dialog moves on.
        // With result 0 but location off, the warning card is shown and the screen stays.
        int state = a_2.j(requireContext(), "android.permission.ACCESS_FINE_LOCATION");
        if (state == 0) {
            if (!((MainActivity) requireActivity()).isLocationEnabled()) {
                cardLocationWarning.setVisibility(0);
                return;
            }
            navigateNext();
        }
    }

    public final void navigateNext() {
        A_2 navController = ByteRange.findNavController(this);
        w_2 current = navController.g();
        // Both onCreateView and onStart may call this. Navigation happens only while g() is
        // non-null and its i equals R.id.nav_graph.
        if (current != null && current.i == R.id.nav_graph) {
            navController.k(R.id.overviewFragment, null, null);
        }
    }
}
