/*
 * Pings a host by running the system ping with four requests on the IO dispatcher, reading its
 * merged output line by line. The first header line adds the result section. Each reply is
 * recorded by sequence number and shown in a colour band. Other lines between the header and the
 * summary are shown as messages, and all view work is done on the main thread through onMain. If
 * no header appears, the whole output is thrown as an error. Otherwise the reply times are handed
 * on for the summary. The base finishRun is replaced by a PingStartCoroutine call.
 */
package info.pelnolor.pro.networktools.ui

import app.coroutines.PingAddressUpdater
import app.coroutines.PingColorProvider
import app.coroutines.PingLatencyUpdater
import app.coroutines.PingStartCoroutine
import app.coroutines.ResultSectionRenderer
import app.meter.UiTaskCoroutine
import info.pelnolor.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Pings a host with the system `ping`: the resolved address, one row per reply coloured by its
 * round-trip time, then the summary and the round-trip statistics.
 */
class PingFragment : NetworkToolFragment(R.string.ping_hint) {

    private val colorGood = lazy(PingColorProvider(this, 0))
    private val colorWarning = lazy(PingColorProvider(this, 1))
    private val colorBad = lazy(PingColorProvider(this, 2))

    override suspend fun runTool(host: String) = runPing(host)

    override suspend fun showError(e: Exception) {
        UiTaskCoroutine(9, this, e).run()
    }

    override suspend fun finishRun() = onMain(PingStartCoroutine(this, null, 1))

    /**
     * Runs `ping -c 4` and shows its output as it arrives. A host that ping cannot resolve or
     * reach prints no "PING" header, and its message is thrown.
     */
    private suspend fun runPing(host: String) {
        // One slot per sequence number, where null means no reply arrived.
        val replies = MutableList<Double?>(COUNT) { null }
        val output = StringBuilder()
        var headerSeen = false
        // The holder passes the latest message line to PingAddressUpdater.
        val holder = Ref.ObjectRef<String>()
        withContext(Dispatchers.IO) {
            // -W 2 makes ping wait at most two seconds for each reply. Merging stderr puts ping's
            // error text into the output used for the exception.
            val process = ProcessBuilder("ping", "-c", COUNT.toString(), "-W", "2", host)
                .redirectErrorStream(true).start()
            var statistics = false
            process.inputStream.bufferedReader().use { reader ->
                while (true) {
                    // readLine returns null once the process closes its output.
                    val line = reader.readLine() ?: break
                    output.appendLine(line)
                    val header = HEADER.find(line)
                    val reply = REPLY.find(line)
                    when {
                        // Only the first header adds the section.
                        header != null && !headerSeen -> {
                            headerSeen = true
                            withContext(Dispatchers.Main) {
                                addSection(getString(R.string.nt_tool_ping), ResultSectionRenderer(this@PingFragment, host, header, 2))
                            }
                            onMain(PingStartCoroutine(this@PingFragment, null, 0))
                        }
                        reply != null -> {
                            val seq = reply.groupValues[1].toInt()
                            val ms = reply.groupValues[2].toDouble()
                            // A sequence number outside 1 to 4 still gets a row but is not
                            // recorded. For example, icmp_seq=3 fills slot 2.
                            if (seq in 1..COUNT) replies[seq - 1] = ms
                            // The same bands as the traceroute hop colours: under 20 ms good,
                            // under 100 ms warning, slower bad.
                            val color = (if (ms < 20) colorGood else if (ms < 100) colorWarning else colorBad).value as Int
                            onMain(PingLatencyUpdater(this@PingFragment, color, seq, ms, null))
                        }
                        // The "---" line starts the summary, after which plain lines are no longer
                        // shown as messages.
                        line.startsWith("---") -> statistics = true
                        // Lines before the header are left for the exception text.
                        headerSeen && !statistics && line.isNotBlank() -> {
                            // Any other line, such as "Destination Host Unreachable".
                            holder.element = line
                            onMain(PingAddressUpdater(this@PingFragment, holder, null, 0))
                        }
                    }
                }
            }
            // Waits for ping to exit after its output has ended.
            process.waitFor()
        }
        // The whole output becomes the message, which reaches showError through the base class.
        if (!headerSeen) throw IOException(output.toString().trim())
        UiTaskCoroutine(8, this, replies).run()
    }

    companion object {
        private const val COUNT = 4
        private val HEADER = Regex("^PING \\S+ \\(([0-9a-fA-F:.]+)\\)")
        /**
         * For "icmp_seq=3 ttl=57 time=12.4 ms", group 1 is "3" and group 2 is "12.4".
         */
        private val REPLY = Regex("icmp_seq=(\\d+).*time=([0-9.]+)")

        /** Colour of a non-reply line (the warning colour). */
        @JvmStatic
        fun warningColor(f: PingFragment): Int = f.colorWarning.value as Int
    }
}
