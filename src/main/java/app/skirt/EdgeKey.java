/*
 * Immutable value used as a hash-map key for an edge, equal and hashed on all four coordinates in
 * their stored order.
 */
package app.skirt;

public final class EdgeKey {
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;

    /**
     * Does no ordering itself: reversed ends give a different key, so HeatMapView builds keys
     * through its static edgeKey.
     */
    public EdgeKey(int x1, int y1, int x2, int y2) {
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdgeKey)) {
            return false;
        }
        EdgeKey edgeKey = (EdgeKey) other;
        return this.startX == edgeKey.startX && this.startY == edgeKey.startY && this.endX == edgeKey.endX && this.endY == edgeKey.endY;
    }

    public final int hashCode() {
        // Same fold as EdgeData, ((x1*31 + y1)*31 + x2)*31 + y2 with wrapping overflow, so equal
        // keys always hash alike.
        int hash = Integer.hashCode(this.startX) * 31;
        hash = (hash + Integer.hashCode(this.startY)) * 31;
        hash = (hash + Integer.hashCode(this.endX)) * 31;
        return Integer.hashCode(this.endY) + hash;
    }

    public final String toString() {
        int x1 = this.startX;
        int y1 = this.startY;
        int x2 = this.endX;
        int y2 = this.endY;
        StringBuilder sb = new StringBuilder("EdgeKey(x1=");
        sb.append(x1);
        sb.append(", y1=");
        sb.append(y1);
        sb.append(", x2=");
        sb.append(x2);
        sb.append(", y2=");
        sb.append(y2);
        sb.append(")");
        return sb.toString();
    }
}
