package app.projectlist

import androidx.navigation.fragment.NavHostFragment
import androidx.room.util.performSuspending
import app.meter.SessionQueryTask
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.R
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletion runs on the IO dispatcher and navigation only runs after withContext returns, so the
 * back stack is popped only once the background files are gone.
 */
suspend fun loadProject(fragment: ProjectDetailFragment) {
    withContext(Dispatchers.IO) {
        (fragment.requireActivity() as HeatMapActivity).getRepository().deleteBackgroundFiles(fragment.sessionId, fragment.requireContext())
    }
    // Passing false keeps the given destination itself on the stack and pops only the entries
    // above it.
    NavHostFragment.findNavController(fragment).popBackStack(R.id.action_nav_export_image, false)
}

suspend fun queryProjectPoints(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).getRepository().queryPoints(fragment.sessionId)

// read-only query outside of a transaction
suspend fun loadAccessPoints(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).getRepository().database.getSessionDao().let { dao ->
        performSuspending(dao.db, true, false, SessionQueryTask(9, fragment.sessionId))
    }

// read-only query outside of a transaction
suspend fun loadAccessPointsAlt(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).getRepository().database.getSessionDao().let { dao ->
        performSuspending(dao.db, true, false, SessionQueryTask(4, fragment.sessionId))
    }
