/*
 * Mutable holder of four public fields: ssid, bssid, level and frequency. Each starts as null or
 * 0.
 */
package app.heatmap;

public final class SettingEntry {

  public String ssid;

  public String bssid;

  public int level;

  public int frequency;
}
