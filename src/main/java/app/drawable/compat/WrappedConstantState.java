/*
 * A ConstantState with two modes, chosen by which constructor is used. Kind 0 wraps another
 * ConstantState: configuration and theme queries are passed to it, and each newDrawable call wraps
 * a fresh drawable from it in a new AnimatedVectorDrawableCompat. Kind 1 holds one StateDrawable
 * and hands out that same instance, reporting 0 changing configurations.
 */
package app.drawable.compat;

import state.StateDrawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class WrappedConstantState extends Drawable.ConstantState {
    // 0 wraps another constant state, 1 hands out a fixed drawable.
    public final int kind;
    public final Object wrapped;

    public WrappedConstantState(StateDrawable stateDrawable) {
        this.kind = 1;
        this.wrapped = stateDrawable;
    }

    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.kind = 0;
        this.wrapped = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        switch (this.kind) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).getChangingConfigurations();
            default:
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        switch (this.kind) {
            case 0:
                // The new drawable becomes the compat's delegate, and its callback is pointed at
                // the compat's callback. Invalidations from the delegate therefore reach the
                // wrapper instead of being lost.
                AnimatedVectorDrawableCompat drawableCompat = new AnimatedVectorDrawableCompat(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable();
                drawableCompat.mDelegateDrawable = newDrawable;
                newDrawable.setCallback(drawableCompat.mCallback);
                return drawableCompat;
            default:
                // The same instance is returned on every call, so all callers share its state.
                return (StateDrawable) this.wrapped;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public boolean canApplyTheme() {
        // This switch tests 1 where the others test 0. The constructors only ever set 0 or 1, so
        // both forms pick the same branch.
        switch (this.kind) {
            case 1:
                return super.canApplyTheme();
            default:
                return ((Drawable.ConstantState) this.wrapped).canApplyTheme();
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources resources) {
        switch (this.kind) {
            case 0:
                AnimatedVectorDrawableCompat drawableCompat = new AnimatedVectorDrawableCompat(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources);
                drawableCompat.mDelegateDrawable = newDrawable;
                newDrawable.setCallback(drawableCompat.mCallback);
                return drawableCompat;
            default:
                // For kind 1, the framework's default newDrawable(Resources) calls newDrawable(),
                // so the same StateDrawable comes back.
                return super.newDrawable(resources);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.kind) {
            case 0:
                AnimatedVectorDrawableCompat drawableCompat = new AnimatedVectorDrawableCompat(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources, theme);
                drawableCompat.mDelegateDrawable = newDrawable;
                newDrawable.setCallback(drawableCompat.mCallback);
                return drawableCompat;
            default:
                // For kind 1, the framework's default chain leads back to newDrawable(), which
                // again gives the shared StateDrawable.
                return super.newDrawable(resources, theme);
        }
    }
}
