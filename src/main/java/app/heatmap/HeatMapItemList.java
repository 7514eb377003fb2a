/*
 * Wraps one final, mutable, untyped ArrayList exposed as a public field.
 */
package app.heatmap;

import java.util.ArrayList;

public final class HeatMapItemList {

  public final ArrayList items = new ArrayList<>();
}
