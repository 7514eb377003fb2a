/*
 * Immutable value pairing an IP string with a host name, compared and hashed on both fields so
 * that equal pairs match in sets and maps.
 */
package app.coroutines;

public final class IpResult {
    public final String ip;
    public final String hostname;

    public IpResult(String ip, String hostname) {
        this.ip = ip;
        this.hostname = hostname;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IpResult)) return false;
        IpResult r = (IpResult) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(ip, r.ip)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(hostname, r.hostname)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, so two null fields give 0; otherwise the ip hash is multiplied by
        // 31 before the host name hash is added.
        int h = ip == null ? 0 : ip.hashCode();
        return h * 31 + (hostname == null ? 0 : hostname.hashCode());
    }

    @Override
    public final String toString() {
        return "IpResult(ip=" + ip + ", hostname=" + hostname + ")";
    }
}
