package info.pelnolor.pro.ui.detail;

import I1.CoroutineTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import c0.BaseFragment;

import r2.BuildersKt;

public final class DetailFragment extends BaseFragment {
   /**
    * -1 means no index was passed. It is read in onCreateView, so it is set before onViewCreated
    * launches the task.
    */
   public int networkIndex = -1;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(2131492914, container, false);
      Bundle args = this.getArguments();
      this.networkIndex = args != null ? args.getInt("networkIndex", -1) : -1;
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // Uses the view lifecycle scope, so the task is cancelled when the view is destroyed.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), null, new CoroutineTask(this, view, null, 6), 3);
   }
}
