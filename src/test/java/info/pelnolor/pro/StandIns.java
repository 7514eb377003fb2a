/*
 * Starts local servers from the stubs directory as child processes and points the app's
 * "PREFERENCE" settings at them. Every server goes through start, which registers a shutdown hook
 * so the process dies with the JVM. Most of the scripts pick their own port and print it on their
 * first output line, which announcedPort parses; dns and tls choose a port with freePort first
 * instead. Settings are written with commit, so they are stored before the method returns and an
 * activity built afterwards sees them. tls also replaces the JVM-wide default SSLContext for the
 * rest of the run.
 */
package info.pelnolor.pro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.RuntimeEnvironment;

/** Starts the stand-ins of stubs/ for the network tools (stopped when the JVM exits). */
public final class StandIns {
    private StandIns() {}

    public static int freePort() throws Exception {
        // Port 0 makes the system choose an unused port, which is read back and released when the
        // socket closes, so the caller can hand the number to a server.
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    private static Process start(String... cmd) throws Exception {
        // Merging stderr into stdout means the first line that tls or announcedPort reads may be
        // an error message; both then throw with that line in the message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        return p;
    }

    /** dnsmasq with stubs/dns/dnsmasq.conf on 127.0.0.1:port; the app's "dns_server" setting points at it. */
    public static int dns() throws Exception {
        int port = freePort();
        start("/usr/sbin/dnsmasq", "--conf-file=" + new File("stubs/dns/dnsmasq.conf").getAbsolutePath(),
                "--port=" + port, "--keep-in-foreground");
        // Nothing is read from dnsmasq's output, so a fixed 500 ms pause gives it time to start
        // listening before the setting is written and callers query it.
        Thread.sleep(500);
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).edit()
                .putString("dns_server", "127.0.0.1:" + port).commit();
        return port;
    }

    /** stubs/tls_server.py on 127.0.0.1:port; its self-signed certificate is trusted for this run. */
    public static int tls() throws Exception {
        int port = freePort();
        File dir = java.nio.file.Files.createTempDirectory("tls").toFile();
        Process p = start("python3", "stubs/tls_server.py", String.valueOf(port), dir.getPath());
        // The script must print exactly "ready" as its first line once cert.pem is in the temp
        // directory; readLine blocks until then, and a null line from an exited process also fails
        // the check.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        if (!"ready".equals(line)) throw new IllegalStateException("tls stand-in: " + line);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty keystore, so the only trust anchor is the certificate
        // added next.
        ks.load(null, null);
        try (FileInputStream in = new FileInputStream(new File(dir, "cert.pem"))) {
            ks.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        // Any code that calls SSLContext.getDefault() after this point trusts only the local
        // server's certificate.
        SSLContext.setDefault(ctx);
        return port;
    }

    private static void prefs(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).edit().putString(key, value).commit();
    }

    private static int announcedPort(Process p, String name) throws Exception {
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        if (line == null || !line.startsWith(name + " server on 127.0.0.1:")) throw new IllegalStateException(name + " stand-in: " + line);
        return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1));
    }

    /** stubs/whois_server.py on 127.0.0.1:port; the app's "whois_server" setting points at it. */
    public static int whois() throws Exception {
        // With --port 0 the script chooses its own port, which is why the number comes from its
        // announcement instead of from freePort.
        int port = announcedPort(start("python3", "stubs/whois_server.py", "--port", "0"), "whois");
        prefs("whois_server", "127.0.0.1:" + port);
        return port;
    }

    /** stubs/speedtest_server.py, whose /ip.php answers the public-IP lookups of the network info. */
    public static int publicIp() throws Exception {
        int port = announcedPort(start("python3", "stubs/speedtest_server.py", "--port", "0"), "speedtest");
        prefs("public_ipv4_url", "http://127.0.0.1:" + port + "/ip.php");
        // The IPv4 and IPv6 lookups both go to the same /ip.php, so they report whatever that one
        // endpoint answers.
        prefs("public_ipv6_url", "http://127.0.0.1:" + port + "/ip.php");
        return port;
    }

    /** stubs/speedtest_server.py for the connected network's speed test ("speed_test_url" setting). */
    public static int speedTest() throws Exception {
        int port = announcedPort(start("python3", "stubs/speedtest_server.py", "--port", "0"), "speedtest");
        prefs("speed_test_url", "http://127.0.0.1:" + port + "/download-0");
        return port;
    }

    /** stubs/feedback_server.py; the app's "feedback_url" setting points at it. destroy() stops it. */
    public static Process feedback() throws Exception {
        Process p = start("python3", "stubs/feedback_server.py", "--port", "0");
        // The query string stays part of the setting; feedbackReceived later resolves "/received"
        // against this URL, and that replaces both the path and the query.
        prefs("feedback_url", "http://127.0.0.1:" + announcedPort(p, "feedback") + "/api.php?t=sendFeedback");
        return p;
    }

    /** What the feedback stand-in has received so far (its GET /received). */
    public static org.json.JSONArray feedbackReceived() throws Exception {
        String url = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).getString("feedback_url", null);
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(new java.net.URL(url), "/received").openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            return new org.json.JSONArray(in.useDelimiter("\\A").next());
        }
    }

    /**
     * Ports already being served in this JVM, so a repeated listen call does not try to bind the
     * same port twice.
     */
    private static final java.util.Set<Integer> LISTENING = new java.util.HashSet<>();

    /** Listens on 127.0.0.1 at each port (accepting and closing), for the port scan to find open. */
    public static void listen(int... ports) throws Exception {
        for (int port : ports) {
            // add returns false for a port that is already in the set, and that port is skipped.
            if (!LISTENING.add(port)) continue;
            ServerSocket server = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                // Each connection is accepted and closed at once; any exception, such as one from
                // accept, ends the loop and the thread.
                while (true) try { server.accept().close(); } catch (Exception e) { return; }
            });
            // Daemon threads do not keep the JVM alive after the tests end.
            t.setDaemon(true);
            t.start();
        }
    }
}
