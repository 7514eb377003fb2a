/*
 * Handles clicks on the project setup screen, with kind selecting the action. Kinds 0 and 1 launch
 * the gallery picker or the camera, kinds 2 and 5 flip between the two setup pages, and kinds 3
 * and 4 select all or none of the listed networks. Any other kind starts project creation. The
 * selection actions edit the adapter's selectedBssids, redraw all rows and refresh the count. The
 * create action requires at least one selected BSSID, then disables the start button and launches
 * HeatMapCoroutine in the fragment's lifecycle scope.
 */
package app.heatmap.setup;

import info.pelnolor.pro.R;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutines.HeatMapCoroutine;
import app.heatmap.SettingEntry;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment;

import java.util.Set;

import kotlin.text.StringsKt;

public final class SetupClickHandler implements View.OnClickListener {
    public final int kind;
    public final ProjectSetupFragment fragment;

    public SetupClickHandler(ProjectSetupFragment projectSetupFragment, int index) {
        this.kind = index;
        this.fragment = projectSetupFragment;
    }

    @Override
    public final void onClick(View view) {
        ProjectSetupFragment projectSetupFragment = this.fragment;
        switch (kind) {
            case 0:
                // Only image MIME types are offered; the chosen Uri comes back through the pick
                // launcher's callback.
                projectSetupFragment.pickImageLauncher.launch("image/*");
                return;
            case 1:
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no app can handle the capture intent nothing is launched, and any
                    // exception is swallowed as well.
                    if (intent.resolveActivity(projectSetupFragment.requireContext().getPackageManager()) != null) {
                        projectSetupFragment.takePhotoLauncher.launch(intent);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                projectSetupFragment.viewFlipper.setDisplayedChild(1);
                // An empty list means no scan results have arrived yet, so the status shows the
                // scanning message.
                if (projectSetupFragment.wifiAdapter.networks.size() == 0) {
                    projectSetupFragment.textWifiStatus.setText(projectSetupFragment.getString(R.string.setup_scanning));
                }
                return;
            case 3:
                NetworkListAdapter networkListAdapter = projectSetupFragment.wifiAdapter;
                // Clearing first drops BSSIDs of networks that are no longer listed.
                networkListAdapter.selectedBssids.clear();
                for (Object network : networkListAdapter.networks) {
                    networkListAdapter.selectedBssids.add(((SettingEntry) network).bssid);
                }
                // A full refresh is needed because any row's checkbox may have changed.
                networkListAdapter.notifyDataSetChanged();
                projectSetupFragment.updateSelectionCount();
                return;
            case 4:
                // Clearing the set unchecks every row once the rows are redrawn from it.
                projectSetupFragment.wifiAdapter.selectedBssids.clear();
                projectSetupFragment.wifiAdapter.notifyDataSetChanged();
                projectSetupFragment.updateSelectionCount();
                return;
            case 5:
                projectSetupFragment.viewFlipper.setDisplayedChild(0);
                return;
            default:
                Editable text = projectSetupFragment.editName.getText();
                String trimmed;
                // A null Editable gives an empty name; otherwise surrounding whitespace is
                // trimmed. An empty name is not rejected here.
                String name = (text == null || (trimmed = text.toString()) == null || (trimmed = StringsKt.trim(trimmed).toString()) == null) ? "" : trimmed;
                Set selectedBssids = projectSetupFragment.wifiAdapter.selectedBssids;
                if (selectedBssids.isEmpty()) {
                    projectSetupFragment.textWifiStatus.setText("Please select at least one WiFi network");
                    projectSetupFragment.textWifiStatus.setTextColor(Color.parseColor("#FF9702"));
                    return;
                }
                // The button is disabled before launching, so further taps cannot start another
                // creation while this one runs.
                projectSetupFragment.btnStart.setEnabled(false);
                projectSetupFragment.btnStart.setText("Creating...");
                // The lifecycle scope cancels the coroutine if the fragment's lifecycle is
                // destroyed. The adapter's selection set itself is passed along with the trimmed
                // name.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(projectSetupFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeatMapCoroutine(projectSetupFragment, name, selectedBssids, null));
                return;
        }
    }
}
