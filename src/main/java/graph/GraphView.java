/*
 * A base view that owns the paints, the scaled text size, the score colours and the list of series
 * that subclasses draw. It takes its width from layout and the orientation from the configuration
 * at construction. It reaches shared app state through the host activity, which must be a
 * MainActivity.
 */
package graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import info.pelnolor.pro.MainActivity;

import java.util.ArrayList;
import java.util.List;

import model.SignalSeries;

/**
 * Base of the canvas-drawn channel graphs: paints, text size, score colours, the channel rules,
 * the networks to draw and the host activity.
 */
public abstract class GraphView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float baseTextSize;
    public int viewWidth;
    /** Configuration orientation: 1 portrait, 2 landscape. */
    public final int orientation;
    /** Busy, medium and quiet channel colours. */
    public final int[] colors = {0xFFF44336, 0xFFFFC107, 0xFF4CAF50};
    public String starColor;
    public List<SignalSeries> seriesList = new ArrayList<>();
    public final ChannelRules channelRules = new ChannelRules();
    public final MainActivity mainActivity;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated in any other context.
        this.mainActivity = (MainActivity) context;
        // 14 scaled pixels, for example 28 px where scaledDensity is 2.
        this.baseTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        this.orientation = getResources().getConfiguration().orientation;
    }

    /** 24 for 2.4 GHz, 5 for 5 GHz. */
    public abstract void setFreqMode(int freqMode);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stays 0 until the first layout pass.
        this.viewWidth = w;
    }

    /** Fills the background; border outlines the view. */
    public void drawFrame(Canvas canvas, boolean grid, boolean border) {
        canvas.drawColor(0xFF1C2127);
        if (border) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(0xFF353E47);
            // Ending at width−1 and height−1 keeps the one-pixel stroke inside the view's bounds.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, frame);
        }
    }

    /** Channels a router may use: 2.4 GHz channels 1-13 (14 is Japan's 802.11b only), all 5 GHz channels. */
    public static final class ChannelRules {
        public boolean isAllowed(int band, int channel) {
            // Only the 2.4 GHz band is limited. Band 24 with channel 14 returns false, and every
            // other band passes any channel.
            return band != 24 || channel <= 13;
        }
    }
}
