/*
 * Reports whether the start of a character sequence reads right to left. It scans characters in
 * order until a directionality value settles the answer. isRtl validates its arguments, then uses
 * result as a three-way state. The final branches map that state to true, false or the stored
 * default.
 */
package app.ui.widgets;

import androidx.core.text.TextDirectionHeuristicsCompat.TextDirectionAlgorithm;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Decides right-to-left from the first strongly directional character. rtlDefault answers when
 * none is found or no TextDirectionAlgorithm is set.
 */
public final class DirectionHeuristic {
    public final Object heuristic;
    public final boolean rtlDefault;

    public boolean defaultIsRtl() {
        return this.rtlDefault;
    }

    public boolean isRtl(CharSequence s, int length) {
        // length may not be negative or exceed s.length(), e.g. a 3-character s with length 5
        // throws. A length of 0 skips the loop and returns the default.
        if (s == null || length < 0 || s.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        TextDirectionAlgorithm algorithm = (TextDirectionAlgorithm) this.heuristic;
        // isRtl needs heuristic to be a TextDirectionAlgorithm or null; a value from the String or
        // BottomSheetBehavior constructor fails this cast.
        if (algorithm == null) {
            return defaultIsRtl();
        }
        algorithm.getClass();
        // The first strong character decides: 0 = right-to-left, 1 = left-to-right, 2 = not yet known.
        int result = 2;
        int index = 0;
        while (index < length && result == 2) {
            // Using Character's constants, 0 is left-to-right and 1 and 2 are the right-to-left
            // and Arabic right-to-left classes.
            byte directionality = Character.getDirectionality(s.charAt(index));
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                } else {
                    // 14 and 15 are the left-to-right embedding and override codes, and 16 and 17
                    // their right-to-left counterparts. Any other class, such as digits or spaces,
                    // keeps the scan going.
                    switch (directionality) {
                        case 14:
                        case 15:
                            result = 1;
                            break;
                        case 16:
                        case 17:
                            result = 0;
                            break;
                        default:
                            result = 2;
                            break;
                    }
                }
            } else {
                result = 1;
            }
            index++;
        }
        // E.g. for "1 abc", the digit and the space leave result at 2, then 'a' sets 1, so the
        // answer is false; an all-digit string ends at 2 and returns rtlDefault.
        if (result != 0) {
            if (result != 1) {
                return defaultIsRtl();
            }
            return false;
        }
        return true;
    }

    public DirectionHeuristic(BottomSheetBehavior bottomSheetBehavior, boolean rtlDefault) {
        this.heuristic = bottomSheetBehavior;
        this.rtlDefault = rtlDefault;
    }

    public DirectionHeuristic(String expectedFoundMsg, boolean rtlDefault) {
        this.rtlDefault = rtlDefault;
        this.heuristic = expectedFoundMsg;
    }

    public DirectionHeuristic(TextDirectionAlgorithm algorithm, boolean rtlDefault) {
        this.heuristic = algorithm;
        this.rtlDefault = rtlDefault;
    }
}
