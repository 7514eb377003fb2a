/*
 * Renders a pannable, zoomable heat map on top of the HeatMapView base class, reusing its paints,
 * triangle lists, marker list and selection state. onDraw applies translate and then scale from
 * the public offsetX, offsetY and scaleFactor fields, so everything after that is drawn in image
 * coordinates. It draws, in order, a dark fill, a grid covering only the visible area, the
 * optional imported bitmap, color-interpolated skirt and Delaunay triangles, crosshair markers
 * with quality labels, and an optional free crosshair. Marker size is re-read from the
 * heatmap_prefs crosshair_size key on every draw.
 */
package info.pelnolor.pro.heatmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.delaunay.Triangle;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.HeatMapActivity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;

import app.heatmap.HeatMapItemList;
import app.heatmap.HeatMapPositionValue;

import app.skirt.HeatMapView;
import app.skirt.SkirtTriangle;
import app.skirt.SkirtVertex;

import kotlin.ranges.RangesKt;

public final class RunHandView extends HeatMapView {
    public Bitmap overlayBitmap;
    public float offsetX;
    public float offsetY;
    public float scaleFactor = 1.0f;
    public int bitmapWidth;
    public int bitmapHeight;

    public boolean crosshairVisible;
    public float crosshairX;
    public float crosshairY;

