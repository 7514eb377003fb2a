// Stand-in for the Delaunay triangulation library that the heat map uses: a triangle of three points.
package app.delaunay;

public final class Triangle {
    public final Point2 a;
    public final Point2 b;
    public final Point2 c;

    public Triangle(Point2 a, Point2 b, Point2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** True when p lies strictly inside this triangle's circumcircle. */
    boolean inCircumcircle(Point2 p) {
        double ax = a.x - p.x, ay = a.y - p.y;
        double bx = b.x - p.x, by = b.y - p.y;
        double cx = c.x - p.x, cy = c.y - p.y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orient = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        return orient > 0 ? det > 0 : det < 0;
    }

    /** True when p is one of the three corners (the same object). */
    public boolean contains(Point2 p) {
        return a == p || b == p || c == p;
    }
}
