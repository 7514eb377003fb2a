package app.projectlist

import androidx.navigation.fragment.NavHostFragment
import androidx.room.util.performSuspending
import app.meter.SessionQueryTask
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.R
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletion runs on the IO dispatcher and navigation only runs after withContext returns, so the
 * back stack is popped only once the background files are gone.
 */
suspend fun deleteProject(fragment: ProjectDetailFragment) {
    withContext(Dispatchers.IO) {
        (fragment.requireActivity() as HeatMapActivity).repository.deleteProject(fragment.sessionId, fragment.requireContext())
    }
    // Passing false keeps the project list itself on the stack and pops only the entries above it.
    NavHostFragment.findNavController(fragment).popBackStack(R.id.projectListFragment, false)
}

suspend fun queryProjectSession(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).repository.getSession(fragment.sessionId)

// read-only query outside of a transaction
suspend fun loadAccessPoints(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).repository.database.sessionDao.let { dao ->
        performSuspending(dao.database, true, false, SessionQueryTask(9, fragment.sessionId))
    }

// read-only query outside of a transaction
suspend fun countProjectPoints(fragment: ProjectDetailFragment) =
    (fragment.requireActivity() as HeatMapActivity).repository.database.sessionDao.let { dao ->
        performSuspending(dao.database, true, false, SessionQueryTask(4, fragment.sessionId))
    }
