package app.behavior;

import A.g_2;

import C.d_2;

import P.I_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.WeakHashMap;

/**
 * Lays the child out through the parent, then records its top and left and moves it back to them.
 */
public abstract class OffsetBehavior extends d_2 {
    public g_2 offsetHelper;

    public OffsetBehavior() {
    }

    @Override
    public boolean k(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        // Layout runs first so the top and left recorded below are the positions just laid out.
        this.layoutChild(coordinatorLayout, child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new g_2(child);
        }

        g_2 helper = this.offsetHelper;
        View view = (View) helper.c;
        helper.a = view.getTop();
        helper.b = view.getLeft();
        helper = this.offsetHelper;
        View offsetView = (View) helper.c;
        // Shift back to the recorded top. It is 0 right after recording, e.g. top 40 minus
        // recorded 40.
        int yOffset = 0 - (offsetView.getTop() - helper.a);
        WeakHashMap viewMap = I_2.a;
        offsetView.offsetTopAndBottom(yOffset);
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - helper.b));
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(child, layoutDirection);
    }
}
