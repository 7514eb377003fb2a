// Stand-in for the Delaunay triangulation library that the heat map uses (no registry serves it
// under the names the code calls): a 2D point.
package app.delaunay;

public final class Point2 {
    public final double x;
    public final double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
