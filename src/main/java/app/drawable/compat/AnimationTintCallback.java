/*
 * Keeps a drawable's tint right while it animates. At the start it applies one fixed colour, taken
 * from the holder's tint list for the holder's current state set, falling back to the list's
 * default colour. At the end it restores the whole tint list so later state changes pick their
 * colour again. Both steps do nothing when the tint list is null.
 */
package app.drawable.compat;

import vector.VectorDrawableHolder;
import vector.VectorDrawableState;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationTintCallback extends Animatable2.AnimationCallback {
    public final VectorDrawableHolder holder;

    public AnimationTintCallback(VectorDrawableHolder vectorDrawableHolder) {
        this.holder = vectorDrawableHolder;
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList tintList = this.holder.state.tintList;
        if (tintList != null) {
            drawable.setTintList(tintList);
        }
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationStart(Drawable drawable) {
        VectorDrawableState state = this.holder.state;
        ColorStateList tintList = state.tintList;
        if (tintList != null) {
            drawable.setTint(tintList.getColorForState(state.stateSet, tintList.getDefaultColor()));
        }
    }
}
