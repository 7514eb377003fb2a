package info.pelnolor.pro.ui.overview;

import app.coroutines.FragmentCallback;
import app.coroutines.ProbeCoroutine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;

import fragment.BaseFragment;

import info.pelnolor.pro.R;

import r2.C_2;

/**
 * Overview fragment with a signal graph of the networks.
 */
public final class OverviewFragment extends BaseFragment {
    public SignalGraphView signalGraph;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);

        signalGraph = view.findViewById(R.id.signal_graph);

        // Callback for a channel picked on the graph
        signalGraph.setOnChannelSelected(new FragmentCallback(2, this));

        return view;
    }

    @Override
    public final void onStart() {
        called = true;

        // Relaunched on each start against the view lifecycle owner. ListFragment makes the same
        // call with argument 3.
        C_2.o(
                N_2.e(getViewLifecycleOwner()), null, new ProbeCoroutine(this, null, 4),
                3
        );
    }

}
