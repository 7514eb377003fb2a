/*
 * Shows a signal graph of the networks and starts a ProbeCoroutine on each start. Channels picked
 * on the graph go to a FragmentCallback built with this fragment.
 */
package info.pelnolor.pro.ui.overview;

import app.coroutines.FragmentCallback;
import app.coroutines.ProbeCoroutine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Overview fragment with a signal graph of the networks.
 */
public final class OverviewFragment extends Fragment {
    public SignalGraphView signalGraph;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);

        signalGraph = view.findViewById(R.id.signal_graph);

        // Callback for a channel picked on the graph
        signalGraph.setOnChannelSelected(new FragmentCallback(2, this));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The coroutine runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed. Because onStart runs on every start, a new one is launched each time.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ProbeCoroutine(this, null, 4)
        );
    }

}
