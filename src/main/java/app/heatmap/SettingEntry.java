package app.heatmap;

/**
 * Plain mutable holder; its fields start as null and zero.
 */
public final class SettingEntry {

  public String name;

  public String value;

  public int level;

  public int kind;
}
