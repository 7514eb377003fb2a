package app.ui.widgets;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import scroll.ScrollIndicator;

import support.SheetBackground;

/**
 * One listener for three animators. Kind decides the target's type, and the animator must produce
 * Float values or the cast fails.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
                float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                SheetBackground background = bottomSheetBehavior.j;
                // A sheet without a background skips the update.
                if (background != null) {
                    background.setFraction(floatValue);
                    return;
                }
                return;
            case 1:
                ((TextInputLayout) this.target).x0.m(((Float) animation.getAnimatedValue()).floatValue());
                return;
            default:
                // Expects a 0..1 fraction: 0.0 gives 0, 0.5 gives 127 after truncation, and 1.0
                // gives 255.
                int floatValue2 = (int) (((Float) animation.getAnimatedValue()).floatValue() * 255.0f);
                ScrollIndicator indicator = (ScrollIndicator) this.target;
                indicator.thumb.setAlpha(floatValue2);
                indicator.track.setAlpha(floatValue2);
                // Redraw the host so the new alpha becomes visible.
                indicator.hostView.invalidate();
                return;
        }
    }
}
