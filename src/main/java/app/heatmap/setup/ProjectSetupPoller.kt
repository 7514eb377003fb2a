package app.heatmap.setup

import app.dispatch.WifiScanner
import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment
import kotlinx.coroutines.delay

object ProjectSetupPoller {

    /** Startet alle 3 s einen Scan, solange isAdded true liefert, höchstens 30 Durchläufe. */
    suspend fun poll(
        fragment: ProjectSetupFragment,
        scanner: WifiScanner
    ) {
        var count = 0
        // This runs at most 30 scans, about 90 s in all. isAdded is checked before each scan.
        while (count < 30 && fragment.isAdded) {
            scanner.startScan()
            delay(3000)
            count++
        }
    }
}
