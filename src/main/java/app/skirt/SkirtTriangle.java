/*
 * Immutable triple of vertices forming one triangle of the band HeatMapView adds outside the
 * outline; equality and hashing follow the vertex order.
 */
package app.skirt;

import kotlin.jvm.internal.Intrinsics;

public final class SkirtTriangle {
    public final SkirtVertex vertex1;
    public final SkirtVertex vertex2;
    public final SkirtVertex vertex3;

    public SkirtTriangle(SkirtVertex v1, SkirtVertex v2, SkirtVertex v3) {
        this.vertex1 = v1;
        this.vertex2 = v2;
        this.vertex3 = v3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkirtTriangle)) {
            return false;
        }
        SkirtTriangle skirtTriangle = (SkirtTriangle) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Because of
        // this, order matters: the same vertices in rotated order form a different triangle.
        if (!Intrinsics.areEqual(this.vertex1, skirtTriangle.vertex1)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vertex2, skirtTriangle.vertex2)) {
            return false;
        }
        return Intrinsics.areEqual(this.vertex3, skirtTriangle.vertex3);
    }

    @Override
    public final int hashCode() {
        // Computes (h1*31 + h2)*31 + h3 by calling hashCode on each vertex, so unlike equals it
        // throws on a null vertex.
        return this.vertex3.hashCode() + ((this.vertex2.hashCode() + (this.vertex1.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "SkirtTriangle(v1=" + this.vertex1 + ", v2=" + this.vertex2 + ", v3=" + this.vertex3 + ")";
    }
}
