/*
 * For any kind other than 0, this layout listener copies the laid-out view's on-screen x position
 * and its window's visible display frame into the AnchoredOverlay held as target. The overlay then
 * tracks where its anchor currently sits.
 */
package app.layout;

import android.view.View;

import overlay.AnchoredOverlay;

public final class ScreenLocationListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public ScreenLocationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                AnchoredOverlay anchored = (AnchoredOverlay) this.target;
                // getLocationOnScreen fills a two-element array with x then y, and only x is kept
                // here.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                anchored.screenX = location[0];
                view.getWindowVisibleDisplayFrame(anchored.displayFrame);
                return;
        }
    }
}
