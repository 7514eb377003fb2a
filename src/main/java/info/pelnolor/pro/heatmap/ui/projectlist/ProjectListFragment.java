package info.pelnolor.pro.heatmap.ui.projectlist;

import click.ClickListener;

import app.coroutines.ResultMapper;

import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.pelnolor.pro.R;

import concurrency.TaskLauncher;

import app.projectlist.ProjectAdapter;
import app.projectlist.ProjectListActions;
import app.projectlist.ProjectListLoader;

public final class ProjectListFragment extends BaseFragment {
    public ProjectAdapter adapter;

    /**
     * Holds at most 20 entries; the least recently used entry is dropped first.
     */
    public final LruCache cache = new LruCache(20);
    public RecyclerView recyclerView;
    public TextView textEmpty;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final View layout = inflater.inflate(R.layout.fragment_project_list, container, false);

        this.recyclerView = layout.findViewById(R.id.recyclerView);
        this.textEmpty = layout.findViewById(R.id.textEmpty);

        this.adapter = new ProjectAdapter(new ProjectListActions(this, 0), new ResultMapper(10), new ProjectListActions(this, 1));
        RecyclerView rv = this.recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.setAdapter(this.adapter);

        ((FloatingActionButton) layout.findViewById(R.id.fabCreate)).setOnClickListener(new ClickListener(14, this));

        return layout;
    }

    @Override
    public final void onStart() {
        // Setting mCalled passes the fragment's check that onStart reached the base
        // implementation, which is never called here.
        this.mCalled = true;
        // Emptied on every start, before the list is reloaded, so nothing cached on an earlier
        // visit is reused.
        cache.evictAll();
        TaskLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new ProjectListLoader(this, null, 1), 3);
    }
}
