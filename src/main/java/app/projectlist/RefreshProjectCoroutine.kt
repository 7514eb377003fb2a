/*
 * Writes a change to the fragment's session inside a writable Room transaction on the IO
 * dispatcher, reloads the session into uiState, and then updates the status on the caller's
 * context. With ready true it runs SessionQueryTask 7 for sessionId; otherwise it stores a
 * copyNotFinished copy of uiState through FragmentCallback. The two functions share these steps
 * and differ only in whether updateStatus is guarded by isAdded.
 */
package app.projectlist

import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.coroutines.FragmentCallback
import app.heatmap.WifiSessionEntity
import app.meter.SessionQueryTask
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshProject(fragment: ProjectDetailFragment, ready: Boolean) {
    withContext(Dispatchers.IO) {
        if (ready) {
            val dao = (fragment.requireActivity() as HeatMapActivity).db.sessionDao
            performSuspending(dao.database, false, true, SessionQueryTask(7, fragment.sessionId))
        } else {
            val dao = (fragment.requireActivity() as HeatMapActivity).db.sessionDao
            // A null uiState returns from the whole withContext block, so the reload below is
            // skipped too, but updateStatus still runs.
            val session = fragment.uiState ?: return@withContext
            performSuspending(dao.database, false, true, FragmentCallback(dao, WifiSessionEntity.copyNotFinished(session)) as (SQLiteConnection) -> Any?)
        }
        // The reload comes after the write so that uiState reflects the stored row rather than the
        // cached copy.
        fragment.uiState = (fragment.requireActivity() as HeatMapActivity).repository.getSession(fragment.sessionId)
    }
    ProjectDetailFragment.updateStatus(fragment)
}

/**
 * Same steps as refreshProject, but the status is updated only while the fragment is added.
 */
suspend fun refreshProjectIfReady(fragment: ProjectDetailFragment, ready: Boolean) {
    withContext(Dispatchers.IO) {
        if (ready) {
            val dao = (fragment.requireActivity() as HeatMapActivity).db.sessionDao
            performSuspending(dao.database, false, true, SessionQueryTask(7, fragment.sessionId))
        } else {
            val dao = (fragment.requireActivity() as HeatMapActivity).db.sessionDao
            val session = fragment.uiState ?: return@withContext
            performSuspending(dao.database, false, true, FragmentCallback(dao, WifiSessionEntity.copyNotFinished(session)) as (SQLiteConnection) -> Any?)
        }
        fragment.uiState = (fragment.requireActivity() as HeatMapActivity).repository.getSession(fragment.sessionId)
    }
    if (fragment.isAdded) {
        ProjectDetailFragment.updateStatus(fragment)
    }
}
