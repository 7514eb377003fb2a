/*
 * A LinearSmoothScroller whose behavior depends on a mode fixed by the chosen constructor. Mode 0
 * is built with a layout manager and reports no distance to make a view visible and no scroll
 * vector. Mode 1 is built with only a Context, keeps the base scrolling and changes only the
 * speed.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final int mode;

	public CarouselSmoothScroller(CarouselLayoutManager carouselLayoutManager, Context context) {
        // Mode is set before the super constructor runs so overridden methods see it.
        this.mode = 0;
        super(context);
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        // Mode 0 returns 0 here and in calculateDyToMakeVisible; other modes use the base result.
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.calculateDxToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.calculateDyToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // The time per pixel is 100 divided by densityDpi, so a densityDpi of 400 gives
                // 0.25 ms for each pixel scrolled.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        switch (this.mode) {
            case 0:
                // With no vector, LinearSmoothScroller jumps straight to the target position and
                // stops, instead of seeking toward it.
                return null;
            default:
                return super.computeScrollVectorForPosition(targetPosition);
        }
    }

    public CarouselSmoothScroller(Context context) {
        this.mode = 1;
        super(context);
    }
}
