/*
 * Sets up the first-time screen that asks for the fine location permission and moves to the
 * overview screen once the permission is granted and the activity reports location as enabled. The
 * check runs twice: once while the view is created and again on every start. The start check can
 * also show the location warning card. Both paths go through navigateNext, whose destination guard
 * stops a second navigation. The three buttons share one listener class, told apart by the index
 * passed with this fragment.
 */
package info.pelnolor.pro.ui.onboarding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;

import onboarding.ClickListener;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

/**
 * First-time setup screen. Guides the user to grant the fine location permission
 * and moves on once it is granted and the activity reports it usable.
 */
public final class OnboardingFragment extends Fragment {
    public View cardLocationRational;
    public View cardLocationWarning;

    /**
     * Registered as a field initializer, so it happens while the fragment is constructed, which
     * registerForActivityResult requires before the fragment is created; the result goes to the
     * callback built with this fragment.
     */
    public final ActivityResultLauncher<String> requestPermissions =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new L0.PermissionResultCallback(1, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);

        cardLocationRational = view.findViewById(R.id.card_location_rational);
        cardLocationWarning = view.findViewById(R.id.card_location_warning);

        View btnGrantLocation = view.findViewById(R.id.btn_grant_location);
        btnGrantLocation.setOnClickListener(new ClickListener(this, 0));

        MaterialButton btnSkip = view.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new ClickListener(this, 1));

        MaterialButton btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new ClickListener(this, 2));

        // If the permission is already granted and location is on, the screen is skipped during
        // view creation, before the user sees it.
        int result = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED && ((MainActivity) requireActivity()).isLocationEnabled()) {
            navigateNext();
        }

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This runs on every start, so a permission or location change made while the screen was
        // stopped is seen here.
        int state = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (state == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted but location is off, so the warning is shown and the
            // screen stays; nothing here hides the warning again.
            if (!((MainActivity) requireActivity()).isLocationEnabled()) {
                cardLocationWarning.setVisibility(View.VISIBLE);
                return;
            }
            navigateNext();
        }
    }

    public final void navigateNext() {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination current = navController.getCurrentDestination();
        // Both onCreateView and onStart may call this. Navigation happens only while the
        // onboarding screen is the current destination, so it happens once.
        if (current != null && current.getId() == R.id.onboardingFragment) {
            // Navigates with no arguments and no navigation options.
            navController.navigate(R.id.overviewFragment, null, null);
        }
    }
}
