package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import H.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o0.S_2;

/** Draws a debug line along the carousel's edge for each item. */
public final class DebugDecoration extends S_2 {

    public final Paint paint = new Paint();
    /**
     * Empty and read-only for the whole lifetime of the object.
     */
    public final List<DebugLine> items;

    public DebugDecoration() {
        items = Collections.unmodifiableList(new ArrayList<>());
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.MAGENTA);
    }

    @Override
    public final void c(Canvas canvas, RecyclerView recyclerView) {
        // The width is resolved on every draw and replaces the constructor's 5.0 stroke width.
        final float lineWidth =
                recyclerView.getResources().getDimension(2131165432);
        paint.setStrokeWidth(lineWidth);
        for (DebugLine line : items) {
            line.getClass();
            ThreadLocal threadLocal = a_2.a;
            // The first colour has weight 1 and the second weight 0. Each channel therefore equals
            // the first colour's channel, and the second colour adds nothing.
            float f = 1.0f - 0.0f;
            int alpha = (int) ((Color.alpha(-65281) * f) + (Color.alpha(-16776961) * 0.0f));
            int red = (int) ((Color.red(-65281) * f) + (Color.red(-16776961) * 0.0f));
            int green = (int) ((Color.green(-65281) * f) + (Color.green(-16776961) * 0.0f));
            paint.setColor(Color.argb(alpha, red, green, (int) ((Color.blue(-65281) * f) + (Color.blue(-16776961) * 0.0f))));
            // The RecyclerView's layout manager must be a CarouselLayoutManager, or the cast
            // throws. When C0() holds, a line is drawn along x = 0; otherwise one is drawn along y
            // = 0.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).C0()) {
                ArrangementHelper arrangementHelper =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int start = 0;
                // Mode 0 starts at 0 and ends at o. Other modes start at G() and end at o minus
                // D(), e.g. o = 1000 and D() = 40 give 960.
                switch (arrangementHelper.mode) {
                    case 0:
                        break;
                    default:
                        start = arrangementHelper.layoutManager.G();
                        break;
                }
                ArrangementHelper arrangementHelper2 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int end;
                switch (arrangementHelper2.mode) {
                    case 0:
                        end = arrangementHelper2.layoutManager.o;
                        break;
                    default:
                        end = arrangementHelper2.layoutManager.o - arrangementHelper2.layoutManager.D();
                        break;
                }
                canvas.drawLine(0.0f, start, 0.0f, end, paint);
            } else {
                ArrangementHelper arrangementHelper3 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int start = 0;
                // Mode 0 spans from E() to n minus F(). Other modes span from 0 to n.
                switch (arrangementHelper3.mode) {
                    case 0:
                        start = arrangementHelper3.layoutManager.E();
                        break;
                    default:
                        break;
                }
                ArrangementHelper arrangementHelper4 =
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int end;
                switch (arrangementHelper4.mode) {
                    case 0:
                        end = arrangementHelper4.layoutManager.n - arrangementHelper4.layoutManager.F();
                        break;
                    default:
                        end = arrangementHelper4.layoutManager.n;
                        break;
                }
                canvas.drawLine(start, 0.0f, end, 0.0f, paint);
            }
        }
    }
}
