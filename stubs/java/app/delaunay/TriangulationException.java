// Stand-in for the Delaunay triangulation library that the heat map uses: thrown when the point
// set cannot be triangulated.
package app.delaunay;

public final class TriangulationException extends Exception {
    public TriangulationException(String message) {
        super(message);
    }
}
