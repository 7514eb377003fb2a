/*
 * Holds five public int arrays of attribute ids. All five are assigned once, in the static
 * initializer, when the class is first initialised. The class is abstract and declares nothing
 * else, so it is only ever used through these static fields. Callers read values by index, so the
 * order of the values within each array matters.
 */
package app.ui.attrs;

/**
 * Every array is in ascending id order. ColorStateListItem and GradientColorItem begin with the same id.
 */
public abstract class StyleAttrs {

    public static final int[] GradientColorItem;
    public static final int[] FontFamily;
    public static final int[] ColorStateListItem;
    public static final int[] FontFamilyFont;
    public static final int[] GradientColor;

    static {
        int[] colorStateListItem = {16843173, 16843551, 16844359, 2130968630, 2130969292};
        ColorStateListItem = colorStateListItem;
        int[] fontFamily = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178};
        FontFamily = fontFamily;
        int[] fontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969169, 2130969179, 2130969180, 2130969181, 2130970013};
        FontFamilyFont = fontFamilyFont;
        int[] gradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        GradientColor = gradientColor;
        GradientColorItem = new int[]{16843173, 16844052};
    }
}
