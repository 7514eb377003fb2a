/*
 * A ViewDragHelper callback shared by a bottom sheet (mode 0) and a side sheet (mode 1), answering
 * the drag helper from the behavior's fields. A drag starts in tryCaptureView and moves through
 * the clamp methods and onViewPositionChanged. It ends in onViewReleased, which picks a target
 * state and hands it to startSettling. onViewDragStateChanged marks the behavior as dragging. The
 * bottom sheet is locked horizontally and clamped vertically, and the side sheet the other way
 * round.
 */
package app.ui.widgets;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;
import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SheetDragCallback extends ViewDragHelper.Callback {
    /**
     * sheetBehavior is cast to BottomSheetBehavior when mode is 0 and to SideSheetBehavior
     * otherwise, so a mismatched pair throws ClassCastException on the first callback that casts.
     */
    public final int mode;
    public final Behavior sheetBehavior;

    public SheetDragCallback(Behavior behavior, int mode) {
        super();
        this.mode = mode;
        this.sheetBehavior = behavior;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch (this.mode) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // The side sheet may be dragged its full width plus its inner margin, e.g. a width
                // of 300 and a margin of 16 give a range of 316.
                return sideSheetBehavior.childWidth + sideSheetBehavior.innerMargin;
            default:
                // Every mode other than 1, the bottom sheet included, falls back to the base
                // horizontal range.
                return super.getViewHorizontalDragRange(child);
        }
    }

    @Override
    public int getViewVerticalDragRange() {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // Top offsets can go as far down as parentHeight when hideable is set, otherwise only to collapsedOffset.
                // clampViewPositionVertical uses this as its upper bound.
                if (bottomSheetBehavior.hideable) {
                    return bottomSheetBehavior.parentHeight;
                }
                return bottomSheetBehavior.collapsedOffset;
            default:
                // Any mode other than 0 falls back to the base vertical range.
                return super.getViewVerticalDragRange();
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        switch (this.mode) {
            case 0:
                // Only state 1, ViewDragHelper's dragging state, is acted on; idle and settling
                // changes are ignored, and a sheet that is not draggable is left unchanged.
                if (state != 1) {
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                if (bottomSheetBehavior.draggable) {
                    bottomSheetBehavior.setStateInternal(1);
                    return;
                }
                return;
            default:
                // The side sheet follows the same rule: dragging state only, and only when
                // draggable.
                if (state != 1) {
                    return;
                }
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                if (sideSheetBehavior.draggable) {
                    sideSheetBehavior.setStateInternal(1);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        View view;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // Only the new top is reported through dispatchOnSlide; left plays no part for the
                // bottom sheet.
                bottomSheetBehavior.dispatchOnSlide(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // The coplanar sibling is optional. If its reference is absent or cleared, or the
                // sibling has no layout params, the margin update is skipped and only the callback
                // step runs.
                Reference reference = sideSheetBehavior.coplanarSiblingViewRef;
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                if (view != null && (marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams()) != null) {
                    int changedLeft = changedView.getLeft();
                    int changedRight = changedView.getRight();
                    // The delegate adjusts the sibling's margins from the sheet's current left and
                    // right edges, and setLayoutParams reapplies them so the sibling lays out
                    // against the moved sheet.
                    sideSheetBehavior.sheetDelegate.updateCoplanarSiblingLayoutParams(marginLayoutParams, changedLeft, changedRight);
                    view.setLayoutParams(marginLayoutParams);
                }
                Set set = sideSheetBehavior.callbacks;
                if (!set.isEmpty()) {
                    sideSheetBehavior.sheetDelegate.calculateSlideOffset(left);
                    Iterator iterator = set.iterator();
                    if (iterator.hasNext()) {
                        iterator.next().getClass();
                        throw new ClassCastException();
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
        int targetState;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // The release target starts at 6 and is narrowed to 3, 4 or 5. xVelocity is the x velocity
                // and yVelocity the y velocity; yVelocity is negative upward.
                targetState = 6;
                // For an upward fling, fitToContents set always gives 3. Otherwise the result is 3 only when
                // the top is at or above halfExpandedOffset, and stays 6 if not.
                if (!(yVelocity < 0.0f)) {
                    // A release that is not upward first checks hiding, which needs hideable set
                    // and shouldHide to agree for this velocity.
                    if (bottomSheetBehavior.hideable && bottomSheetBehavior.shouldHide(releasedChild, yVelocity)) {
                        // A mostly vertical downward fling faster than significantVelocityThreshold goes straight to 5.
                        if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.significantVelocityThreshold)) {
                            int top = releasedChild.getTop();
                            int bottom = bottomSheetBehavior.parentHeight;
                            // Midpoint test, e.g. getExpandedOffset() = 0 and parentHeight = 1000: a top of 400 stays open,
                            // while 600 goes to 5.
                            if (top <= (bottomSheetBehavior.getExpandedOffset() + bottom) / 2) {
                                // Staying open gives 3 when fitToContents is set, or when the top
                                // is nearer the expanded offset than halfExpandedOffset; otherwise
                                // the target stays 6.
                                if (bottomSheetBehavior.fitToContents || Math.abs(releasedChild.getTop() - bottomSheetBehavior.getExpandedOffset()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.halfExpandedOffset)) {
                                    targetState = 3;
                                }
                            } else {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int top2;
                        if (!bottomSheetBehavior.fitToContents && Math.abs((top2 = releasedChild.getTop()) - bottomSheetBehavior.halfExpandedOffset) < Math.abs(top2 - bottomSheetBehavior.collapsedOffset)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            targetState = 4;
                        }
                    } else {
                        // With no clear vertical fling, the nearest resting offset wins: fitToContentsOffset against
                        // collapsedOffset when fitToContents is set, otherwise halfExpandedOffset first, then collapsedOffset.
                        int top3 = releasedChild.getTop();
                        if (bottomSheetBehavior.fitToContents) {
                            if (Math.abs(top3 - bottomSheetBehavior.fitToContentsOffset) < Math.abs(top3 - bottomSheetBehavior.collapsedOffset)) {
                                targetState = 3;
                            } else {
                                targetState = 4;
                            }
                        } else if (top3 < bottomSheetBehavior.halfExpandedOffset) {
                            // Above halfExpandedOffset, the top's distance from 0 is weighed
                            // against its distance from collapsedOffset. E.g. a top of 100 with
                            // collapsedOffset 900 gives 100 < 800 and so 3; otherwise the target
                            // stays 6.
                            if (top3 < Math.abs(top3 - bottomSheetBehavior.collapsedOffset)) {
                                targetState = 3;
                            } else {
                                bottomSheetBehavior.getClass();
                            }
                        } else if (Math.abs(top3 - bottomSheetBehavior.halfExpandedOffset) < Math.abs(top3 - bottomSheetBehavior.collapsedOffset)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            targetState = 4;
                        }
                    }
                } else if (!bottomSheetBehavior.fitToContents) {
                    int top = releasedChild.getTop();
                    SystemClock.uptimeMillis();
                    bottomSheetBehavior.getClass();
                    if (top <= bottomSheetBehavior.halfExpandedOffset) {
                        targetState = 3;
                    }
                } else {
                    targetState = 3;
                }
                bottomSheetBehavior.getClass();
                // Every bottom-sheet branch ends here with 3, 4, 5 or 6, BottomSheetBehavior's
                // expanded, collapsed, hidden and half-expanded states, and true marks the settle
                // as coming from a release.
                bottomSheetBehavior.startSettling(releasedChild, targetState, true);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // When the delegate reports outward expansion for this x velocity, the target is 3
                // without checking position.
                if (sideSheetBehavior.sheetDelegate.isExpandingOutwards(xVelocity)) {
                    targetState = 3;
                } else {
                    if (sideSheetBehavior.sheetDelegate.shouldHide(releasedChild, xVelocity)) {
                        // Even when shouldHide holds, the sheet returns to 3 unless the swipe is
                        // significant or the release lies close to the inner edge; either of those
                        // hides it.
                        if (!sideSheetBehavior.sheetDelegate.isSwipeSignificant(xVelocity, yVelocity) && !sideSheetBehavior.sheetDelegate.isReleasedCloseToInnerEdge(releasedChild)) {
                            targetState = 3;
                        } else {
                            targetState = 5;
                        }
                    } else {
                        // A nonzero, mostly horizontal fling gives 5. Otherwise 3 if left is
                        // nearer sheetDelegate.getExpandedOffset() than sheetDelegate.getHiddenOffset().
                        if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                            int left = releasedChild.getLeft();
                            if (Math.abs(left - sideSheetBehavior.sheetDelegate.getExpandedOffset()) < Math.abs(left - sideSheetBehavior.sheetDelegate.getHiddenOffset())) {
                                targetState = 3;
                            } else {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    }
                }
                // Unlike the bottom sheet, the side sheet never settles at 6: each branch above
                // yields 3 or 5.
                sideSheetBehavior.startSettling(releasedChild, targetState, true);
                return;
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        switch (this.mode) {
            case 0:
                // Returning the current left means a bottom sheet never moves sideways.
                return child.getLeft();
            default:
                // The side sheet's left is held between the delegate's minimum and maximum
                // horizontal positions.
                return MathUtils.clamp(left, ((SideSheetBehavior) this.sheetBehavior).sheetDelegate.getMinViewPositionHorizontal(), ((SideSheetBehavior) this.sheetBehavior).sheetDelegate.getMaxViewPositionHorizontal());
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // The proposed top is held between getExpandedOffset() and getViewVerticalDragRange().
                return MathUtils.clamp(top, bottomSheetBehavior.getExpandedOffset(), getViewVerticalDragRange());
            default:
                // The side sheet keeps its current top, so vertical motion is ignored.
                return child.getTop();
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        View view;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // No capture while state is 1 or touchingScrollingChild is set.
                if (bottomSheetBehavior.state == 1 || bottomSheetBehavior.touchingScrollingChild) {
                    return false;
                }
                // When state is 3 and the id passed in equals activePointerId, a nested view that can still scroll
                // up keeps the gesture instead of the sheet.
                if (bottomSheetBehavior.state == 3 && bottomSheetBehavior.activePointerId == pointerId) {
                    Reference reference = bottomSheetBehavior.nestedScrollingChildRef;
                    if (reference != null) {
                        view = (View) reference.get();
                    } else {
                        view = null;
                    }
                    // A missing or cleared nestedScrollingChildRef skips this check, and capture
                    // continues to the viewRef test.
                    if (view != null && view.canScrollVertically(-1)) {
                        return false;
                    }
                }
                SystemClock.uptimeMillis();
                Reference reference2 = bottomSheetBehavior.viewRef;
                // Only the view held by viewRef is captured; a cleared or missing reference refuses.
                if (reference2 == null || reference2.get() != child) {
                    return false;
                }
                return true;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // The side sheet refuses while state is 1, otherwise it captures only the view held by
                // viewRef.
                if (sideSheetBehavior.state != 1) {
                    Reference reference3 = sideSheetBehavior.viewRef;
                    if (reference3 != null && reference3.get() == child) {
                        return true;
                    }
                    return false;
                }
                // While the side sheet is already dragging, a second capture is refused.
                return false;
        }
    }
}
