/*
 * Immutable value holding one outline edge's integer end points, compared and hashed by all four
 * coordinates.
 */
package app.skirt;

public final class EdgeData {
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;

    /**
     * Ends are stored as given; HeatMapView builds these from EdgeKey fields, so they arrive
     * already ordered.
     */
    public EdgeData(int x1, int y1, int x2, int y2) {
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdgeData)) {
            return false;
        }
        EdgeData edgeData = (EdgeData) other;
        return this.startX == edgeData.startX && this.startY == edgeData.startY && this.endX == edgeData.endX && this.endY == edgeData.endY;
    }

    public final int hashCode() {
        // Folds the fields as ((x1*31 + y1)*31 + x2)*31 + y2, letting int overflow wrap; (1,2,3,4)
        // hashes to 31810.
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
        // Produces text such as EdgeData(x1=1, y1=2, x2=3, y2=4).
        StringBuilder sb = new StringBuilder("EdgeData(x1=");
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
