/*
 * Fetches every session from the activity's repository on the IO dispatcher, then submits the
 * result to the fragment's adapter back on the caller's dispatcher and switches between list and
 * empty-state views.
 */
package app.projectlist

import android.view.View
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProjectListLoader {

    suspend fun load(fragment: ProjectListFragment) {
        val sessions = withContext(Dispatchers.IO) {
            (fragment.requireActivity() as HeatMapActivity).repository.getAllSessions()
        }

        fragment.adapter.submitList(sessions)
        // Empty sessions show only the empty text; otherwise only the list is visible.
        fragment.textEmpty.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        fragment.recyclerView.visibility = if (sessions.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
