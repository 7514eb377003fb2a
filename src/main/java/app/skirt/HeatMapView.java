/*
 * Turns a list of measured heat-map positions into drawing data for a view subclass. updateData
 * rebuilds three index-aligned lists (points, quality values, alphas) and triangulates the points
 * with DelaunayTriangulator. When the stored "overflow_glow" flag is on, it also adds a skirt of
 * triangles that extends each outline edge outward from the centroid. valueAt maps a stored
 * quality to 0..100, which is also the index into the paint list built in the constructor. The
 * getters hand out the internal lists themselves, so callers see each rebuild.
 */
package app.skirt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

import app.heatmap.HeatMapItemList;
import app.heatmap.HeatMapPositionValue;
import app.heatmap.PointQualityValue;

import app.delaunay.DelaunayTriangulator;
import app.delaunay.Point2;
import app.delaunay.Triangle;
import app.delaunay.TriangulationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class HeatMapView extends BaseMapView {

    /**
     * Holds 101 paints, and index n is the colour for quality n, so any result of valueAt can be
     * used directly as an index.
     */
    public final ArrayList paintColors;

    /**
     * Replaced on each updateData call, which reads its items list, so it must not be null.
     */
    public HeatMapItemList mHeatMapItem;

    public int distance;

    public final Rect tmpBounds;

    /**
     * pointSet, pointValue and pointAlpha are filled together in updateData, so entry i in each
     * describes the same measured point.
     */
    public final ArrayList pointSet;

    public final ArrayList pointValue;

    /**
     * Built in the constructor over pointSet and rebuilt in updateData; after a failed triangulate
     * call it still holds the new instance.
     */
    public DelaunayTriangulator delaunayTriangulator;

    public final ArrayList pointAlpha;

    /**
     * Number of measured points from the last updateData, or 0 after an empty one; the skirt loops
     * walk only this many entries of pointSet.
     */
    public int realPointCount;

    public boolean gridEnabled;

    /**
     * Holds two triangles per outline edge and is rebuilt by updateData; it stays empty when the
     * glow flag is off, fewer than three points exist, or no triangles were produced.
     */
    public final ArrayList skirtTriangles;

    public long activeSession;

    public long activeWifiChannel;

    public boolean mSelected;

    public float mSelectedInX;

    public float mSelectedInY;

    public long mSelectedId;

    public HeatMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 101 paints indexed by quality 0..100: Color.RED for 0 and Color.GREEN for 100.
        ArrayList paints = new ArrayList(101);
        for (int i = 0; i < 101; i++) {
            Paint paint = new Paint();
            double level = i;
            int color = Color.GREEN;
            // Quality 100 (or more) gives pure green and 0 (or less) pure red; only 1..99 take the
            // interpolation branch.
            if (!(level >= 100.0d)) {
                if (level <= 0.0d) {
                    color = Color.RED;
                } else {
                    // blend from red to green in HSV space
                    float fraction = (float) ((level - 0.0d) / 100.0d);
                    float[] fromHsv = new float[3];
                    float[] toHsv = new float[3];
                    Color.RGBToHSV(Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED), fromHsv);
                    Color.RGBToHSV(Color.red(Color.GREEN), Color.green(Color.GREEN), Color.blue(Color.GREEN), toHsv);
                    float[] hsv = new float[3];
                    for (int k = 0; k < 3; k++) {
                        float start = fromHsv[k];
                        hsv[k] = (toHsv[k] - start) * fraction + start;
                    }
                    color = Color.HSVToColor(hsv);
                }
            }
            paint.setColor(color);
            // setAlpha runs after setColor, so it replaces the colour's opaque alpha and makes
            // every paint half transparent.
            paint.setAlpha(128);
            paints.add(paint);
        }
        this.paintColors = paints;
        this.mHeatMapItem = new HeatMapItemList();
        this.distance = 50;
        this.tmpBounds = new Rect();
        this.pointSet = new ArrayList();
        this.pointValue = new ArrayList();
        // The triangulator is given the same pointSet list that updateData later fills.
        this.delaunayTriangulator = new DelaunayTriangulator(this.pointSet);
        this.pointAlpha = new ArrayList();
        this.gridEnabled = true;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.skirtTriangles = new ArrayList();
    }

    // Orders the two end points so that the same edge always gives the same key.
    public static EdgeKey edgeKey(int x1, int y1, int x2, int y2) {
        // Ends are ordered by x, then by y: (5,2)-(3,7) and (3,7)-(5,2) both give
        // EdgeKey(3,7,5,2), so an edge shared by two triangles lands on one map entry.
        return (x1 < x2 || (x1 == x2 && y1 < y2)) ? new EdgeKey(x1, y1, x2, y2) : new EdgeKey(x2, y2, x1, y1);
    }

    // Signal quality of the measured point at (x, y) mapped to 0..100, or 0 when there is none.
    public final int valueAt(int x, int y) {
        Object found;
        ArrayList values = this.pointValue;
        Iterator it = values.iterator();
        // Linear scan over pointValue; when several entries share the same coordinates, the first
        // one wins.
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            PointQualityValue candidate = (PointQualityValue) found;
            if (candidate.x == x && candidate.y == y) {
                break;
            }
        }
        PointQualityValue match = (PointQualityValue) found;
        if (match != null) {
            // The absolute quality is shifted by 45, divided by 0.3, subtracted from 100 and
            // clamped. So -45 gives 100, -60 gives 50, -75 gives 0, and -90 also clamps to 0. A
            // missing point returns the same 0.
            return RangesKt.coerceIn(100 - Math.round((Math.abs(match.quality) - 45) / 0.3f), 0, 100);
        }
        return 0;
    }

    public final long getActiveSession() {
        return this.activeSession;
    }

    public final long getActiveWifiChannel() {
        return this.activeWifiChannel;
    }

    public final DelaunayTriangulator getDelaunayTriangulator() {
        return this.delaunayTriangulator;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final boolean getGridEnabled() {
        return this.gridEnabled;
    }

    public final HeatMapItemList getMHeatMapItem() {
        return this.mHeatMapItem;
    }

    public final boolean getMSelected() {
        return this.mSelected;
    }

    public final long getMSelectedId() {
        return this.mSelectedId;
    }

    public final float getMSelectedInX() {
        return this.mSelectedInX;
    }

    public final float getMSelectedInY() {
        return this.mSelectedInY;
    }

    /**
     * These getters return the fields themselves, so a caller that edits a list changes the view's
     * state until the next updateData clears it.
     */
    public final List<Paint> getPaintColors() {
        return this.paintColors;
    }

    public final List<Float> getPointAlpha() {
        return this.pointAlpha;
    }

    public final List<Point2> getPointSet() {
        return this.pointSet;
    }

    public final List<PointQualityValue> getPointValue() {
        return this.pointValue;
    }

    public final int getRealPointCount() {
        return this.realPointCount;
    }

    public final List<SkirtTriangle> getSkirtTriangles() {
        return this.skirtTriangles;
    }

    public final Rect getTmpBounds() {
        return this.tmpBounds;
    }

    public final void setActiveSession(long session) {
        this.activeSession = session;
    }

    public final void setActiveWifiChannel(long channel) {
        this.activeWifiChannel = channel;
    }

    public final void setDelaunayTriangulator(DelaunayTriangulator triangulator) {
        this.delaunayTriangulator = triangulator;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setGridEnabled(boolean show) {
        this.gridEnabled = show;
    }

    public final void setMHeatMapItem(HeatMapItemList item) {
        this.mHeatMapItem = item;
    }

    public final void setMSelected(boolean selected) {
        this.mSelected = selected;
    }

    public final void setMSelectedId(long id) {
        this.mSelectedId = id;
    }

    public final void setMSelectedInX(float x) {
        this.mSelectedInX = x;
    }

    public final void setMSelectedInY(float y) {
        this.mSelectedInY = y;
    }

    public final void setRealPointCount(int count) {
        this.realPointCount = count;
    }

    public final void updateData(HeatMapItemList data) {
        // data and its items must be non-null. The old lists are cleared before anything is read,
        // so a rebuild never mixes old and new points.
        this.mHeatMapItem = data;
        ArrayList points = this.pointSet;
        points.clear();
        ArrayList values = this.pointValue;
        values.clear();
        ArrayList alphas = this.pointAlpha;
        alphas.clear();
        this.realPointCount = 0;
        ArrayList skirt = this.skirtTriangles;
        skirt.clear();
        // With no items, everything stays cleared and only invalidate runs.
        if (!this.mHeatMapItem.items.isEmpty()) {
            Iterator it = this.mHeatMapItem.items.iterator();
            while (it.hasNext()) {
                HeatMapPositionValue item = (HeatMapPositionValue) it.next();
                points.add(new Point2(item.x, item.y));
                // Coordinates are truncated to int here, and valueAt compares against these
                // truncated values.
                values.add(new PointQualityValue((int) item.x, (int) item.y, item.quality));
                alphas.add(Float.valueOf(1.0f));
            }
            this.realPointCount = points.size();
            try {
                // A TriangulationException is ignored. The fresh triangulator stays assigned, and
                // the null-or-empty check on its triangles below decides whether the skirt is
                // built.
                this.delaunayTriangulator = new DelaunayTriangulator(points);
                this.delaunayTriangulator.triangulate();
            } catch (TriangulationException e) {
            }
            boolean glow = false;
            try {
                // Any failure reading the flag counts as off. The key is the same one that
                // OverflowToggleListener kind 0 writes.
                glow = getContext().getSharedPreferences("heatmap_prefs", Context.MODE_PRIVATE).getBoolean("overflow_glow", false);
            } catch (Exception e2) {
            }
            // At least three points are needed for any triangle, so with fewer the skirt is
            // skipped entirely.
            if (glow && this.realPointCount >= 3) {
                ArrayList triangles = this.delaunayTriangulator.triangles;
                if (!(triangles == null || triangles.isEmpty())) {
                    // count how many triangles share each edge
                    LinkedHashMap edgeCounts = new LinkedHashMap();
                    ArrayList outerEdges = new ArrayList();
                    Iterator triangleIt = triangles.iterator();
                    while (triangleIt.hasNext()) {
                        Triangle triangle = (Triangle) triangleIt.next();
                        // Each triangle contributes its edges ab, bc and ac, with vertex
                        // coordinates truncated to int and ends ordered by edgeKey.
                        List edges = ArraysKt.asList(new EdgeKey[]{edgeKey((int) triangle.a.x, (int) triangle.a.y, (int) triangle.b.x, (int) triangle.b.y), edgeKey((int) triangle.b.x, (int) triangle.b.y, (int) triangle.c.x, (int) triangle.c.y), edgeKey((int) triangle.a.x, (int) triangle.a.y, (int) triangle.c.x, (int) triangle.c.y)});
                        Iterator edgeIt = edges.iterator();
                        while (edgeIt.hasNext()) {
                            EdgeKey key = (EdgeKey) edgeIt.next();
                            Integer count = (Integer) edgeCounts.get(key);
                            // A missing entry counts as 0, so the first sighting stores 1 and a
                            // second triangle sharing the edge raises it to 2.
                            edgeCounts.put(key, Integer.valueOf((count != null ? count.intValue() : 0) + 1));
                        }
                    }
                    // edges used by a single triangle lie on the outline
                    Iterator entryIt = edgeCounts.entrySet().iterator();
                    while (entryIt.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIt.next();
                        EdgeKey key = (EdgeKey) entry.getKey();
                        // Interior edges reach a count of 2 and are dropped here.
                        if (((Number) entry.getValue()).intValue() == 1) {
                            outerEdges.add(new EdgeData(key.startX, key.startY, key.endX, key.endY));
                        }
                    }
                    if (!outerEdges.isEmpty()) {
                        // skirt width: 0.4 of the mean nearest-neighbour distance
                        int pointCount = this.realPointCount;
                        double nearestSum = 0.0d;
                        int nearestCount = 0;
                        // Brute-force O(n²) search for each point's nearest other point. For
                        // (0,0), (10,0) and (0,10), every nearest distance is 10, so the mean is
                        // 10 and the width is 4.
                        for (int i = 0; i < pointCount; i++) {
                            int otherCount = this.realPointCount;
                            double nearest = Double.MAX_VALUE;
                            for (int j = 0; j < otherCount; j++) {
                                if (i != j) {
                                    double dx = ((Point2) points.get(i)).x - ((Point2) points.get(j)).x;
                                    double dy = ((Point2) points.get(i)).y - ((Point2) points.get(j)).y;
                                    double dist = Math.sqrt((dy * dy) + (dx * dx));
                                    if (dist < nearest) {
                                        nearest = dist;
                                    }
                                }
                            }
                            if (nearest < Double.MAX_VALUE) {
                                nearestSum += nearest;
                                nearestCount++;
                            }
                        }
                        // The 50.0 fallback applies only when no point found any neighbour.
                        double skirtWidth = nearestCount > 0 ? (nearestSum / nearestCount) * 0.4d : 50.0d;
                        int centerCount = this.realPointCount;
                        double sumX = 0.0d;
                        double sumY = 0.0d;
                        for (int i = 0; i < centerCount; i++) {
                            sumX += ((Point2) points.get(i)).x;
                            sumY += ((Point2) points.get(i)).y;
                        }
                        // Centroid of all measured points; the outward directions below are taken
                        // from here.
                        double total = this.realPointCount;
                        double centerX = sumX / total;
                        double centerY = sumY / total;
                        Iterator outerIt = outerEdges.iterator();
                        while (outerIt.hasNext()) {
                            EdgeData edgeData = (EdgeData) outerIt.next();
                            int startX = edgeData.startX;
                            int startY = edgeData.startY;
                            int endX = edgeData.endX;
                            int endY = edgeData.endY;
                            int startValue = valueAt(startX, startY);
                            int endValue = valueAt(endX, endY);
                            double startDx = startX - centerX;
                            double startDy = startY - centerY;
                            double startLength = Math.sqrt((startDy * startDy) + (startDx * startDx));
                            double endDx = endX - centerX;
                            double endDy = endY - centerY;
                            double endLength = Math.sqrt((endDy * endDy) + (endDx * endDx));
                            // An endpoint within 0.001 of the centroid has no usable direction,
                            // because dividing by its length would blow up, so that edge gets no
                            // skirt.
                            if (!(startLength < 0.001d) && !(endLength < 0.001d)) {
                                // push both edge ends outward from the centroid
                                SkirtVertex p0 = new SkirtVertex(startX, startY, startValue, false);
                                SkirtVertex p1 = new SkirtVertex(endX, endY, endValue, false);
                                // Each outer vertex is its inner end moved skirtWidth along the
                                // unit vector from the centroid, then truncated. With centroid
                                // (5,5), end (10,5) and width 4, the result is (14,5). It keeps
                                // the inner end's value and is marked outer.
                                SkirtVertex skirtVertex = new SkirtVertex((int) (startX + ((startDx / startLength) * skirtWidth)), (int) (startY + ((startDy / startLength) * skirtWidth)), startValue, true);
                                skirt.add(new SkirtTriangle(p0, p1, skirtVertex));
                                // This second triangle closes the quad p0, p1, outerEnd,
                                // outerStart, so the two triangles together cover the band outside
                                // the edge.
                                skirt.add(new SkirtTriangle(p1, skirtVertex, new SkirtVertex((int) (endX + ((endDx / endLength) * skirtWidth)), (int) (endY + ((endDy / endLength) * skirtWidth)), endValue, true)));
                            }
                        }
                    }
                }
            }
        }
        // Runs on every call, including empty input, so the view redraws with the rebuilt data.
        invalidate();
    }
}
