/*
 * Setup screen for a new project, with a ViewFlipper for its steps, a name field, a floor-plan
 * image and a list of Wi-Fi networks to select. The constructor registers two activity-result
 * launchers for picking or taking a floor-plan image. onCreateView wires seven buttons to
 * SetupClickHandler by index 0 to 6, points the activity's WifiScanner callback at a
 * UiActionHandler and starts a polling coroutine, which onDestroyView cancels.
 * updateSelectionCount keeps the count label and the start button in step with the adapter's
 * selected BSSIDs.
 */
package info.pelnolor.pro.heatmap.ui.projectsetup;

import app.dispatch.WifiScanner;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.HeatMapActivity;

import lambda.SelectionLambda;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import app.netinfo.UiActionHandler;

import app.heatmap.setup.ImagePickResultHandler;
import app.heatmap.setup.NetworkListAdapter;
import app.heatmap.setup.ProjectSetupPoller;
import app.heatmap.setup.SetupClickHandler;

public final class ProjectSetupFragment extends Fragment {
    public ViewFlipper viewFlipper;
    public TextInputEditText editName;
    public ImageView imageFloorPlan;
    public TextView textWifiStatus;
    public LinearLayout wifiActionBar;
    public TextView textSelectedCount;
    public RecyclerView recyclerWifi;
    public MaterialButton btnStart;
    public Job pollJob;
    public Bitmap floorPlanBitmap;
    public boolean hasFloorPlan;
    /**
     * Built at field initialisation, so the adapter, and its selection callback bound to this
     * fragment, exist before any view does.
     */
    public final NetworkListAdapter wifiAdapter = new NetworkListAdapter(new SelectionLambda(3, this));
    public final ActivityResultLauncher pickImageLauncher;
    public final ActivityResultLauncher takePhotoLauncher;

    /**
     * registerForActivityResult has to be called before the fragment is created; doing it in the
     * constructor meets that, while registering later would throw IllegalStateException.
     */
    public ProjectSetupFragment() {
        super();
        final ActivityResultContracts.GetContent imageResultContract = new ActivityResultContracts.GetContent();
        // GetContent delivers a content Uri, or null if the user cancels; StartActivityForResult
        // delivers an ActivityResult. The handler index 0 or 1 tells the shared handler class
        // which of the two it receives.
        pickImageLauncher = registerForActivityResult(imageResultContract, new ImagePickResultHandler(this, 0));
        final ActivityResultContracts.StartActivityForResult photoResultContract = new ActivityResultContracts.StartActivityForResult();
        takePhotoLauncher = registerForActivityResult(photoResultContract, new ImagePickResultHandler(this, 1));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final android.os.Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_project_setup, container, false);

        this.viewFlipper = layout.findViewById(R.id.flipper);
        this.editName = layout.findViewById(R.id.inputName);
        this.imageFloorPlan = layout.findViewById(R.id.imageFloorPlan);
        // A stock gallery icon fills the image until a floor plan is chosen.
        this.imageFloorPlan.setImageResource(android.R.drawable.ic_menu_gallery);

        layout.findViewById(R.id.btnCreateAndStart).setOnClickListener(new SetupClickHandler(this, 0));
        layout.findViewById(R.id.btnUploadPlan).setOnClickListener(new SetupClickHandler(this, 1));
        layout.findViewById(R.id.btnSetupBack).setOnClickListener(new SetupClickHandler(this, 2));

        this.textWifiStatus = layout.findViewById(R.id.textTitle);
        this.wifiActionBar = layout.findViewById(R.id.layoutSetupActions);
        this.textSelectedCount = layout.findViewById(R.id.textSelectedCount);
        this.recyclerWifi = layout.findViewById(R.id.recyclerWifi);
        this.btnStart = layout.findViewById(R.id.btnStart);

        RecyclerView rvWifi = this.recyclerWifi;
        rvWifi.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvWifi.setAdapter(this.wifiAdapter);

        layout.findViewById(R.id.btnNetworks).setOnClickListener(new SetupClickHandler(this, 3));
        layout.findViewById(R.id.btnChannels).setOnClickListener(new SetupClickHandler(this, 4));
        layout.findViewById(R.id.btnRefresh).setOnClickListener(new SetupClickHandler(this, 5));
        this.btnStart.setOnClickListener(new SetupClickHandler(this, 6));

        MaterialButton btnStartView = this.btnStart;
        // Starts disabled with the same text updateSelectionCount shows for a count of 0, so the
        // first state matches an empty selection.
        btnStartView.setEnabled(false);
        btnStartView.setText("Select networks first");

        // The cast needs the fragment to be hosted in HeatMapActivity and throws
        // ClassCastException otherwise. The scanner's callback is overwritten each time a view is
        // created, so only the newest view gets scan results.
        WifiScanner scanner = ((HeatMapActivity) requireActivity()).getWifiScanManager();
        scanner.callback = new UiActionHandler(this, 21, scanner);
        // The job is kept because the lifecycle scope belongs to the fragment, not its view;
        // without the cancel in onDestroyView the poll would keep running while the fragment sits
        // on the back stack with no view.
        this.pollJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ProjectSetupPoller.INSTANCE.poll(this, scanner, continuation));

        return layout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        final Job job = this.pollJob;
        // A null cause cancels the job with a default CancellationException.
        if (job != null) job.cancel((java.util.concurrent.CancellationException) null);
    }

    /**
     * It touches view fields, so it only works after onCreateView has set them. Example: with 3
     * BSSIDs selected the label reads "3 selected" and the button is enabled with the
     * session_start string followed by " (3)"; with 0 the button is disabled and reads "Select
     * networks first".
     */
    public final void updateSelectionCount() {
        final int count = this.wifiAdapter.selectedBssids.size();
        TextView tvCount = this.textSelectedCount;
        tvCount.setText(count + " selected");
        MaterialButton btnStartView = this.btnStart;
        btnStartView.setEnabled(count > 0);
        btnStartView.setText(count == 0 ? "Select networks first" : getString(R.string.session_start) + " (" + count + ")");
    }
}
