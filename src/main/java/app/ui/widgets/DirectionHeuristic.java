package app.ui.widgets;

import bidi.DirectionAlgorithm;
import bidi.DirectionHeuristics;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Decides right-to-left from the first strongly directional character. rtlDefault answers when
 * none is found or no DirectionAlgorithm is set.
 */
public final class DirectionHeuristic {
    public final Object heuristic;
    public final boolean rtlDefault;

    public boolean getRtlDefault() {
        return this.rtlDefault;
    }

    public boolean isRtl(CharSequence s, int length) {
        // length must lie within s; a null s, a negative length or one past the end throws before
        // anything is read.
        if (s == null || length < 0 || s.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.heuristic;
        // isRtl needs heuristic to be a DirectionAlgorithm or null; a value from the String or
        // BottomSheetBehavior constructor fails this cast.
        if (algorithm == null) {
            return getRtlDefault();
        }
        algorithm.getClass();
        // The first strong character decides: 0 = right-to-left, 1 = left-to-right, 2 = not yet known.
        int i = 2;
        int index = 0;
        while (index < length && i == 2) {
            byte directionality = Character.getDirectionality(s.charAt(index));
            DirectionHeuristic defaultHeuristic = DirectionHeuristics.defaultHeuristic;
            // Java directionality 0 is left-to-right, 1 and 2 right-to-left, 14 and 15
            // left-to-right embedding or override, and 16 and 17 the right-to-left forms. All
            // other classes keep scanning, so "123 abc" decides left-to-right at 'a'.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    i = 0;
                } else {
                    switch (directionality) {
                        case 14:
                        case 15:
                            i = 1;
                            break;
                        case 16:
                        case 17:
                            i = 0;
                            break;
                        default:
                            i = 2;
                            break;
                    }
                }
            } else {
                i = 1;
            }
            index++;
        }
        // True only for a right-to-left verdict.
        if (i != 0) {
            if (i != 1) {
                return getRtlDefault();
            }
            return false;
        }
        return true;
    }

    public DirectionHeuristic(BottomSheetBehavior bottomSheetBehavior, boolean z3) {
        this.heuristic = bottomSheetBehavior;
        this.rtlDefault = z3;
    }

    public DirectionHeuristic(String str, boolean z3) {
        this.rtlDefault = z3;
        this.heuristic = str;
    }

    public DirectionHeuristic(DirectionAlgorithm algorithm, boolean z3) {
        this.heuristic = algorithm;
        this.rtlDefault = z3;
    }
}
