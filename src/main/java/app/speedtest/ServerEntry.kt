package app.speedtest

/**
 * One speed-test server from the server list. `name` is the label the spinner shows;
 * city and country say where it stands.
 */
class ServerEntry(
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val httpsPort: Int,
    @JvmField val name: String,
    @JvmField val city: String,
    @JvmField val country: String,
)
