/*
 * Lists projects in a RecyclerView. The adapter gets two ProjectListActions bound to this
 * fragment, told apart by index 0 and 1, plus a ResultMapper. The create button gets a
 * ClickListener holding the fragment. Each onStart clears a small LruCache and launches
 * ProjectListLoader.load in the fragment's lifecycle scope.
 */
package info.pelnolor.pro.heatmap.ui.projectlist;

import listeners.ClickListener;

import app.coroutines.ResultMapper;

import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import info.pelnolor.pro.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.projectlist.ProjectAdapter;
import app.projectlist.ProjectListActions;
import app.projectlist.ProjectListLoader;

public final class ProjectListFragment extends Fragment {
    public ProjectAdapter adapter;

    /**
     * Holds at most 20 entries, since the default sizeOf counts each entry as 1.
     */
    public final LruCache cache = new LruCache(20);
    public RecyclerView recyclerView;
    public TextView textEmpty;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final android.os.Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_project_list, container, false);

        this.recyclerView = layout.findViewById(R.id.recyclerView);
        this.textEmpty = layout.findViewById(R.id.textEmpty);

        this.adapter = new ProjectAdapter(new ProjectListActions(this, 0), new ResultMapper(10), new ProjectListActions(this, 1));
        RecyclerView rv = this.recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.setAdapter(this.adapter);

        layout.findViewById(R.id.fabCreate).setOnClickListener(new ClickListener(14, this));

        return layout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Evicting first means entries from an earlier visit are gone before the new load starts.
        cache.evictAll();
        // onStart runs each time the fragment becomes visible again, so every return to the screen
        // starts a fresh load; the lifecycle scope cancels it if the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ProjectListLoader.INSTANCE.load(this, continuation));
    }
}
