package info.pelnolor.pro.ui.list;

import app.coroutines.FragmentCallback;
import app.coroutines.ProbeCoroutine;

import app.list.ExpiredNetworkPredicate;
import app.list.MenuClickListener;
import app.list.NetworkAdapter;
import app.list.SortOrder;

import sorting.SortComparator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import wifi.WifiNetwork;

/**
 * Network list fragment.
 * Networks that drop out of the live scan stay listed after the live ones until they expire.
 */
public final class ListFragment extends Fragment {
    /**
     * Held in milliseconds, the same unit as the System.currentTimeMillis() timestamps stored with
     * last-seen networks.
     */
    public final long EXPIRED_TIMEOUT = 300_000L; // 5 minutes

    public NetworkAdapter adapter;
    public RecyclerView recycler;
    public TextView textNothing;
    public MaterialButton btnChannelFilter;

    public SortOrder sortOrder = SortOrder.TIME;
    /**
     * Any value of 0 or more keeps only networks whose channel() equals it, for both live and
     * last-seen networks.
     */
    public int channelFilter = -1; // -1 = no channel filter

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        recycler = view.findViewById(R.id.list);
        textNothing = view.findViewById(R.id.text_nothing_to_display);

        adapter = new NetworkAdapter(new FragmentCallback(1, this));
        // Requires the fragment to be attached
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.setAdapter(adapter);

        // Channel filter passed in the arguments, consumed once
        Bundle args = getArguments();
        // Removing the key means a later onCreateView with the same arguments starts unfiltered
        // (-1) instead of reapplying the filter.
        channelFilter = args != null ? args.getInt("filterChannel", -1) : -1;
        if (args != null) {
            args.remove("filterChannel");
        }

        MaterialButton btnSort = view.findViewById(R.id.button_sort);
        btnSort.setOnClickListener(new MenuClickListener(this, 0));

        btnChannelFilter = view.findViewById(R.id.button_5g_filter);
        btnChannelFilter.setOnClickListener(new MenuClickListener(this, 1));

