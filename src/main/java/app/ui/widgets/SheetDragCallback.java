package app.ui.widgets;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import behavior.ViewHolderRef;

import core.CallbackBase;

import numbers.MathHelper;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

/**
 * Drag callback for both sheet kinds: mode 0 drives a BottomSheetBehavior, and mode 1 a
 * SideSheetBehavior. The casts follow mode, so sheetBehavior must be the matching type.
 */
public final class SheetDragCallback extends CallbackBase {
    public final int mode;
    public final ViewHolderRef sheetBehavior;

    public SheetDragCallback(ViewHolderRef viewHolderRef, int i) {
        super();
        this.mode = i;
        this.sheetBehavior = viewHolderRef;
    }

    @Override
    public int getHorizontalRange(View child) {
        // Only mode 1 overrides this; mode 0 uses the base range.
        switch (this.mode) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                return sideSheetBehavior.m + sideSheetBehavior.p;
            default:
                return super.getHorizontalRange(child);
        }
    }

    @Override
    public int getVerticalRange() {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // Top offsets can go as far down as W when J is set, otherwise only to H_3.
                // clampVertical uses this as its upper bound.
                if (bottomSheetBehavior.J) {
                    return bottomSheetBehavior.W;
                }
                return bottomSheetBehavior.H_3;
            default:
                return super.getVerticalRange();
        }
    }

    @Override
    public final void onDragStateChanged(int i) {
        switch (this.mode) {
            case 0:
                // Drag states other than 1 are ignored.
                if (i != 1) {
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                if (bottomSheetBehavior.L) {
                    bottomSheetBehavior.I(1);
                    return;
                }
                return;
            default:
                if (i != 1) {
                    return;
                }
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                if (sideSheetBehavior.h) {
                    sideSheetBehavior.w(1);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPositionChanged(View changedView, int i, int i4) {
        View view;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // Only the new top is forwarded; the horizontal left is unused for the bottom
                // sheet.
                bottomSheetBehavior.y(i4);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // The referenced view may be gone; then only the listener step runs.
                Reference reference = sideSheetBehavior.r;
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                // Margins are recomputed from the sheet's new left and right, then set back on the
                // view so the layout picks them up.
                if (view != null && (marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams()) != null) {
                    int left = changedView.getLeft();
                    int right = changedView.getRight();
                    sideSheetBehavior.b.Z(marginLayoutParams, left, right);
                    view.setLayoutParams(marginLayoutParams);
                }
                Set set = sideSheetBehavior.w;
                if (!set.isEmpty()) {
                    sideSheetBehavior.b.d(i);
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
    public final void onReleased(View releasedChild, float f, float f7) {
        int i;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // The release target starts at 6 and is narrowed to 3, 4 or 5. f is the x velocity
                // and f7 the y velocity; f7 is negative upward.
                i = 6;
                // For an upward fling, c set always gives 3. Otherwise the result is 3 only when
                // the top is at or above F, and stays 6 if not.
                if (!(f7 < 0.0f)) {
                    if (bottomSheetBehavior.J && bottomSheetBehavior.J(releasedChild, f7)) {
                        // A mostly vertical downward fling faster than e_2 goes straight to 5.
                        if (!(Math.abs(f) < Math.abs(f7)) || !(f7 > bottomSheetBehavior.e_2)) {
                            int top = releasedChild.getTop();
                            int bottom = bottomSheetBehavior.W;
                            // Midpoint test, e.g. C() = 0 and W = 1000: a top of 400 stays open,
                            // while 600 goes to 5.
                            if (top <= (bottomSheetBehavior.C() + bottom) / 2) {
                                if (bottomSheetBehavior.c || Math.abs(releasedChild.getTop() - bottomSheetBehavior.C()) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.F)) {
                                    i = 3;
                                }
                            } else {
                                i = 5;
                            }
                        } else {
                            i = 5;
                        }
                    } else if (f7 != 0.0f && !(Math.abs(f) > Math.abs(f7))) {
                        int top2;
                        if (!bottomSheetBehavior.c && Math.abs((top2 = releasedChild.getTop()) - bottomSheetBehavior.F) < Math.abs(top2 - bottomSheetBehavior.H_3)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            i = 4;
                        }
                    } else {
                        // With no clear vertical fling, the nearest resting offset wins: E against
                        // H_3 when c is set, otherwise F first, then H_3.
                        int top3 = releasedChild.getTop();
                        if (bottomSheetBehavior.c) {
                            if (Math.abs(top3 - bottomSheetBehavior.E) < Math.abs(top3 - bottomSheetBehavior.H_3)) {
                                i = 3;
                            } else {
                                i = 4;
                            }
                        } else if (top3 < bottomSheetBehavior.F) {
                            // top3 itself serves as the distance to 0 here.
                            if (top3 < Math.abs(top3 - bottomSheetBehavior.H_3)) {
                                i = 3;
                            } else {
                                bottomSheetBehavior.getClass();
                            }
                        } else if (Math.abs(top3 - bottomSheetBehavior.F) < Math.abs(top3 - bottomSheetBehavior.H_3)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            i = 4;
                        }
                    }
                } else if (!bottomSheetBehavior.c) {
                    int top = releasedChild.getTop();
                    SystemClock.uptimeMillis();
                    bottomSheetBehavior.getClass();
                    if (top <= bottomSheetBehavior.F) {
                        i = 3;
                    }
                } else {
                    i = 3;
                }
                bottomSheetBehavior.getClass();
                bottomSheetBehavior.K(releasedChild, i, true);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // Side sheet results are only 3 or 5.
                if (sideSheetBehavior.b.J(f)) {
                    i = 3;
                } else {
                    if (sideSheetBehavior.b.V(releasedChild, f)) {
                        if (!sideSheetBehavior.b.L(f, f7) && !sideSheetBehavior.b.K(releasedChild)) {
                            i = 3;
                        } else {
                            i = 5;
                        }
                    } else {
                        // A nonzero, mostly horizontal fling gives 5. Otherwise 3 if left is
                        // nearer b.x() than b.y().
                        if (f == 0.0f || !(Math.abs(f) > Math.abs(f7))) {
                            int left = releasedChild.getLeft();
                            if (Math.abs(left - sideSheetBehavior.b.x()) < Math.abs(left - sideSheetBehavior.b.y())) {
                                i = 3;
                            } else {
                                i = 5;
                            }
                        } else {
                            i = 5;
                        }
                    }
                }
                sideSheetBehavior.y(releasedChild, i, true);
                return;
        }
    }

    @Override
    public final int clampHorizontal(View child, int i) {
        switch (this.mode) {
            case 0:
                // Returning the current left keeps the bottom sheet from moving sideways.
                return child.getLeft();
            default:
                return MathHelper.clamp(i, ((SideSheetBehavior) this.sheetBehavior).b.D(), ((SideSheetBehavior) this.sheetBehavior).b.C());
        }
    }

    @Override
    public final int clampVertical(View child, int i) {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // The proposed top is held between C() and getVerticalRange().
                return MathHelper.clamp(i, bottomSheetBehavior.C(), getVerticalRange());
            default:
                // Returning the current top keeps the side sheet from moving vertically.
                return child.getTop();
        }
    }

    @Override
    public final boolean tryCapture(View child, int i) {
        View view;
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.sheetBehavior;
                // No capture while O is 1 or e0 is set.
                if (bottomSheetBehavior.O == 1 || bottomSheetBehavior.e0) {
                    return false;
                }
                // When O is 3 and the id passed in equals c0, a nested view that can still scroll
                // up keeps the gesture instead of the sheet.
                if (bottomSheetBehavior.O == 3 && bottomSheetBehavior.c0 == i) {
                    Reference reference = bottomSheetBehavior.Y;
                    if (reference != null) {
                        view = (View) reference.get();
                    } else {
                        view = null;
                    }
                    if (view != null && view.canScrollVertically(-1)) {
                        return false;
                    }
                }
                SystemClock.uptimeMillis();
                Reference reference2 = bottomSheetBehavior.X;
                // Only the view held by X is captured; a cleared or missing reference refuses.
                if (reference2 == null || reference2.get() != child) {
                    return false;
                }
                return true;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.sheetBehavior;
                // The side sheet refuses while i is 1, otherwise it captures only the view held by
                // q.
                if (sideSheetBehavior.i != 1) {
                    Reference reference3 = sideSheetBehavior.q;
                    if (reference3 != null && reference3.get() == child) {
                        return true;
                    }
                    return false;
                }
                return false;
        }
    }
}
