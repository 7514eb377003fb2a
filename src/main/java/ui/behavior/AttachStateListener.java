/*
 * Reacts to a view being attached to or detached from its window, with the work chosen by kind and
 * carried out on target, whose type depends on kind. Kinds 0, 1 and 3 remove a touch-exploration
 * listener from an AccessibilityManager on detach, and kind 3 also adds it back on attach. Kinds 4
 * and above drop a global layout listener from a popup's tree observer on detach and then
 * unregister this listener. Kind 2 acts only once, on the first attach.
 */
package ui.behavior;

import P.z_2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.textfield.EndCompoundLayout;

import m.C_2;
import m.f_2;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
   /**
    * Selects the branch in both callbacks, so the cast of target in each branch must match the
    * kind given at construction.
    */
   public final int kind;
   public final Object target;

   public AttachStateListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   private final void onBottomBehaviorAttached(View view) {
   }

   private final void onHideBehaviorAttached(View view) {
   }

   private final void onInsetsViewDetached(View view) {
   }

   private final void onMenuPopupAttached(View view) {
   }

   private final void onPopupAttached(View view) {
   }

   @Override // android.view.View.OnAttachStateChangeListener
   public final void onViewAttachedToWindow(View view) {
      switch (this.kind) {
         case 0:
         case 1:
            break;
         case 2:
            // Removing itself before z_2.c is called makes this a one-shot callback.
            View attachedView = (View) this.target;
            attachedView.removeOnAttachStateChangeListener(this);
            z_2.c(attachedView);
            return;
         case 3:
            EndCompoundLayout ownerView = (EndCompoundLayout) this.target;
            AccessibilityManager accessibilityManager = ownerView.accessibilityManager;
            // The listener is added only when one exists, the manager exists and the view is still
            // attached when the callback runs.
            if (ownerView.touchExplorationStateChangeListener != null && accessibilityManager != null && ownerView.isAttachedToWindow()) {
                accessibilityManager.addTouchExplorationStateChangeListener(ownerView.touchExplorationStateChangeListener);
                break;
            }
            break;
         default:
            break;
      }
   }

   @Override // android.view.View.OnAttachStateChangeListener
   public final void onViewDetachedFromWindow(View view) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) target;
            // Removal needs both the stored listener and the manager. The field is nulled only
            // after removal, so a missing manager leaves it set.
            TouchExplorationListener touchExplorationListener = hideBottomViewOnScrollBehavior.i;
            if (touchExplorationListener != null) {
                AccessibilityManager accessibilityManager = hideBottomViewOnScrollBehavior.h;
                if (accessibilityManager != null) {
                    accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener);
                    hideBottomViewOnScrollBehavior.i = null;
                    break;
                }
            }
            break;
         case 1:
            HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) target;
            // Same steps as kind 0, applied to this behavior's own fields.
            TouchExplorationListener touchExplorationListener2 = hideViewOnScrollBehavior.d;
            if (touchExplorationListener2 != null) {
                AccessibilityManager accessibilityManager2 = hideViewOnScrollBehavior.c;
                if (accessibilityManager2 != null) {
                    accessibilityManager2.removeTouchExplorationStateChangeListener(touchExplorationListener2);
                    hideViewOnScrollBehavior.d = null;
                    break;
                }
            }
            break;
         case 2:
            break;
         case 3:
            EndCompoundLayout ownerView = (EndCompoundLayout) target;
            AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener = ownerView.touchExplorationStateChangeListener;
            // Unlike kinds 0 and 1, the listener field is left set, so the next attach registers
            // the same listener again.
            if (touchExplorationStateChangeListener != null) {
                AccessibilityManager accessibilityManager3 = ownerView.accessibilityManager;
                if (accessibilityManager3 != null) {
                    accessibilityManager3.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
                    break;
                }
            }
            break;
         case 4:
            f_2 popup = (f_2) target;
            // A null observer means there is nothing to remove, and only this attach listener is
            // unregistered.
            ViewTreeObserver observer = popup.mTreeObserver;
            if (observer != null) {
                // A dead observer cannot remove listeners; use the view's current one
                if (!observer.isAlive()) {
                    popup.mTreeObserver = view.getViewTreeObserver();
                }
                popup.mTreeObserver.removeGlobalOnLayoutListener(popup.mGlobalLayoutListener);
            }
            // Unregistering here means the cleanup runs for one detach only.
            view.removeOnAttachStateChangeListener(this);
            break;
         default:
            // Every kind above 4 is treated as this popup type, with the same steps as kind 4.
            C_2 menuPopup = (C_2) target;
            ViewTreeObserver treeObserver = menuPopup.mTreeObserver;
            if (treeObserver != null) {
                if (!treeObserver.isAlive()) {
                    menuPopup.mTreeObserver = view.getViewTreeObserver();
                }
                menuPopup.mTreeObserver.removeGlobalOnLayoutListener(menuPopup.mGlobalLayoutListener);
            }
            view.removeOnAttachStateChangeListener(this);
            break;
      }
   }
}