    /**
     * A null bitmap clears the overlay but keeps the previous width and height, so the grid
     * spacing stays tied to the last image.
     */
    public final void setImage(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
        if (bitmap != null) {
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
    }

    public final int getBitmapWidth() {
        return bitmapWidth;
    }

    public final void setBitmapWidth(int width) {
        this.bitmapWidth = width;
    }

    public final int getBitmapHeight() {
        return bitmapHeight;
    }

    public final void setBitmapHeight(int height) {
        this.bitmapHeight = height;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * The value must be nonzero, because onDraw divides stroke widths and the visible bounds by
     * it.
     */
    public final void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public RunHandView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        HeatMapActivity heatMapActivity = null;
        Reference<HeatMapActivity> reference = getMInstanceRef();
        if (reference != null) {
            heatMapActivity = reference.get();
        }
        // Drawing happens only while the referenced activity is still reachable, or when the
        // inherited alwaysDraw flag forces it.
        if (heatMapActivity != null || alwaysDraw) {
            float minTextSize = getResources().getDimensionPixelSize(R.dimen.heat_map_min_text_size);
            // The text size scales a dimension resource by the base class factor and then
            // truncates; for example, 20 px times 1.5 gives 30.
            int textSize = (int) (minTextSize * getScaledSizeKoef());

            Paint paintLine = getPaintLine();
            paintLine.setColor(0x44FFFFFF); // translucent white
            // Dividing by scaleFactor cancels the canvas scale, so at a zoom of 2 the width is 0.5
            // image units, which is still one screen pixel.
            paintLine.setStrokeWidth(1f / scaleFactor); // scaled lines
            paintLine.setAntiAlias(false);
            paintLine.setStyle(Paint.Style.STROKE);
            paintLine.setStrokeCap(Paint.Cap.SQUARE);

            Paint paintBg = getPaint();
            paintBg.setColor(Color.GRAY);
            paintBg.setStrokeWidth(1f / scaleFactor);
            paintBg.setAntiAlias(true);
            paintBg.setStyle(Paint.Style.STROKE);
            paintBg.setTextSize(0.75f * textSize);

            Paint paintText = getPaintText();
            paintText.setColor(Color.WHITE);
            paintText.setAntiAlias(true);
            paintText.setTextSize((float) (0.95 * textSize));
            paintText.setTextAlign(Paint.Align.CENTER);

            Paint paintSignal = getPaintSignal();
            paintSignal.setColor(0xffaaaaaa); // Metallic Grey
            paintSignal.setStrokeWidth(2f / scaleFactor); // scaled line width (2 thick)
            paintSignal.setAntiAlias(true);
            paintSignal.setStyle(Paint.Style.FILL);
            paintSignal.setTextSize(0.75f * textSize);

            // The canvas is saved so the pan and zoom below are undone by restore at the end of
            // the frame.
            canvas.save();
            
            // Apply Zoom and Pan
            canvas.translate(offsetX, offsetY);
            // Translating before scaling maps an image point p to the screen position offset + p *
            // scaleFactor.
            canvas.scale(scaleFactor, scaleFactor);
            
            // Opaque dark background
            canvas.drawColor(0xFF252D35);

            // Draw background grid: 25 cells across the image, or 40px cells without one
            float pixelsPerMeter = bitmapWidth > 0 ? bitmapWidth / 25f : 40f;
            // For example, a 1000 px wide image gives 40 px cells, the same as the fallback used
            // when there is no image.
            float cellSize = pixelsPerMeter;
            float yStart, yEnd, xStart, xEnd;
            
            // Calculate visible world bounds
            xStart = -offsetX / scaleFactor;
            // This inverts the transform at the screen edges: offsetX -200 and scale 2 give xStart
            // 100, and a 1080 px wide view then gives xEnd 640.
            yStart = -offsetY / scaleFactor;
            xEnd = xStart + getWidth() / scaleFactor;
            yEnd = yStart + getHeight() / scaleFactor;

            // Grid Paint
            Paint gridPaint = new Paint();
            gridPaint.setColor(0x18FFFFFF); // Transparent-ish white grid
            gridPaint.setStrokeWidth(1f / scaleFactor); // hairline at any zoom
            gridPaint.setStyle(Paint.Style.STROKE);

            // Snapping down to a multiple of cellSize keeps the lines on a lattice anchored at the
            // image origin while panning; xStart 100 with 40 px cells starts at 80.
            float xA = (float) (Math.floor(xStart / cellSize) * cellSize);
            float yA = (float) (Math.floor(yStart / cellSize) * cellSize);

            for (float x = xA; x <= xEnd; x += cellSize) {
                canvas.drawLine(x, yStart, x, yEnd, gridPaint);
            }
            for (float y = yA; y <= yEnd; y += cellSize) {
                canvas.drawLine(xStart, y, xEnd, y, gridPaint);
            }

            // Draw Imported Image
            if (overlayBitmap != null) {
                // The bitmap is drawn at the origin, so image coordinates equal bitmap pixel
                // coordinates.
                canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
            }

            // Re-use crosshair_size from preferences for the crosshair
            // Base measures increased by 3x
            float crosshairScale = 3f;
            // Any failure while reading the preference leaves the default scale of 3.
            try {
                android.content.SharedPreferences prefs = getContext().getSharedPreferences("heatmap_prefs", android.content.Context.MODE_PRIVATE);
                // The stored index scales linearly around 5: index 5 gives 3, index 10 gives 6,
                // and index 0 gives 0, which collapses the markers.
                int savedIdx = prefs.getInt("crosshair_size", 5); // Default 5
                // We treat 5 as default.
                crosshairScale = 3f * (savedIdx / 5f);
            } catch (Exception e) {
                // Ignore
            }

            // This is the half-length of each marker arm in image units; for example, a text size
            // of 30 at scale 3 gives 90.
            float finalSize = textSize * crosshairScale;

            paintLine.setColor(0xFFFFFFFF); // White
            paintText.setTypeface(Typeface.DEFAULT_BOLD);
            paintText.setTextAlign(Paint.Align.LEFT);

            // Black outline for visibility
            Paint paintOutline = getPaintBg();
            // The paint from getPaintBg, filled black here, is used for every marker and crosshair
            // outline below.
            paintOutline.setColor(Color.BLACK);
            paintOutline.setStyle(Paint.Style.FILL_AND_STROKE);
            // This width only shows in the stroke pass of the labels drawn further down.
            paintText.setStrokeWidth(2f);

            HeatMapItemList heatMapItem = getMHeatMapItem();
            // In the skirt triangles, each vertex takes the palette color for its value clamped to
            // 0..100 (150 becomes 100), with alpha 128, or alpha 0 on outer vertices so the edge
            // fades out. The palette must therefore hold at least 101 paints.
            for (SkirtTriangle triangle : getSkirtTriangles()) {
                SkirtVertex[] vertices = {triangle.vertex1, triangle.vertex2, triangle.vertex3};
                float[] tx = {
                        vertices[0].posX, vertices[0].posY,
                        vertices[1].posX, vertices[1].posY,
                        vertices[2].posX, vertices[2].posY
                };
                int[] colors = new int[6];
                for (int i = 0; i < 3; i++) {
                    SkirtVertex vertex = vertices[i];
                    int a = vertex.outer ? 0 : 128;
                    Paint paintColor = getPaintColors().get(RangesKt.coerceIn(vertex.value, 0, 100));
                    int color = paintColor.getColor();
                    colors[i] = (RangesKt.coerceIn(a, 0, 255) << 24) | (color & 0x00FFFFFF);
                    colors[i + 3] = RangesKt.coerceIn(vertex.outer ? 0 : 255, 0, 255) << 24;
                }
                // Six floats describe three vertices, and the paint has no shader, so the
                // per-vertex colors are interpolated across the triangle.
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, tx, 0, null, 0, colors, 0, null, 0, 0, new Paint());
            }
            // Delaunay triangles take palette colors sampled at their corners, so every valueAt
            // result must be a valid paintColors index.
            for (Triangle triangle : getDelaunayTriangulator().triangles) {
                int[] colors = new int[6];
                // Coordinates are truncated to int before the lookup. valueAt's result is
                // used directly as an index into paintColors.
                int x1 = (int) triangle.a.x;
                int y1 = (int) triangle.a.y;
                int x2 = (int) triangle.b.x;
                int y2 = (int) triangle.b.y;
                int x3 = (int) triangle.c.x;
                int y3 = (int) triangle.c.y;
                int color1 = valueAt(x1, y1);
                int color2 = valueAt(x2, y2);
                int color3 = valueAt(x3, y3);
                colors[0] = ((Paint) paintColors.get(color1)).getColor();
                colors[1] = ((Paint) paintColors.get(color2)).getColor();
                colors[2] = ((Paint) paintColors.get(color3)).getColor();
                colors[3] = 0xFF000000;
                colors[4] = 0xFF000000;
                colors[5] = 0xFF000000;
                // The vertex positions use the same truncated coordinates as the lookups.
                float[] tx = {x1, y1, x2, y2, x3, y3};
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, tx, 0, null, 0, colors, 0, null, 0, 0, new Paint());
            }

            // This first pass draws every marker cross; the labels come in a second loop so that
            // no cross covers a label.
            for (Object marker : heatMapItem.items) {
                HeatMapPositionValue item = (HeatMapPositionValue) marker;
                float r = finalSize;
                float th = 2f; // half thickness of the crosshair arms

                // Draw Outline (black)
                Paint outline = getPaintBg();
                // Two black bars, 4 units thick and 2 * finalSize long (180 for a size of 90),
                // form the outline under the thin lines.
                canvas.drawRect(item.x - th, item.y - r, item.x + th, item.y + r, outline);
                canvas.drawRect(item.x - r, item.y - th, item.x + r, item.y + th, outline);

                // The selection matches by exact equality, so any marker that sits on the selected
                // coordinates is highlighted.
                if (getMSelected() && getMSelectedInX() == item.x && getMSelectedInY() == item.y) {
                    canvas.drawLine(item.x, item.y - r, item.x, item.y + r, getPaintLineSelected());
                    canvas.drawLine(item.x - r, item.y, item.x + r, item.y, getPaintLineSelected());
                } else {
                    canvas.drawLine(item.x, item.y - r, item.x, item.y + r, getPaintLine()); // getPaintLine() is now white
                    canvas.drawLine(item.x - r, item.y, item.x + r, item.y, getPaintLine());
                }
            }
            for (Object marker : heatMapItem.items) {
                HeatMapPositionValue item = (HeatMapPositionValue) marker;
                int level = item.quality;
                // A quality of 0 is shown as a dash.
                String label = (level == 0) ? "-" : String.valueOf(level);
                getPaintText().getTextBounds(label, 0, label.length(), getTmpBounds());
                
                // Position text to the left of the measure, above its center
                float textX = item.x - (getTmpBounds().width() + 3);
                // With text bounds of 20 by 14, textX becomes x - 23 and the baseline textY
                // becomes y - 8.
                float textY = item.y - (getTmpBounds().height() / 2 + 1);

                // Draw Outline (thick black)
                Paint textOutline = getPaintText();
                // The shared text paint is stroked in black and then refilled in white, and it
                // stays white with FILL style after the loop.
                textOutline.setColor(Color.BLACK);
                textOutline.setStyle(Paint.Style.STROKE);
                canvas.drawText(label, textX, textY, getPaintText());
                
                // Draw White Fill
                textOutline.setColor(Color.WHITE);
                textOutline.setStyle(Paint.Style.FILL);
                canvas.drawText(label, textX, textY, getPaintText());
            }
            
            // Draw the crosshair if visible
            if (crosshairVisible) {
                // The bars are 6 units thick, and for a marker size of 90 the arms reach 180 on
                // either side; they reuse the marker outline paint and the white line paint.
                float margin = 3f; 
                float chRadius = finalSize * 2f; // arm length: twice the measure size
                
                // Vertical Bar outline
                canvas.drawRect(crosshairX - margin, crosshairY - chRadius, crosshairX + margin, crosshairY + chRadius, getPaintBg());

                // Horizontal Bar outline
                canvas.drawRect(crosshairX - chRadius, crosshairY - margin, crosshairX + chRadius, crosshairY + margin, getPaintBg());

                // Inner white lines
                canvas.drawLine(crosshairX, crosshairY - chRadius, crosshairX, crosshairY + chRadius, getPaintLine());
                canvas.drawLine(crosshairX - chRadius, crosshairY, crosshairX + chRadius, crosshairY, getPaintLine());
            }
            
            canvas.restore();
        }
    }
}
