/*
 * Builds the coloured summary bars for a finished TLS handshake, one SslCheckFragment.addBarRow
 * call per check, in a fixed order. The checks are validity, self-signed, chain length, hostname
 * against DNS SANs, protocol, cipher suite and signature algorithm. Each check adds exactly one
 * row except two: the self-signed row appears only when subject and issuer match, and the hostname
 * row is skipped when there are no DNS SANs or reading them throws. Cipher names are tested by
 * substring in order, so "AES_256" or "CHACHA20" wins before "AES_128", and "RC4" or "DES" marks a
 * suite as weak. Unrecognised ciphers and signature algorithms use the fragment's colorNeutral
 * value instead of the SslCheckFragment colour helpers.
 */
package app.coroutines

import android.widget.LinearLayout
import info.pelnolor.pro.R
import info.pelnolor.pro.networktools.ui.SslCheckFragment
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLSession

class TlsSummaryRenderer(
    val validityDays: Int,
    val f: SslCheckFragment,
    val cert: X509Certificate,
    val certificateChain: Array<Certificate>,
    val session: SSLSession,
    val cipher: String,
    val host: String,
) : (LinearLayout) -> Unit {
    override fun invoke(container: LinearLayout) {
        val colorNeutral = f.colorNeutral

        // 1. Certificate validity
        when {
            // A negative count is shown as days past expiry, so -3 prints 3. Counts 0 to 6 are
            // danger, 7 to 29 warning, and 30 or more secure.
            validityDays < 0 -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), f.getString(R.string.ssl_banner_expired, -validityDays))
            validityDays < 7 -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), f.getString(R.string.ssl_banner_expiring_soon, validityDays))
            validityDays < 30 -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_banner_expiring_warning, validityDays))
            else -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_valid, validityDays))
        }

        // 2. Self-signed check
        if (cert.subjectDN == cert.issuerDN) {
            // Equal subject and issuer names are enough to flag self-signed; no signature is
            // verified here.
            SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_banner_self_signed))
        }

        // 3. Chain presence
        if (certificateChain.size > 1) {
            // The count includes the leaf. An empty or one-element chain gives the
            // single-certificate warning.
            SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_chain_present, certificateChain.size))
        } else {
            SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_banner_chain_single))
        }

        // 4. Hostname match
        try {
            // entry type 2 is a DNS name
            val sans = cert.subjectAlternativeNames?.mapNotNull { pair ->
                if ((pair[0] as Int) == 2) pair[1] as? String else null
            } ?: emptyList()
            if (sans.isNotEmpty()) {
                val wildcard = "*." + host.substringAfter(".")
                val match = sans.any { san -> san == host || san == wildcard }
                if (match) {
                    SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_hostname_match))
                } else {
                    SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_hostname_mismatch))
                }
            }
        } catch (_: Exception) { /* ignore cert parse failure */ }

        // 5. Protocol version
        when (session.protocol) {
            "TLSv1.3" -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_tls13))
            "TLSv1.2" -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_tls12))
            "TLSv1.1" -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_banner_tls11))
            "TLSv1" -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), f.getString(R.string.ssl_banner_tls))
            else -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), session.protocol)
        }

        // 6. Cipher suite
        when {
            "AES_256" in cipher || "CHACHA20" in cipher -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_aes256))
            "AES_128" in cipher -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), f.getString(R.string.ssl_banner_aes128))
            "RC4" in cipher || "DES" in cipher -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), f.getString(R.string.ssl_banner_weak_cipher))
            else -> SslCheckFragment.addBarRow(f, container, colorNeutral.value, "Cipher: $cipher")
        }

        // 7. Signature algorithm
        val sigAlg = cert.sigAlgName
        // The first matching substring wins. "SHA256withRSA" or "SHA384withECDSA" shows its raw
        // name as secure, "SHA1withRSA" warns and "MD5withRSA" is danger. Anything else, SHA512
        // names included, is shown raw in neutral.
        when {
            "SHA256" in sigAlg || "SHA384" in sigAlg -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorSecure(f), sigAlg)
            "SHA1" in sigAlg -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorWarning(f), f.getString(R.string.ssl_banner_weak_sig))
            "MD5" in sigAlg -> SslCheckFragment.addBarRow(f, container, SslCheckFragment.colorDanger(f), f.getString(R.string.ssl_banner_md5))
            else -> SslCheckFragment.addBarRow(f, container, colorNeutral.value, sigAlg)
        }
    }
}
