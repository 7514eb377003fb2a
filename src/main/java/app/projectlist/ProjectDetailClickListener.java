/*
 * Handles taps on the project detail screen's buttons, with action choosing the behavior: 0
 * navigates up, 1 opens the map fragment in measure mode for this session, 2 and 3 launch
 * shareExport with 0 or 1 as its second argument, and any other value asks before deleting.
 * Coroutine work runs in the fragment's lifecycle scope, so it stops when that lifecycle ends.
 */
package app.projectlist;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProjectDetailClickListener implements View.OnClickListener{
	
	public final int action ;
	
	public final ProjectDetailFragment fragment;
	
	public ProjectDetailClickListener(ProjectDetailFragment fragment , int action) {
		super();
		this.action = action;
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(View view) {
        switch (action) {
        case 0:
        	NavHostFragment.findNavController(fragment).navigateUp();
            break;
        case 1:
        	Bundle args = new Bundle();
        	// The map fragment receives the fragment's current session id together with
        	// measureMode set to true.
        	args.putLong("sessionId", fragment.sessionId);
        	args.putBoolean("measureMode", true);
        	NavHostFragment.findNavController(fragment).navigate(R.id.mapFragment, args, null);
            break;
        case 2:
        	// Each tap launches a separate coroutine; nothing here blocks repeated taps.
        	BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> ShareExportCoroutineKt.shareExport(fragment, 0, c));
            break;
        case 3:
        	BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> ShareExportCoroutineKt.shareExport(fragment, 1, c));
            break;
        default:
        	// Ask for confirmation before deleting the project
        	MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.LiquidAlertDialog);
            builder.setTitle(R.string.delete_project_title);
            builder.setMessage(R.string.delete_project_confirm);
            // Confirming deletes the points, the session and its files, then returns to the list.
            builder.setPositiveButton(R.string.delete_btn, (dialog, which) -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> LoadProjectCoroutineKt.deleteProject(fragment, c)));
            // A null listener on the cancel button just dismisses the dialog, deleting nothing.
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        	break;
        }
	}
   
}
