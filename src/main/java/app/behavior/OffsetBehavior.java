/*
 * Lays out a CoordinatorLayout child through an overridable hook, then keeps one ViewOffsetHelper
 * for it, records the child's laid-out top and left, and shifts the child relative to those
 * values.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;

import com.google.android.material.appbar.ViewOffsetHelper;

public abstract class OffsetBehavior extends Behavior {
    public ViewOffsetHelper viewOffsetHelper;

    public OffsetBehavior() {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        this.layoutChild(coordinatorLayout, child, layoutDirection);
        if (this.viewOffsetHelper == null) {
            // The helper is created on the first layout pass and reused afterwards, so it stays
            // bound to the first child it was given.
            this.viewOffsetHelper = new ViewOffsetHelper(child);
        }

        ViewOffsetHelper helper = this.viewOffsetHelper;
        View view = helper.view;
        helper.layoutTop = view.getTop();
        helper.layoutLeft = view.getLeft();
        helper = this.viewOffsetHelper;
        View offsetView = helper.view;
        // layoutTop was just read from this same view, so this shift comes out as 0 (top 40,
        // layoutTop 40 gives 0); the left shift works the same way.
        int yOffset = 0 - (offsetView.getTop() - helper.layoutTop);
        offsetView.offsetTopAndBottom(yOffset);
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - helper.layoutLeft));
        return true;
    }

    /**
     * Subclasses can override this hook; by default the parent does its standard layout of the
     * child.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
