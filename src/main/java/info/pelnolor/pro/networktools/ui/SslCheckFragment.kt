/*
 * Checks a host's TLS setup. The host text is cut to a hostname and port, and a TLS socket is
 * opened and handshaken on the IO dispatcher. The negotiated protocol, the cipher suite and one
 * section for each X.509 certificate in the peer chain are then added as result sections on the
 * main thread. A closing audit section rates the leaf key, protocol, forward secrecy, expiry,
 * hostname match and chain length with colored dots. startCheck keeps a single job, which is
 * cancelled before each new check and when the view is destroyed.
 */
package info.pelnolor.pro.networktools.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import info.pelnolor.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.meter.UiTaskCoroutine
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class SslCheckFragment : Fragment() {
    private lateinit var inputHost: EditText
    /**
     * These views are assigned in onCreateView, so they must not be read before the view exists.
     */
    lateinit var btnRun: MaterialButton
    lateinit var progress: ProgressBar
    lateinit var resultsContainer: LinearLayout
    private var job: Job? = null

    /**
     * Each color is resolved on first use through requireContext, so it must first be read while
     * the fragment is attached.
     */
    val colorSecure by lazy { ContextCompat.getColor(requireContext(), R.color.test_passed) }
    val colorWarning by lazy { ContextCompat.getColor(requireContext(), R.color.test_warning) }
    val colorDanger by lazy { ContextCompat.getColor(requireContext(), R.color.test_failed) }
    val colorNeutral by lazy { ContextCompat.getColor(requireContext(), R.color.text_secondary) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_network_tool, container, false)

        inputHost = view.findViewById(R.id.et_target_host)
        // The layout is shared with other tools, so only the hint is set here to the SSL
        // placeholder.
        inputHost.hint = getString(R.string.ssl_tls_access_placeholder)
        btnRun = view.findViewById(R.id.btn_run_check)
        progress = view.findViewById(R.id.progress_bar)
        resultsContainer = view.findViewById(R.id.ll_results_container)

        inputHost.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the Done action so the keyboard does not handle it
                // again.
                startCheck()
                true
            } else false
        }
        btnRun.setOnClickListener { startCheck() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope follows the fragment, not its view, so without this cancel a running
        // check would keep adding rows to a destroyed view hierarchy.
        job?.cancel()
    }

    private fun startCheck() {
        // Surrounding spaces are dropped; a blank field shows an error on the input and starts
        // nothing.
        val hostText = inputHost.text?.toString()?.trim() ?: ""
        if (hostText.isEmpty()) {
            inputHost.error = getString(R.string.error_invalid_host)
            return
        }

        // Rows from the previous check are cleared before the new one writes.
        resultsContainer.removeAllViews()
        resultsContainer.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        btnRun.text = getString(R.string.btn_pause_scan)

        // lifecycleScope dispatches on the main thread, so the progress and button updates after
        // the check run there. A check still running is cancelled, so two never write at once.
        job?.cancel()
        job = lifecycleScope.launch {
            try {
                checkCertificates(hostText)
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation end the coroutine without the error path, and it
                // also skips the progress and button reset below.
                throw e
            } catch (e: Exception) {
                // Unknown host, refused connection, failed handshake or timeout: shown as an error section.
                UiTaskCoroutine(12, this@SslCheckFragment, e).run()
            }

            progress.visibility = View.GONE
            btnRun.text = getString(R.string.btn_start_scan)
        }
    }

    /**
     * The section is inflated against resultsContainer for its layout params but not attached,
     * then filled by the callback, and only then added, so each section appears complete.
     */
    fun addResultSection(title: String, populateContainer: (LinearLayout) -> Any?) {
        val sectionView = layoutInflater.inflate(R.layout.item_result_section, resultsContainer, false)
        sectionView.findViewById<TextView>(R.id.tv_section_title).text = title

        val llContainer = sectionView.findViewById<LinearLayout>(R.id.ll_section_container)
        populateContainer(llContainer)

        resultsContainer.addView(sectionView)
    }

    fun addDetailRow(container: LinearLayout, key: String, value: String) {
        val rowView = layoutInflater.inflate(R.layout.item_result_detail, container, false)
        rowView.findViewById<TextView>(R.id.tv_detail_key).text = key
        rowView.findViewById<TextView>(R.id.tv_detail_value).text = value
        container.addView(rowView)
    }

    fun addBarRow(container: LinearLayout, indicatorColor: Int, text: String) {
        // The bar layout carries a download icon that this screen never uses, so it is hidden
        // below.
        val rowView = layoutInflater.inflate(R.layout.item_result_bar, container, false)

        val dot = rowView.findViewById<View>(R.id.v_status_dot)
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(indicatorColor)
        }

        rowView.findViewById<TextView>(R.id.tv_text).text = text

        rowView.findViewById<View>(R.id.iv_download).visibility = View.GONE

        container.addView(rowView)
    }

    private suspend fun checkCertificates(hostUrl: String) {
        val cleanHost = hostUrl.removePrefix("https://").removePrefix("http://").split("/")[0]
        val port = if (cleanHost.contains(":")) cleanHost.substringAfter(":").toIntOrNull() ?: 443 else 443
        val hostname = cleanHost.substringBefore(":")

        // Also closed by the finally below when the handshake fails or the check is cancelled
        // before the chain is shown.
        var openSocket: SSLSocket? = null
        try {
            // Open a TLS connection and keep the negotiated session, the peer chain and the socket
            val (session, chain, socket) = withContext(Dispatchers.IO) {
                val sslSocket = SSLSocketFactory.getDefault().createSocket(hostname, port) as SSLSocket
                // The socket is stored before the handshake so the finally block can close it if
                // the handshake throws.
                openSocket = sslSocket
                // The default factory checks the chain against the platform trust store and throws
                // on an untrusted chain, but a plain SSLSocket does not check the hostname, which
                // the audit does by hand.
                sslSocket.startHandshake()
                val sslSession = sslSocket.session
                Triple(sslSession, sslSession.peerCertificates, sslSocket)
            }

            // The formatter uses the device's default time zone, and now is taken once so every
            // expiry figure shares one reference time.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            val now = Date()

            withContext(Dispatchers.Main) {
                addResultSection(getString(R.string.ssl_tls_header_default)) {
                    addDetailRow(it, getString(R.string.ssl_tls_result_protocol), session.protocol)
                    addDetailRow(it, getString(R.string.ssl_tls_result_cipher), session.cipherSuite)
                }
            }

            var leafCert: X509Certificate? = null

            for (i in chain!!.indices) {
                val cert = chain[i]
                // Certificates that are not X.509 get no section.
                if (cert is X509Certificate) {
                    val sectionTitle = when {
                        i == 0 -> {
                            leafCert = cert
                            getString(R.string.ssl_tls_title_end_entity)
                        }
                        // In a chain of one certificate, the i == 0 branch wins, so it is titled
                        // only as the end entity.
                        i == chain.size - 1 -> getString(R.string.ssl_tls_title_trust_anchor)
                        else -> getString(R.string.ssl_tls_title_intermediate, i)
                    }

                    // Milliseconds are divided by 86,400,000 and truncated toward zero, so 36
                    // hours left gives 1 day and 47 hours gives 1 day.
                    val diffDays = ((cert.notAfter.time - now.time) / (1000 * 60 * 60 * 24)).toInt()

                    withContext(Dispatchers.Main) {
                        addResultSection(sectionTitle) {
                            // X500Principal.getName gives RFC 2253 form with the most specific
                            // part first, so for example "CN=example.org,O=Org" shows as
                            // "CN=example.org".
                            addDetailRow(it, getString(R.string.ssl_tls_result_common_name), cert.subjectX500Principal.name.substringBefore(","))
                            // The result is null when the certificate has no SAN extension. Each
                            // entry is a two-element list of type and value, so it prints like
                            // "[2, example.org]".
                            addDetailRow(it, getString(R.string.ssl_tls_result_sans), cert.subjectAlternativeNames?.joinToString(", ") { s ->
                                s.toString()
                            } ?: getString(R.string.none))
                            addDetailRow(it, getString(R.string.ssl_tls_result_issuer), cert.issuerX500Principal.name.substringBefore(","))
                            addDetailRow(it, getString(R.string.ssl_tls_result_valid_from), formatter.format(cert.notBefore))
                            addDetailRow(it, getString(R.string.ssl_tls_result_valid_until), formatter.format(cert.notAfter))
                            addDetailRow(
                                it,
                                getString(R.string.ssl_tls_result_expires),
                                buildString {
                                    append(diffDays)
                                    append(" days")
                                },
                            )
                            addBarRow(
                                it,
                                when {
                                    // An expired certificate is danger at any position, also in
                                    // the day after expiry, when diffDays is still 0. Only the leaf
                                    // gets the 30-day warning.
                                    cert.notAfter.before(now) -> colorDanger
                                    i == 0 && diffDays <= 30 -> colorWarning
                                    else -> colorSecure
                                },
                                buildString {
                                    append(diffDays)
                                    append(" days until expiration")
                                },
                            )
                        }
                    }
                }
            }
            // The socket is closed once every certificate is shown; the finally block also closes
            // it.
            socket.close()

            val leaf = leafCert
            if (leaf != null) {
                // This is the same truncated day count as diffDays for index 0.
                val days = ((leaf.notAfter.time - now.time) / (1000 * 60 * 60 * 24)).toInt()
                val cipherSuite = session.cipherSuite

                withContext(Dispatchers.Main) {
                    addResultSection(getString(R.string.ssl_tls_header_audit)) {
                        val protocol = session.protocol
                        val keyAlgo = leaf.publicKey.algorithm
                        val keySize = if (keyAlgo == "RSA") (leaf.publicKey as? RSAPublicKey)?.modulus?.bitLength() ?: 0 else 256
                        addDetailRow(it, getString(R.string.ssl_tls_result_key_type), "$keyAlgo $keySize bits")
                        addDetailRow(it, getString(R.string.ssl_tls_result_hash), leaf.sigAlgName)
                        val strongKey = keyAlgo == "RSA" && keySize >= 2048
                        addBarRow(it, if (strongKey) colorSecure else colorWarning, getString(R.string.ssl_tls_result_strength))

                        // Any other protocol string, for example "TLSv1.1", gets the warning
                        // color.
                        if (protocol.contains("TLSv1.2") || protocol.contains("TLSv1.3")) {
                            addBarRow(it, colorSecure, getString(R.string.ssl_tls_version_status, protocol))
                        } else {
                            addBarRow(it, colorWarning, getString(R.string.ssl_tls_version_status, protocol))
                        }

                        // "DHE" also matches every ECDHE suite name. TLS 1.3 suites (TLS_AES_...) name no
                        // key exchange, but TLS 1.3 always has forward secrecy.
                        val forwardSecrecy = protocol == "TLSv1.3" || cipherSuite.contains("ECDHE") || cipherSuite.contains("DHE")
                        addBarRow(it, if (forwardSecrecy) colorSecure else colorWarning, getString(R.string.ssl_tls_result_pfs))
                        addBarRow(it, if (days > 30) colorSecure else colorWarning, getString(R.string.ssl_tls_result_expiry, days))
                        // Type 2 is dNSName and type 7 iPAddress in X.509 GeneralName. For a wildcard, "*.example.org"
                        // becomes the suffix ".example.org": "a.example.org" and "a.b.example.org"
                        // match, but "example.org" does not.
                        val hostnameMatches = leaf.subjectAlternativeNames?.any { san ->
                            (san[0] == 2 || san[0] == 7) && san[1].toString().let { name ->
                                hostname.equals(name, ignoreCase = true) ||
                                    (name.startsWith("*.") && hostname.endsWith(name.substring(1), ignoreCase = true))
                            }
                        } ?: false
                        addBarRow(it, if (hostnameMatches) colorSecure else colorDanger, getString(R.string.ssl_tls_result_hostname, hostname))
                        // A chain of one certificate is marked as a warning, and a longer chain as
                        // secure.
                        addBarRow(it, if (chain.size > 1) colorSecure else colorWarning, getString(R.string.ssl_tls_result_trust))
                    }
                }
            }
        } finally {
            // This runs on success, on error and on cancellation.
            openSocket?.close()
        }
    }
}
