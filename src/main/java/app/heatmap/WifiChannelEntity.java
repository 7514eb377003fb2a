/*
 * Immutable record whose seven fields line up with the sess_wc columns, from id through
 * utime_last. Equals, hashCode and toString cover every field, so two instances are equal only
 * when all seven match. The title, ssid and mac strings may be null, and each method handles that
 * case.
 */
package app.heatmap;

import kotlin.jvm.internal.Intrinsics;

public final class WifiChannelEntity {

  public final long id;

  public final long idsess;

  public final String title;

  public final String ssid;

  public final String mac;

  public final long utimeFirst;

  public final long utimeLast;

  public WifiChannelEntity(long id, long idsess, String title, String ssid,
                           String mac, long utimeFirst, long utimeLast) {
    this.id = id;
    this.idsess = idsess;
    this.title = title;
    this.ssid = ssid;
    this.mac = mac;
    this.utimeFirst = utimeFirst;
    this.utimeLast = utimeLast;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof WifiChannelEntity)) return false;
    WifiChannelEntity that = (WifiChannelEntity) other;
    if (this.id != that.id) return false;
    if (this.idsess != that.idsess) return false;
    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
    // argument, so null strings compare without throwing.
    if (!Intrinsics.areEqual(this.title, that.title)) return false;
    if (!Intrinsics.areEqual(this.ssid, that.ssid)) return false;
    if (!Intrinsics.areEqual(this.mac, that.mac)) return false;
    if (this.utimeFirst != that.utimeFirst) return false;
    return this.utimeLast == that.utimeLast;
  }

  @Override
  public int hashCode() {
    // The hash accumulates in a long, so 31 * result does not wrap between steps. The final cast
    // keeps only the low 32 bits. A null string contributes 0, so equal instances still hash
    // alike.
    long result = Long.hashCode(this.id);
    result = 31 * result + Long.hashCode(this.idsess);
    result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
    result = 31 * result + (this.ssid == null ? 0 : this.ssid.hashCode());
    result = 31 * result + (this.mac == null ? 0 : this.mac.hashCode());
    result = 31 * result + Long.hashCode(this.utimeFirst);
    result = 31 * result + Long.hashCode(this.utimeLast);
    return (int) result;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order. Null strings appear as the text null.
    return "WifiChannelEntity(id=" + this.id + ", idsess=" + this.idsess + ", title=" + this.title + ", ssid=" + this.ssid + ", mac=" + this.mac + ", utimeFirst=" + this.utimeFirst + ", utimeLast=" + this.utimeLast + ")";
  }
}
