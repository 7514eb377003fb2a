package app.projectlist;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment;

import coroutines.CoroutineLauncher;

public final class ProjectDetailCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	public final ProjectDetailFragment fragment;
	
	public final int checkAction;
	
	  public ProjectDetailCheckListener(ProjectDetailFragment fragment , int checkAction) {
	        super();
	        this.fragment = fragment;
	        this.checkAction = checkAction;
	    }

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		  // Action 0 uses refresh variant 0, and any other value uses variant 1. Both pass the new
		  // checked state. The listener also fires when setChecked changes the state from code.
		  switch (checkAction) {
		   case 0:
			   CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, new RefreshProjectCoroutine(0, null, fragment, isChecked), 3);
			   break;
		   default:
		   CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, new RefreshProjectCoroutine(1, null, fragment, isChecked), 3);
		     break;
		   }
	}
	
	}
