/*
 * Supplies the per-edge numbers a_2 asks for, with kind picking the edge. Kind 0 uses the view's
 * height and bottom margin with a positive Y translation. Kind 1 uses its width and left margin
 * with a negative X translation, and any other kind its width and right margin with a positive X
 * translation.
 */
package ui.behavior;

import a.a_2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class SlideAnimator extends a_2 {
   public final int kind;

   public SlideAnimator(int kind) {
      super(0);
      this.kind = kind;
   }

   @Override
   public final int E(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
      int size;
      int margin;
      switch (this.kind) {
         case 0:
            size = view.getMeasuredHeight();
            margin = marginLayoutParams.bottomMargin;
            break;
         case 1:
            size = view.getMeasuredWidth();
            margin = marginLayoutParams.leftMargin;
            break;
         default:
            size = view.getMeasuredWidth();
            margin = marginLayoutParams.rightMargin;
            break;
      }
      return size + margin;
   }

   @Override
   public final int H() {
      switch (this.kind) {
         case 0:
            return 1;
         case 1:
            break;
         default:
            return 0;
      }
      return 2;
   }

   @Override
   public final ViewPropertyAnimator I(View view, int offset) {
      switch (this.kind) {
         case 0:
            return view.animate().translationY((float) offset);
         case 1:
            return view.animate().translationX((float) (-offset));
         default:
            return view.animate().translationX((float) offset);
      }
   }
}
