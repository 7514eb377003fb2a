/*
 * Paints the rating stars as solid dots on a canvas from a string key.
 */
package graph;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The rating stars of the channel graph, keyed "star_<colour>_<band>": a solid dot in the colour
 * at the size recorded for the band, its top-left corner at (x, y).
 */
public final class ImageCache {
    public int starSize5;
    public int starSize24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(Canvas canvas, String key, int x, int y) {
        String[] parts = key.split("_");
        // Any band part other than "5", such as "24", uses starSize24. A key with fewer than three
        // parts throws ArrayIndexOutOfBoundsException.
        int size = parts[2].equals("5") ? starSize5 : starSize24;
        switch (parts[1]) {
            case "green": paint.setColor(0xFF4CAF50); break;
            case "yellow": paint.setColor(0xFFFFEB3B); break;
            case "orange": paint.setColor(0xFFFF9800); break;
            // An unknown colour name falls back to red.
            default: paint.setColor(0xFFF44336); break;
        }
        // For a size of 20 the centre is (x+10, y+10) and the radius is 9, so the dot stays inside
        // its square.
        canvas.drawCircle(x + size / 2f, y + size / 2f, size * 0.45f, paint);
    }
}
