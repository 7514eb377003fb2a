/*
 * Reacts to layout changes of a view by posting a TaskRunner built with tag 2 and the stored
 * CarouselLayoutManager, but only when the view's width or height differs from before.
 */
package app.carousel;

import android.view.View;

import app.dispatch.TaskRunner;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    // Posts a carousel update whenever the view's size changes.
    @Override
    public final void onLayoutChange(
            final View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // A pure move is ignored: left going from 0 to 10 while right goes from 100 to 110 keeps
        // the width at 100, so nothing is posted.
        if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
            return;
        }
        view.post(new TaskRunner(2, layoutManager));
    }
}
