// Stand-in for the Delaunay triangulation library that the heat map uses (no registry serves it
// under the names the code calls). Bowyer-Watson over the given point list; the result is in
// `triangles`, whose corners are the caller's own Point2 objects.
package app.delaunay;

import java.util.ArrayList;
import java.util.List;

public final class DelaunayTriangulator {
    public final List<Point2> pointSet;
    public ArrayList<Triangle> triangles = new ArrayList<>();

    public DelaunayTriangulator(List<Point2> pointSet) {
        this.pointSet = pointSet;
    }

    public void triangulate() throws TriangulationException {
        triangles = new ArrayList<>();
        if (pointSet == null || pointSet.size() < 3) {
            throw new TriangulationException("Less than three points in point set.");
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Point2 p : pointSet) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        double d = Math.max(maxX - minX, maxY - minY) * 20 + 1;
        double mx = (minX + maxX) / 2, my = (minY + maxY) / 2;
        Point2 s1 = new Point2(mx - d, my - d), s2 = new Point2(mx + d, my - d), s3 = new Point2(mx, my + d);
        ArrayList<Triangle> soup = new ArrayList<>();
        soup.add(new Triangle(s1, s2, s3));
        for (Point2 p : pointSet) {
            ArrayList<Triangle> bad = new ArrayList<>();
            for (Triangle t : soup) {
                if (t.inCircumcircle(p)) bad.add(t);
            }
            // edges of the cavity are those used by exactly one bad triangle
            ArrayList<Point2[]> edges = new ArrayList<>();
            for (Triangle t : bad) {
                Point2[][] es = {{t.a, t.b}, {t.b, t.c}, {t.c, t.a}};
                for (Point2[] e : es) {
                    Point2[] shared = null;
                    for (Point2[] o : edges) {
                        if ((o[0] == e[0] && o[1] == e[1]) || (o[0] == e[1] && o[1] == e[0])) shared = o;
                    }
                    if (shared != null) edges.remove(shared);
                    else edges.add(e);
                }
            }
            soup.removeAll(bad);
            for (Point2[] edge : edges) {
                if (!collinear(edge[0], edge[1], p)) soup.add(new Triangle(edge[0], edge[1], p));
            }
        }
        for (Triangle t : soup) {
            if (!t.contains(s1) && !t.contains(s2) && !t.contains(s3)) triangles.add(t);
        }
        if (triangles.isEmpty()) {
            throw new TriangulationException("All points are collinear.");
        }
    }

    private static boolean collinear(Point2 a, Point2 b, Point2 c) {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x) == 0;
    }
}
