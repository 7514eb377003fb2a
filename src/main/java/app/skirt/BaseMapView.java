/*
 * Abstract canvas base for the heat-map views. The constructor finds the hosting HeatMapActivity
 * and sets up the selected-line paint. Subclasses draw with the paints and flags exposed here
 * through plain getters and setters, and the canvas size is just the view's own laid-out size.
 */
package app.skirt;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import info.pelnolor.pro.heatmap.HeatMapActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Base of the heat-map canvas: the paints that the drawing uses, the host activity reference
 * (drawing happens only while it is alive, unless alwaysDraw is set) and the measure-mode flag.
 */
public abstract class BaseMapView extends View {
    public final Reference<HeatMapActivity> mInstanceRef;
    public boolean alwaysDraw;
    public boolean measureMode;
    public float scaledSizeKoef = 1f;
    public final Paint paint = new Paint();
    public final Paint paintLine = new Paint();
    public final Paint paintLineSelected = new Paint();
    public final Paint paintText = new Paint();
    public final Paint paintSignal = new Paint();
    public final Paint paintBg = new Paint();

    public BaseMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Context c = context;
        // Unwraps context wrappers, such as a theme wrapper, until the activity turns up or a
        // non-wrapper ends the chain. If no activity is found, the reference holds null.
        while (!(c instanceof HeatMapActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A weak reference lets the activity be collected while this view lives on, so get() may
        // return null and callers must check it.
        mInstanceRef = new WeakReference<>(c instanceof HeatMapActivity ? (HeatMapActivity) c : null);
        paintLineSelected.setColor(0xFFFF9702);
        paintLineSelected.setStrokeWidth(3f);
    }

    public final Reference<HeatMapActivity> getMInstanceRef() { return mInstanceRef; }
    public final float getScaledSizeKoef() { return scaledSizeKoef; }
    public final Paint getPaint() { return paint; }
    public final Paint getPaintLine() { return paintLine; }
    public final Paint getPaintLineSelected() { return paintLineSelected; }
    public final Paint getPaintText() { return paintText; }
    public final Paint getPaintSignal() { return paintSignal; }
    public final Paint getPaintBg() { return paintBg; }
    /**
     * getWidth and getHeight are 0 until the view has been laid out.
     */
    public final int getCanvasWidth() { return getWidth(); }
    public final int getCanvasHeight() { return getHeight(); }
    public final boolean getMeasureMode() { return measureMode; }
    public final void setMeasureMode(boolean measureMode) { this.measureMode = measureMode; }
}
