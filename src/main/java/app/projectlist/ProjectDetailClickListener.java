package app.projectlist;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment;

import coroutines.CoroutineLauncher;

import navigation.FragmentNavigation;

import dialogs.DialogBuilder;

import alert.DialogParams;

import dialogactions.DialogClickHandler;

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
        // Action 0 goes back and 1 opens the map in measure mode. 2 and 3 start the share/export
        // coroutine with variant 0 or 1. Any other value asks for delete confirmation.
        switch (action) {
        case 0:
        	FragmentNavigation.findNavController(fragment).navigateUp();
            break;
        case 1:
        	Bundle args = new Bundle();
        	args.putLong("sessionId", fragment.sessionId);
        	// The map screen reads both arguments under these exact keys.
        	args.putBoolean("measureMode", true);
        	FragmentNavigation.findNavController(fragment).navigate(R.id.mapFragment, args, null);
            break;
        case 2:
        	// This runs in the fragment's lifecycle scope and is cancelled when that lifecycle is
        	// destroyed.
        	CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, new ShareExportCoroutine(0, null, fragment), 3);
            break;
        case 3:
        	CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, new ShareExportCoroutine(1, null, fragment), 3);
            break;
        default:
        	// Ask for confirmation before deleting the project
        	DialogBuilder builder = new DialogBuilder(fragment.requireContext(), R.style.LiquidAlertDialog);
        	DialogParams params = (DialogParams)builder.params;
            params.title = params.context.getText(R.string.delete_project_title);
            params.message = params.context.getText(R.string.delete_project_confirm);
            params.positiveText = params.context.getText(R.string.delete_btn);
            params.positiveListener = new DialogClickHandler(3, fragment);
            params.negativeText = params.context.getText(R.string.cancel);
            params.negativeListener = null;
            builder.show();
        	break;
        }
	}
   
}
