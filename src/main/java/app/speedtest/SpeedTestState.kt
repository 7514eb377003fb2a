/*
 * Holds one speed test's figures as StateFlows for the meter screen, together with the raw (time,
 * bytes) sample lists that the workers fill. setPhase stamps the phase start, and report turns the
 * running phase's samples into a rate measured from that stamp.
 */
package app.speedtest

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The figures of one speed test, collected by the meter screen. Rates are in bytes per second,
 * ping in ms. The worker threads add (time, bytes) samples and call report() under this object's
 * lock.
 */
class SpeedTestState {
    @JvmField val ping = MutableStateFlow(0L)
    @JvmField val download = MutableStateFlow(0L)
    @JvmField val upload = MutableStateFlow(0L)
    @JvmField val phase = MutableStateFlow(TestPhase.IDLE)
    @JvmField val progress = MutableStateFlow(0f)
    @JvmField val downloadSamples = mutableListOf<Pair<Long, Long>>()
    @JvmField val uploadSamples = mutableListOf<Pair<Long, Long>>()
    @JvmField var lastReportTime = 0L
    @JvmField val reportInterval = 200L
    private var phaseStart = 0L

    fun setPhase(value: TestPhase) {
        // The stamp restarts the rate clock for each phase. The sample lists are not cleared here.
        phaseStart = SystemClock.elapsedRealtime()
        phase.value = value
    }

    fun setProgress(value: Float) {
        progress.value = value
    }

    /** Sets the running phase's rate: all bytes of its samples over the time since it began. */
    fun report() {
        // Only DOWNLOAD and UPLOAD produce a rate. Every other phase returns and leaves all flows
        // unchanged.
        val (samples, rate) = when (phase.value) {
            TestPhase.DOWNLOAD -> downloadSamples to download
            TestPhase.UPLOAD -> uploadSamples to upload
            else -> return
        }
        val elapsed = SystemClock.elapsedRealtime() - phaseStart
        // The guard skips a zero elapsed time. For example, samples totalling 5,000,000 bytes over
        // 2,000 ms give 5,000,000 × 1000 / 2000 = 2,500,000 B/s.
        if (elapsed > 0) rate.value = samples.sumOf { it.second } * 1000 / elapsed
    }
}
