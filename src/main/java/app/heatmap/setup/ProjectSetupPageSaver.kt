package app.heatmap.setup

import app.heatmap.SettingEntry
import app.heatmap.WifiChannelEntity
import info.pelnolor.pro.heatmap.HeatMapActivity
import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProjectSetupPageSaver {

    /** Speichert Projektdaten, Bitmap und Messseiten in der Datenbank. Gibt die neue sessionId zurück. */
    suspend fun save(fragment: ProjectSetupFragment, projectName: String, selectedBssids: Set<String>): Long {
        val sessionId = (fragment.requireActivity() as HeatMapActivity).repository.createSession(projectName)

        if (fragment.hasFloorPlan) {
            // A floor plan flag with no bitmap returns right away, so no WiFi entries are saved
            // and no current page is set.
            val bitmap = fragment.floorPlanBitmap ?: return sessionId
            val planRepo = (fragment.requireActivity() as HeatMapActivity).repository
            val context = fragment.requireContext()
            withContext(Dispatchers.IO) {
                HeatmapSaver.saveFloorPlan(context, planRepo, sessionId, bitmap)
            }
        }

        // Ausgewählte WiFi-Einträge für diese sessionId speichern
        val allResults = (fragment.requireActivity() as HeatMapActivity).wifiScanManager.results.map { it as SettingEntry }
        // Selections with no matching bssid in the current scan results are skipped without
        // notice; the first match is used.
        selectedBssids.forEach { bssid ->
            val network = allResults.find { it.bssid == bssid }
            if (network != null) {
                val repo = (fragment.requireActivity() as HeatMapActivity).repository
                repo.insertWifiEntry(
                    WifiChannelEntity(
                        0, sessionId, null,
                        network.ssid, network.bssid,
                        System.currentTimeMillis() / 1000,
                        System.currentTimeMillis() / 1000
                    )
                )
            }
        }

        // Ersten Eintrag der Session als aktuelle Seite markieren
        val existingPages = (fragment.requireActivity() as HeatMapActivity).repository.getWifiEntriesSnapshot(sessionId)
        // If nothing was inserted, no current page is marked.
        if (existingPages.isNotEmpty()) {
            val repoPage = (fragment.requireActivity() as HeatMapActivity).repository
            val first = existingPages.first()
            repoPage.setWifiEntryAsCurrentPage(sessionId, first.id)
        }

        return sessionId
    }
}
