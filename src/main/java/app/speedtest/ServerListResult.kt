package app.speedtest

/** The server list's answer: the user's address, the servers, the user's city/country and the HTTPS flag. */
class ServerListResult(
    @JvmField val ip: String?,
    @JvmField val servers: List<ServerEntry>,
    @JvmField val city: String,
    @JvmField val country: String,
    @JvmField val https: Boolean,
)