        // Must run after btnChannelFilter is assigned above.
        updateFilterLabel();

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ProbeCoroutine(this, null, 3)
        );
    }

    /**
     * Result order is connected live networks, then other live networks, then last-seen networks.
     * It also updates the activity's staleNetworks and previousBssids, so each call depends on the
     * set left by the previous call.
     */
    public final ArrayList filterNetworks(List networks) {
        Set connectedBSSIDs = ((MainActivity) requireActivity()).getFilterKeys();
        long now = System.currentTimeMillis();

        // Live networks whose key is in the activity's set, with a non-zero level, on the filtered channel
        ArrayList<WifiNetwork> filtered = new ArrayList<>();
        for (Object item : networks) {
            WifiNetwork network = (WifiNetwork) item;
            if (!connectedBSSIDs.contains(network.filterKey())) {
                continue;
            }
            // A level of exactly 0 drops the network from the live list even when its key matches.
            if (network.level == 0) {
                continue;
            }
            if (channelFilter >= 0 && network.getChannel() != channelFilter) {
                continue;
            }
            filtered.add(network);
        }

        // BSSIDs of the live networks
        ArrayList<String> liveBSSIDs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (WifiNetwork network : filtered) {
            liveBSSIDs.add(network.bssid);
        }
        Set<String> liveBSSIDSet = CollectionsKt.toSet(liveBSSIDs);

        // Networks live on the previous pass but gone now are remembered with the current time
        Set<String> previouslyConnected = ((MainActivity) requireActivity()).previousBssids;
        for (String bssid : previouslyConnected) {
            // A BSSID already in staleNetworks keeps its first timestamp, so its age counts from
            // when it first dropped out.
            if (liveBSSIDSet.contains(bssid)) continue;
            if (((MainActivity) requireActivity()).staleNetworks.containsKey(bssid)) continue;
            // Last known state of this network in the full scan list
            WifiNetwork lastSeen = null;
            for (Object item : networks) {
                WifiNetwork network = (WifiNetwork) item;
                // A BSSID absent from networks altogether gets no last-seen entry. Only ones still
                // scanned but excluded above, for example by level 0 or the channel, are recorded.
                if (network.bssid.equals(bssid) && connectedBSSIDs.contains(network.filterKey())) {
                    lastSeen = network;
                    break;
                }
            }
            // Stored as a copy with the final constructor flag set to true, timestamped with this
            // pass's now.
            if (lastSeen != null) {
                ((MainActivity) requireActivity()).staleNetworks.put(bssid,
                        new Pair<>(
                                new WifiNetwork(lastSeen.ssid, lastSeen.bssid, lastSeen.capabilities,
                                        lastSeen.frequency, lastSeen.channelWidth, lastSeen.centerFrequency0,
                                        lastSeen.centerFrequency1, lastSeen.level, lastSeen.connected,
                                        lastSeen.hidden, true), now
                        ));
            }
        }

        // Remove networks that are now visible from last-seen map
        for (String bssid : liveBSSIDSet) {
            ((MainActivity) requireActivity()).staleNetworks.remove(bssid);
        }

        // Remove expired last-seen networks
        Iterable staleEntries = ((MainActivity) requireActivity()).staleNetworks.entrySet();
        // Uses the same now as the entries added above, so those have age 0 and survive this pass.
        Function1 isExpired = new ExpiredNetworkPredicate(now, this);
        Iterator iterator = staleEntries.iterator();
        while (iterator.hasNext()) {
            if ((Boolean) isExpired.invoke(iterator.next())) {
                iterator.remove();
            }
        }

        // Remember the live BSSIDs for the next pass
        ((MainActivity) requireActivity()).previousBssids.clear();
        ((MainActivity) requireActivity()).previousBssids.addAll(liveBSSIDSet);

        // Last-seen networks on the filtered channel, appended after the live ones
        Iterable lastSeenValues = ((MainActivity) requireActivity()).staleNetworks.values();
        ArrayList<WifiNetwork> lastSeenNetworks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lastSeenValues, 10));
        for (Pair entry : (Iterable<Pair>) lastSeenValues) {
            lastSeenNetworks.add((WifiNetwork) entry.getFirst());
        }
        ArrayList<WifiNetwork> lastSeenFiltered = new ArrayList<>();
        for (WifiNetwork network : lastSeenNetworks) {
            // Stale entries are stored whatever the channel, so the current filter is applied here
            // again.
            if (channelFilter < 0 || network.getChannel() == channelFilter) {
                lastSeenFiltered.add(network);
            }
        }

        // Sort the live networks; the first sort order keeps the scan order
        List<WifiNetwork> sorted = filtered;
        // TIME, the default, leaves filtered in scan order.
        switch (sortOrder) {
            case SIGNAL -> sorted = CollectionsKt.sortedWith(filtered,
                    new SortComparator(6));
            case SSID -> sorted = CollectionsKt.sortedWith(filtered,
                    new SortComparator(5));
            case CHANNEL -> sorted = CollectionsKt.sortedWith(filtered,
                    new SortComparator(7));
        }

        // Connected live networks first, then the other live ones, then the last-seen ones
        ArrayList<WifiNetwork> visible = new ArrayList<>();
        for (WifiNetwork network : sorted) {
            if (network.connected) {
                visible.add(network);
            }
        }

        ArrayList<WifiNetwork> grey = new ArrayList<>();
        for (WifiNetwork network : sorted) {
            if (!network.connected) {
                grey.add(network);
            }
        }

        return new ArrayList<>(CollectionsKt.plus(CollectionsKt.plus(visible, grey), lastSeenFiltered));
    }

    public final void updateFilterLabel() {
        // Channel 0 still filters in filterNetworks (>= 0) but shows the both-bands label here.
        if (channelFilter > 0) {
            btnChannelFilter.setText(getString(R.string.channel_filter_label, channelFilter));
        } else {
            btnChannelFilter.setText(getString(R.string.show_both_bands));
        }
    }

    public final void showNetworks(List networks) {
        ArrayList<WifiNetwork> filtered = filterNetworks(networks);
        // Exactly one of the empty text and the list is shown.
        textNothing.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(filtered.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.submitList(filtered);
    }
}
