/*
 * Turns a switch toggle on the project detail screen into a coroutine launched in the fragment's
 * lifecycle scope, passing along the new checked state, so the work is cancelled when that
 * lifecycle ends. checkAction 0 runs refreshProject; any other value runs refreshProjectIfReady.
 */
package app.projectlist;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
		  // Every toggle launches a new coroutine without waiting for earlier ones, so quick
		  // toggles can overlap.
		  switch (checkAction) {
		   case 0:
			   BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RefreshProjectCoroutineKt.refreshProject(fragment, isChecked, c));
			   break;
		   default:
		   BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RefreshProjectCoroutineKt.refreshProjectIfReady(fragment, isChecked, c));
		     break;
		   }
	}
	
	}
