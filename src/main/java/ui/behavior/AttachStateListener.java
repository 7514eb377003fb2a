package ui.behavior;

import P.I_2;
import P.z_2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import i1.o_2;

import java.util.WeakHashMap;

import m.C_2;
import m.f_2;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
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
            View attachedView = (View) this.target;
            attachedView.removeOnAttachStateChangeListener(this);
            WeakHashMap viewMap = I_2.a;
            z_2.c(attachedView);
            return;
         case 3:
            o_2 ownerView = (o_2) this.target;
            AccessibilityManager accessibilityManager = ownerView.u;
            if (ownerView.v != null && accessibilityManager != null && ownerView.isAttachedToWindow()) {
                accessibilityManager.addTouchExplorationStateChangeListener(ownerView.v);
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
      Object obj = this.target;
      switch (kind) {
         case 0:
            HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) obj;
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
            HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) obj;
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
            o_2 ownerView = (o_2) obj;
            AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener = ownerView.v;
            if (touchExplorationStateChangeListener != null) {
                AccessibilityManager accessibilityManager3 = ownerView.u;
                if (accessibilityManager3 != null) {
                    accessibilityManager3.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
                    break;
                }
            }
            break;
         case 4:
            f_2 popup = (f_2) obj;
            ViewTreeObserver observer = popup.y;
            if (observer != null) {
                // A dead observer cannot remove listeners; use the view's current one
                if (!observer.isAlive()) {
                    popup.y = view.getViewTreeObserver();
                }
                popup.y.removeGlobalOnLayoutListener(popup.j);
            }
            view.removeOnAttachStateChangeListener(this);
            break;
         default:
            C_2 menuPopup = (C_2) obj;
            ViewTreeObserver treeObserver = menuPopup.p;
            if (treeObserver != null) {
                if (!treeObserver.isAlive()) {
                    menuPopup.p = view.getViewTreeObserver();
                }
                menuPopup.p.removeGlobalOnLayoutListener(menuPopup.j);
            }
            view.removeOnAttachStateChangeListener(this);
            break;
      }
   }
}
