package app.coroutines

import app.netinfo.DnsRecord
import app.netinfo.DnsResolver
import java.security.cert.Certificate
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/** Runs the DNS query, returning the results or an empty list with the error message. */
fun queryDns(host: String, type: Int): Pair<List<DnsRecord>, String?> =
    try {
        Pair(DnsResolver.query(host, type), null)
    } catch (e: Exception) {
        Pair(emptyList(), e.message)
    }

/** Performs the blocking TLS handshake and returns certificate material. */
fun fetchTlsCert(host: String, port: Int): Triple<SSLSession, Array<Certificate>, SSLSocket> {
    // The socket stays open and is returned, so the caller must close it; a failed handshake closes
    // it here.
    val socket = SSLSocketFactory.getDefault().createSocket(host, port) as SSLSocket
    // Reads, including the handshake, fail after 10 seconds without data.
    socket.soTimeout = 10_000
    try {
        socket.startHandshake()
    } catch (e: Exception) {
        socket.close()
        throw e
    }
    val session = socket.session
    return Triple(
        session,
        session.peerCertificates,
        socket
    )
}
