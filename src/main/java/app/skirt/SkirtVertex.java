/*
 * Immutable point of a skirt triangle, holding an integer position, a quality value, and whether
 * it was pushed outward.
 */
package app.skirt;

public final class SkirtVertex {
    public final int posX;
    public final int posY;
    /**
     * True for the displaced vertices HeatMapView creates; the other vertices sit on the original
     * measured points.
     */
    public final boolean outer;
    public final int value;

    public SkirtVertex(int x, int y, int value, boolean isOuter) {
        this.posX = x;
        this.posY = y;
        this.value = value;
        this.outer = isOuter;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkirtVertex)) {
            return false;
        }
        SkirtVertex skirtVertex = (SkirtVertex) other;
        return this.posX == skirtVertex.posX && this.posY == skirtVertex.posY && this.value == skirtVertex.value && this.outer == skirtVertex.outer;
    }

    public final int hashCode() {
        // Folds x, y and value with 31, then adds Boolean.hashCode(outer), which is 1231 for true
        // and 1237 for false.
        int hash = Integer.hashCode(this.posX) * 31;
        hash = (hash + Integer.hashCode(this.posY)) * 31;
        hash = (hash + Integer.hashCode(this.value)) * 31;
        return Boolean.hashCode(this.outer) + hash;
    }

    public final String toString() {
        return "SkirtVertex(x=" + this.posX + ", y=" + this.posY + ", value=" + this.value + ", isOuter=" + this.outer + ")";
    }
}
