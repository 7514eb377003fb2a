/*
 * An animator update listener that, depending on kind, feeds each animated float to one widget. It
 * either morphs a bottom sheet's background shape, moves a text field's floating label between
 * collapsed and expanded, or fades a RecyclerView fast scroller.
 */
package app.ui.widgets;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.FastScroller;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
                // The animator must produce Float values or this cast throws. A sheet without a
                // materialShapeDrawable makes the update a no-op.
                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                MaterialShapeDrawable background = bottomSheetBehavior.materialShapeDrawable;
                if (background != null) {
                    background.setInterpolation(fraction);
                    return;
                }
                return;
            case 1:
                ((TextInputLayout) this.target).collapsingTextHelper.setExpansionFraction(((Float) animation.getAnimatedValue()).floatValue());
                return;
            default:
                // Maps a 0-to-1 value to an alpha from 0 to 255, e.g. 0.5f gives 127 because the
                // cast truncates 127.5. Thumb and track share that alpha, and the RecyclerView is
                // redrawn to show it.
                int alpha = (int) (((Float) animation.getAnimatedValue()).floatValue() * 255.0f);
                FastScroller scroller = (FastScroller) this.target;
                scroller.mVerticalThumbDrawable.setAlpha(alpha);
                scroller.mVerticalTrackDrawable.setAlpha(alpha);
                scroller.mRecyclerView.invalidate();
                return;
        }
    }
}
