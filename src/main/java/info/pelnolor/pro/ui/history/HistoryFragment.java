package info.pelnolor.pro.ui.history;

import app.coroutines.ProbeCoroutine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;

import fragment.BaseFragment;

import internal.Intrinsics;

import async.BuildersKt;

import info.pelnolor.pro.R;

public final class HistoryFragment extends BaseFragment {
	public HistoryGraphView graphView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View inflate = inflater.inflate(R.layout.fragment_history, container, false);
		// Stored without a check, so graphView is null if the layout lacks history_graph_view.
		this.graphView = (HistoryGraphView) inflate.findViewById(R.id.history_graph_view);
		return inflate;
	}

	@Override
	public void onStart() {
		this.called = true;
		// A new ProbeCoroutine for this fragment is launched on every start. The scope comes from
		// the view lifecycle owner, so a view must already exist.
		BuildersKt.launch(N_2.e(getViewLifecycleOwner()), null, new ProbeCoroutine(this, null, 2), 3);
	}
}
