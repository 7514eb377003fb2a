/*
 * Drag callback for ViewDragHelper that lets one pointer drag a view sideways and fades the view
 * with distance. On release, it settles the view back to its start or off by its full width.
 * Positions are measured from startLeft, which is recorded when the view is captured. The
 * behavior's swipe direction and the layout direction limit where the view can go and which flings
 * dismiss it. Settling continues in a DeferredTask posted on the view, which tells the dismiss
 * listener once the view has left.
 */
package ui.behavior;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissCallback extends ViewDragHelper.Callback {
   public int startLeft;
   public final SwipeDismissBehavior behavior;
   /**
    * The pointer that owns the drag, or -1 when there is none; tryCaptureView admits another
    * pointer only while it is -1.
    */
   public int activePointer;

   public SwipeDismissCallback(SwipeDismissBehavior behavior) {
      this.behavior = behavior;
      this.activePointer = -1;
   }

   @Override
   public final int getViewHorizontalDragRange(View view) {
      // A nonzero range lets the drag helper treat the view as horizontally draggable.
      return view.getWidth();
   }

   @Override
   public final void onViewCaptured(View view, int pointerId) {
      this.activePointer = pointerId;
      this.startLeft = view.getLeft();
      ViewParent parent = view.getParent();
      if (parent != null) {
         SwipeDismissBehavior swipeDismissBehavior = this.behavior;
         // The flag is true only for the duration of the parent request.
         swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
         parent.requestDisallowInterceptTouchEvent(true);
         swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
      }
   }

   @Override
   public final void onViewDragStateChanged(int state) {
   }

   @Override
   public final void onViewPositionChanged(View view, int left, int top) {
      float viewWidth = (float) view.getWidth();
      SwipeDismissBehavior swipeDismissBehavior = this.behavior;
      // With width 200, start 0.1 and end 0.6, fading runs from 20 to 120 pixels, so a distance of
      // 70 gives alpha 1 - 50/100 = 0.5.
      float fadeStart = swipeDismissBehavior.alphaStartSwipeDistance * viewWidth;
      float fadeEnd = ((float) view.getWidth()) * swipeDismissBehavior.alphaEndSwipeDistance;
      float distance = Math.abs(left - this.startLeft);
      if (distance <= fadeStart) {
         view.setAlpha(1.0f);
         return;
      }
      if (distance >= fadeEnd) {
         view.setAlpha(0.0f);
      } else {
         view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - fadeStart) / (fadeEnd - fadeStart))), 1.0f));
      }
   }

   @Override
   public final void onViewReleased(View view, float xVelocity, float yVelocity) {
      this.activePointer = -1;
      int width = view.getWidth();
      boolean dismiss = false;
      SwipeDismissBehavior swipeDismissBehavior = this.behavior;
      int targetLeft;
      settle: {
         // A fling dismisses only in an allowed direction, while a slow release dismisses once the
         // view is at least half its width from the start.
         if (xVelocity != 0.0f) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = swipeDismissBehavior.swipeDirection;
            // A fling dismisses only in an allowed swipe direction
            if (direction != SwipeDismissBehavior.SWIPE_DIRECTION_ANY && (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END ? rtl ? !(xVelocity < 0.0f) : !(xVelocity > 0.0f)
                  : direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START || (rtl ? !(xVelocity > 0.0f) : !(xVelocity < 0.0f)))) {
               targetLeft = this.startLeft;
               break settle;
            }
         } else {
            int offset = view.getLeft() - this.startLeft;
            // A width of 300 gives a threshold of 150, so an offset of 149 springs back.
            if (Math.abs(offset) < Math.round(((float) view.getWidth()) * 0.5f)) {
               targetLeft = this.startLeft;
               break settle;
            }
         }
         // Leftward flings leave to the left. Otherwise the view leaves on the side it is
         // currently on, which is the left for a rightward fling released left of the start.
         if (!(xVelocity < 0.0f)) {
            if (view.getLeft() >= this.startLeft) {
               targetLeft = this.startLeft + width;
            } else {
               targetLeft = this.startLeft - width;
            }
         } else {
            targetLeft = this.startLeft - width;
         }
         dismiss = true;
      }
      // settleCapturedViewAt returns true while movement remains, and the posted task keeps the
      // settle going frame by frame.
      if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
         view.postOnAnimation(new DeferredTask(swipeDismissBehavior, view, dismiss));
      } else if (dismiss && swipeDismissBehavior.getListener() != null) {
         // Already at the target (dragged fully to the edge): nothing to settle, dismissed now.
         swipeDismissBehavior.getListener().onDismiss(view);
      }
   }

   @Override
   public final int clampViewPositionHorizontal(View view, int left) {
      int min;
      int max;
      boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      int direction = this.behavior.swipeDirection;
      if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
         if (rtl) {
            int start = this.startLeft;
            min = start - view.getWidth();
            max = start;
         } else {
            min = this.startLeft;
            max = view.getWidth() + min;
         }
      } else if (direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
         min = this.startLeft - view.getWidth();
         max = view.getWidth() + this.startLeft;
      } else if (rtl) {
         min = this.startLeft;
         max = view.getWidth() + min;
      } else {
         int start = this.startLeft;
         min = start - view.getWidth();
         max = start;
      }
      return Math.min(Math.max(min, left), max);
   }

   @Override
   public final int clampViewPositionVertical(View view, int top) {
      // Keeps the top fixed, so the drag is horizontal only.
      return view.getTop();
   }

   @Override
   public final boolean tryCaptureView(View view, int pointerId) {
      int pointer = this.activePointer;
      return (pointer == -1 || pointer == pointerId) && this.behavior.canSwipeDismissView(view);
   }
}
