/*
 * Hosts the signal history graph and starts a ProbeCoroutine each time the fragment starts. The
 * coroutine is given this fragment, which exposes graphView.
 */
package info.pelnolor.pro.ui.history;

import app.coroutines.ProbeCoroutine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import info.pelnolor.pro.R;

public final class HistoryFragment extends Fragment {
	/**
	 * Assigned in onCreateView, which runs before onStart, so the coroutine launched in onStart
	 * can reach it.
	 */
	public HistoryGraphView graphView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_history, container, false);
		this.graphView = view.findViewById(R.id.history_graph_view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
		// destroyed. A new one is launched on every onStart.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProbeCoroutine(this, null, 2));
	}
}
