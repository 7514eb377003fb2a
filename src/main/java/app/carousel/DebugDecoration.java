/*
 * Decorates a carousel RecyclerView by drawing, over its items, one line for each entry of a
 * keyline list, using a paint whose width comes from a Material dimension. Each line lies on the x
 * = 0 or the y = 0 axis, depending on the layout manager's isHorizontal(). Its extent is read from
 * the ArrangementHelper that the CarouselLayoutManager exposes as orientationHelper, and that
 * helper's mode decides whether padding is subtracted.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.carousel.KeylineState.Keyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Draws a debug line along the carousel's edge for each item. */
public final class DebugDecoration extends ItemDecoration {

    /**
     * The paint is shared across draws. The width of 5 and the magenta set in the constructor are
     * replaced in onDrawOver by the dimension and the blended color.
     */
    public final Paint linePaint = new Paint();
    public final List<Keyline> keylines;

    public DebugDecoration() {
        keylines = Collections.unmodifiableList(new ArrayList<>());
        linePaint.setStrokeWidth(5.0f);
        linePaint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        // The width is read from resources, in pixels, on each draw pass before any line is drawn.
        final float lineWidth =
                recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        linePaint.setStrokeWidth(lineWidth);
        for (Keyline keyline : keylines) {
            // Calling getClass throws a NullPointerException for a null entry before anything is
            // drawn.
            keyline.getClass();
            // The blend weight is 0, so inverseRatio is 1 and each channel below comes out as
            // MAGENTA's own value, with BLUE adding nothing. For example, red is 255 × 1 + 0 × 0 =
            // 255.
            float inverseRatio = 1.0f - 0.0f;
            int alpha = (int) ((Color.alpha(Color.MAGENTA) * inverseRatio) + (Color.alpha(Color.BLUE) * 0.0f));
            int red = (int) ((Color.red(Color.MAGENTA) * inverseRatio) + (Color.red(Color.BLUE) * 0.0f));
            int green = (int) ((Color.green(Color.MAGENTA) * inverseRatio) + (Color.green(Color.BLUE) * 0.0f));
            // The recomputed color overwrites the constructor's magenta with the same ARGB value.
            linePaint.setColor(Color.argb(alpha, red, green, (int) ((Color.blue(Color.MAGENTA) * inverseRatio) + (Color.blue(Color.BLUE) * 0.0f))));
            // The RecyclerView's layout manager must be a CarouselLayoutManager, or the cast
            // throws. When isHorizontal() holds, a line is drawn along x = 0; otherwise one is drawn along y
            // = 0.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                ArrangementHelper arrangementHelper =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int start = 0;
                // Mode 0 starts at 0 and ends at mHeight. Other modes start at getPaddingTop() and end at mHeight minus
                // getPaddingBottom(), e.g. mHeight = 1000 and getPaddingBottom() = 40 give 960.
                switch (arrangementHelper.mode) {
                    case 0:
                        break;
                    default:
                        start = arrangementHelper.layoutManager.getPaddingTop();
                        break;
                }
                ArrangementHelper arrangementHelper2 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int end;
                switch (arrangementHelper2.mode) {
                    case 0:
                        end = arrangementHelper2.layoutManager.mHeight;
                        break;
                    default:
                        end = arrangementHelper2.layoutManager.mHeight - arrangementHelper2.layoutManager.getPaddingBottom();
                        break;
                }
                // The line runs at x = 0 from start to end; a top padding of 40 and an end of 960
                // give a line from (0, 40) to (0, 960).
                canvas.drawLine(0.0f, start, 0.0f, end, linePaint);
            } else {
                ArrangementHelper arrangementHelper3 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int start = 0;
                // Mode 0 spans from getPaddingLeft() to mWidth minus getPaddingRight(). Other modes span from 0 to mWidth.
                switch (arrangementHelper3.mode) {
                    case 0:
                        start = arrangementHelper3.layoutManager.getPaddingLeft();
                        break;
                    default:
                        break;
                }
                ArrangementHelper arrangementHelper4 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
                int end;
                switch (arrangementHelper4.mode) {
                    case 0:
                        end = arrangementHelper4.layoutManager.mWidth - arrangementHelper4.layoutManager.getPaddingRight();
                        break;
                    default:
                        end = arrangementHelper4.layoutManager.mWidth;
                        break;
                }
                // The line runs along y = 0. In mode 0, with a paddingLeft of 16, an mWidth of
                // 1080 and a paddingRight of 16, it runs from x = 16 to x = 1064.
                canvas.drawLine(start, 0.0f, end, 0.0f, linePaint);
            }
        }
    }
}
