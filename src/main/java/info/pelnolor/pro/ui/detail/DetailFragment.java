/*
 * Stores the "networkIndex" argument when the view is inflated, using -1 when there are no
 * arguments or no such key. It then starts a CoroutineTask with the fragment and root view
 * (selector 6) on the view lifecycle scope. onCreateView runs before onViewCreated, so
 * networkIndex is already set when the task is created.
 */
package info.pelnolor.pro.ui.detail;

import info.pelnolor.pro.R;
import app.coroutines.CoroutineTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DetailFragment extends Fragment {
   public int networkIndex = -1;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_detail, container, false);
      Bundle args = this.getArguments();
      this.networkIndex = args != null ? args.getInt("networkIndex", -1) : -1;
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(this, view, null, 6));
   }
}
