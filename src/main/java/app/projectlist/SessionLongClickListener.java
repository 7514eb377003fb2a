/*
 * A long press on a project card passes its session to the adapter's selectionListener and returns
 * true, consuming the event so no regular click follows.
 */
package app.projectlist;

import android.view.View;

import app.heatmap.WifiSessionEntity;

public final class SessionLongClickListener implements View.OnLongClickListener {
    public final ProjectAdapter adapter;
    public final WifiSessionEntity session;

    public SessionLongClickListener(ProjectAdapter adapter, WifiSessionEntity session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.selectionListener.invoke(session);
        return true;
    }
}
