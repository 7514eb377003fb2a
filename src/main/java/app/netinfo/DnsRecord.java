/*
 * Immutable value holding one DNS answer (name, type, ttl and data), with field-by-field equality,
 * a matching hash and a readable string form.
 */
package app.netinfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * DnsRecord — represents a single DNS record.
 */
public final class DnsRecord {
    public final String name;
    public final int type;
    public final int ttl;
    public final String data;

    /**
     * @param type  record type
     * @param ttl   time-to-live
     * @param name  record name
     * @param data  answer data
     */
    public DnsRecord(int type, int ttl, String name, String data) {
        // Both strings are rejected when null, which is what lets hashCode call name.hashCode()
        // and data.hashCode() directly.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(data, "data");
        this.name = name;
        this.type = type;
        this.ttl = ttl;
        this.data = data;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DnsRecord)) {
            return false;
        }
        DnsRecord other = (DnsRecord) o;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (ttl != other.ttl) {
            return false;
        }
        if (!Intrinsics.areEqual(data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded as ((h(name)*31 + type)*31 + ttl)*31 + h(data), and int overflow
        // wraps. For h(name)=1, type 1, ttl 0 and h(data)=0 this gives 31, then 992, then 30752,
        // plus 0.
        int result = name.hashCode() * 31;
        int withType = (result + type) * 31;
        int withTtl = (withType + ttl) * 31;
        return data.hashCode() + withTtl;
    }

    @Override
    public final String toString() {
        return "DnsRecord(name=" + name + ", type=" + type + ", ttl=" + ttl + ", data=" + data + ")";
    }
}
