/*
 * A Runnable that performs one deferred view change chosen by its constructor: settling a bottom
 * sheet view to a state, or applying a typeface and style to a text view. Each constructor fixes
 * kind, so the shared fields carry different meanings in each branch of run.
 */
package app.ui.widgets;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredViewAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int typeOrStyle;
    public final View view;

    /**
     * Kind 1: target holds the typeface and view holds the text view to restyle.
     */
    public DeferredViewAction(TextView textView, Typeface typeface, int style) {
        this.kind = 1;
        this.view = textView;
        this.target = typeface;
        this.typeOrStyle = style;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                int state = this.typeOrStyle;
                // Drives the sheet's view toward the stored state, passing false as
                // startSettling's final flag.
                bottomSheetBehavior.startSettling(this.view, state, false);
                return;
            default:
                TextView textView = (TextView) this.view;
                // Here typeOrStyle is the style for setTypeface, but in the sheet case it is the
                // int passed to startSettling.
                textView.setTypeface((Typeface) this.target, this.typeOrStyle);
                return;
        }
    }

    /**
     * Kind 0: target holds the behavior and view holds the sheet view to settle.
     */
    public DeferredViewAction(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
        this.kind = 0;
        this.target = bottomSheetBehavior;
        this.view = view;
        this.typeOrStyle = state;
    }
}
