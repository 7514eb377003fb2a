/*
 * Runs one meter test as a coroutine body: a ping, then a download phase, then an upload phase,
 * writing phase and progress into owner.result as it goes. Each transfer phase starts one worker
 * thread per configured count and polls every 200 ms. A phase ends when its threads finish, when
 * it runs 20% past its time limit, when owner.running is cleared, or when the scope stops being
 * active. The threads are then flagged to stop. Only a run that reaches the end sets DONE, and any
 * other exception ends in ERROR.
 */
package app.speedtest

import app.util.Utils
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class SpeedTestTask(
    private val owner: MeterTestState,
    private val server: ServerEntry,
    private val useHttps: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            owner.result.setPhase(TestPhase.PING)
            owner.result.setProgress(0f)
            // With a server list, the entries are tried in order and the first positive round-trip
            // time wins. If none answers, ping keeps the last value returned.
            val pingCandidates = if (owner.useServerList) owner.servers else listOf(server)
            var pingRtt = 0L
            for (candidate in pingCandidates) {
                pingRtt = Utils.ping(candidate, useHttps)
                if (pingRtt > 0) break
            }
            owner.result.ping.value = pingRtt
            owner.result.setProgress(1f)

            // A stopped test returns at these checks; stop() has already reset the screen.
            if (!scope.isActive) return

            owner.result.setPhase(TestPhase.DOWNLOAD)
            owner.result.setProgress(0f)
            owner.downloadThreads.clear()
            for (i in 0 until owner.downloadThreadCount) {
                val thread = DownloadThread(owner.server(i), useHttps, i, owner.result, owner.timeLimit)
                owner.downloadThreads.add(thread)
                thread.start()
            }

            var phaseStart = System.currentTimeMillis()
            while (scope.isActive && owner.running) {
                val elapsed = System.currentTimeMillis() - phaseStart
                // Progress is elapsed time over the limit, capped at 1: with timeLimit 10000, 5000
                // ms elapsed gives 0.5.
                owner.result.setProgress(minOf(elapsed / owner.timeLimit.toFloat(), 1f))

                if (owner.downloadThreads.isEmpty()) break
                val allFinished = owner.downloadThreads.all { it.finished }
                if (allFinished) break

                // With timeLimit 10000, the phase gives up after more than 12000 ms, which leaves
                // the threads slack beyond their own limit.
                val timedOut = elapsed > owner.timeLimit * 1.2
                if (timedOut) break

                delay(200)
            }

            // The threads are only flagged and not joined, so the upload phase can start while
            // download threads are still closing their connections.
            owner.downloadThreads.forEach { it.stopRequested = true }

            if (!scope.isActive) return

            owner.result.setPhase(TestPhase.UPLOAD)
            owner.result.setProgress(0f)
            owner.uploadThreads.clear()
            for (i in 0 until owner.uploadThreadCount) {
                val thread = UploadThread(owner.server(i), useHttps, i, owner.result, owner.timeLimit)
                owner.uploadThreads.add(thread)
                thread.start()
            }

            phaseStart = System.currentTimeMillis()
            while (scope.isActive && owner.running) {
                val elapsed = System.currentTimeMillis() - phaseStart
                owner.result.setProgress(minOf(elapsed / owner.timeLimit.toFloat(), 1f))

                if (owner.uploadThreads.isEmpty()) break
                val allFinished = owner.uploadThreads.all { it.finished }
                if (allFinished) break

                val timedOut = elapsed > owner.timeLimit * 1.2
                if (timedOut) break

                delay(200)
            }

            owner.uploadThreads.forEach { it.stopRequested = true }

            // A stopped test records no result.
            if (!scope.isActive) return
            // running is cleared before the phase changes, so the screen shows Start with it.
            owner.running = false
            owner.result.setPhase(TestPhase.DONE)
            owner.result.setProgress(1f)

        } catch (e: CancellationException) {
            // Cancelled (by stop(), which has already reset the screen, or with its scope): the
            // worker threads are told to stop and the cancellation goes on to the caller.
            owner.downloadThreads.forEach { it.stopRequested = true }
            owner.uploadThreads.forEach { it.stopRequested = true }
            throw e
        } catch (e: Exception) {
            // As on success, running is cleared before the phase changes, here to ERROR.
            owner.running = false
            owner.result.setPhase(TestPhase.ERROR)
        }
    }
}
