/*
 * Responds when touch exploration is switched on by passing view to a method of the scroll-hide
 * behavior held in target. Mode 0 casts target to HideBottomViewOnScrollBehavior, and any other
 * mode casts it to HideViewOnScrollBehavior. Switching touch exploration off does nothing.
 */
package ui.behavior;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
   public final int mode;
   public final Behavior target;
   public final View view;

   public TouchExplorationListener(Behavior target, View view, int mode) {
      this.mode = mode;
      this.target = target;
      this.view = view;
   }

   @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
   public final void onTouchExplorationStateChanged(boolean enabled) {
      switch (this.mode) {
         case 0:
            HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.target;
            // Acts only when the behavior's k field equals 1 at the moment of the change; mode 1
            // applies the same test to the other behavior.
            if (enabled && hideBottomViewOnScrollBehavior.k == 1) {
               hideBottomViewOnScrollBehavior.v(this.view);
               break;
            }
            break;
         default:
            HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.target;
            if (enabled && hideViewOnScrollBehavior.k == 1) {
               hideViewOnScrollBehavior.w(this.view);
               break;
            }
            break;
      }
   }
}
