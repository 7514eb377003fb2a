/*
 * Holds the adapter and the card's session from construction, so each card's click passes its own
 * session to the adapter's shared actions callback.
 */
package app.heatmap2;

import android.view.View;

import app.heatmap.WifiSessionEntity;
import app.projectlist.ProjectAdapter;

/**
 * A project card's click: hands the card's session to the adapter's actions, which open its detail.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final ProjectAdapter adapter;
    public final WifiSessionEntity session;
    public final int kind;

    public AdapterClickListener(ProjectAdapter adapter, WifiSessionEntity session, int kind) {
        this.adapter = adapter;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // actions is read at click time, not when the listener is built.
        adapter.actions.invoke(session);
    }
}
