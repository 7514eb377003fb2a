package app.styleable;

// Attribute id sets of styleable groups.
public abstract class StyleableAttrs {
    /**
     * Positions index the obtained TypedArray, so the order must not change.
     */
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130969307, 2130969308, 2130969309, 2130969358, 2130969368, 2130969369};
    public static final int[] CoordinatorLayout = {2130969291, 2130969772};
}
