/*
 * Renders the detail rows for one X.509 certificate into a LinearLayout. CertificateInfoRenderer
 * is a function object that NetworkCheckCoroutine passes to SslCheckFragment.addResultSection,
 * which supplies the container. Rows appear in call order through SslCheckFragment.addDetailRow:
 * subject, issuer, validity dates, days remaining and signature algorithm. In detail mode 0 only,
 * DNS SANs and public key size follow.
 */
package app.coroutines

import android.widget.LinearLayout
import info.pelnolor.pro.R
import info.pelnolor.pro.networktools.ui.SslCheckFragment
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.text.SimpleDateFormat

class CertificateInfoRenderer(
    val f: SslCheckFragment,
    val cert: X509Certificate,
    val sdf: SimpleDateFormat,
    val validityDays: Int,
    val detailMode: Int,
) : (LinearLayout) -> Unit {
    /**
     * Subject and issuer are cut to their first 80 characters. The dates use the caller's
     * SimpleDateFormat, and validityDays goes unchanged into the days string resource.
     */
    override fun invoke(container: LinearLayout) {
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_subject_label), cert.subjectDN.toString().take(80))
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_issuer_label), cert.issuerDN.toString().take(80))
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_valid_from), sdf.format(cert.notBefore))
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_valid_to), sdf.format(cert.notAfter))
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.ssl_days_remaining), f.getString(R.string.days, validityDays))
        SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_sig_algorithm), cert.sigAlgName)

        // SAN list and key size are only shown in mode 0
        if (detailMode == 0) {
            // subjectAlternativeNames can throw on a malformed extension. The catch drops only the
            // SAN row, so the key-size block below still runs.
            try {
                // entry type 2 is a DNS name
                val sans = cert.subjectAlternativeNames?.mapNotNull { entry ->
                    if ((entry[0] as Int) == 2) entry[1] as? String else null
                } ?: emptyList()
                if (sans.isNotEmpty()) {
                    // At most five names are listed, followed by a count of the rest: seven DNS
                    // names show the first five and then " (+2)".
                    SslCheckFragment.addDetailRow(
                        f,
                        container,
                        "SAN",
                        sans.take(5).joinToString(", ") +
                            if (sans.size > 5) " (+${sans.size - 5})" else "",
                    )
                }
            } catch (_: Exception) { /* ignore cert parse failure */ }

            try {
                val pubKey = cert.publicKey
                // RSA size is the modulus bit length and EC size is the bit length of the curve
                // order, so a P-256 key prints "EC 256-bit". Any other key type gives 0 and no
                // row.
                val keySize = when (pubKey) {
                    is RSAPublicKey -> pubKey.modulus.bitLength()
                    is ECPublicKey -> pubKey.params.order.bitLength()
                    else -> 0
                }
                if (keySize > 0) {
                    SslCheckFragment.addDetailRow(f, container, f.getString(R.string.cert_key_bits_label), "${pubKey.algorithm} ${keySize}-bit")
                }
            } catch (_: Exception) { /* ignore cert parse failure */ }
        }
    }
}
