/*
 * Immutable record whose eleven fields line up with the sess columns: a long id, a nullable title,
 * five boolean flags, an int activeWc and three long counters and times. Equals, hashCode and
 * toString cover every field. copyNotFinished is the only way shown to derive a changed instance:
 * it builds a new object rather than mutating this one, since every field is final.
 */
package app.heatmap;

import kotlin.jvm.internal.Intrinsics;

public final class WifiSessionEntity {

  public final long id;

  public final String title;

  public final boolean useGps;

  public final boolean running;

  public final boolean enabled;

  public final boolean started;

  public final boolean finished;

  public final int activeWc;

  public final long exportCount;

  public final long utimeFirst;

  public final long utimeLast;

  public WifiSessionEntity(long id, String title, boolean useGps, boolean running,
                           boolean enabled, boolean started, boolean finished, int activeWc,
                           long exportCount, long utimeFirst, long utimeLast) {
    this.id = id;
    this.title = title;
    this.useGps = useGps;
    this.running = running;
    this.enabled = enabled;
    this.started = started;
    this.finished = finished;
    this.activeWc = activeWc;
    this.exportCount = exportCount;
    this.utimeFirst = utimeFirst;
    this.utimeLast = utimeLast;
  }

  /**
   * Returns a new instance with every field copied except finished, which is forced to false. For
   * example, a session with finished true and exportCount 2 comes back with finished false and
   * exportCount still 2. Passing null throws NullPointerException at the first field read.
   */
  public static WifiSessionEntity copyNotFinished(WifiSessionEntity entity) {
    return new WifiSessionEntity(entity.id, entity.title, entity.useGps, entity.running, entity.enabled, entity.started, false, entity.activeWc, entity.exportCount, entity.utimeFirst, entity.utimeLast);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof WifiSessionEntity)) return false;
    WifiSessionEntity that = (WifiSessionEntity) other;
    if (this.id != that.id) return false;
    // Intrinsics.areEqual lets two null titles compare as equal without calling equals on null.
    if (!Intrinsics.areEqual(this.title, that.title)) return false;
    if (this.useGps != that.useGps) return false;
    if (this.running != that.running) return false;
    if (this.enabled != that.enabled) return false;
    if (this.started != that.started) return false;
    if (this.finished != that.finished) return false;
    if (this.activeWc != that.activeWc) return false;
    if (this.exportCount != that.exportCount) return false;
    if (this.utimeFirst != that.utimeFirst) return false;
    return this.utimeLast == that.utimeLast;
  }

  @Override
  public int hashCode() {
    // The hash accumulates in a long with the 31 multiplier and is cast to int at the end. A null
    // title adds 0.
    long result = Long.hashCode(this.id);
    result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
    // Boolean.hashCode gives 1231 for true and 1237 for false. So flipping any one flag, for
    // example finished in copyNotFinished, changes the hash as well as equality.
    result = 31 * result + Boolean.hashCode(this.useGps);
    result = 31 * result + Boolean.hashCode(this.running);
    result = 31 * result + Boolean.hashCode(this.enabled);
    result = 31 * result + Boolean.hashCode(this.started);
    result = 31 * result + Boolean.hashCode(this.finished);
    result = 31 * result + Integer.hashCode(this.activeWc);
    result = 31 * result + Long.hashCode(this.exportCount);
    result = 31 * result + Long.hashCode(this.utimeFirst);
    result = 31 * result + Long.hashCode(this.utimeLast);
    return (int) result;
  }

  @Override
  public String toString() {
    // Lists all eleven fields in declaration order. A null title prints as the text null.
    return "WifiSessionEntity(id=" + this.id + ", title=" + this.title + ", useGps=" + this.useGps + ", running=" + this.running + ", enabled=" + this.enabled + ", started=" + this.started + ", finished=" + this.finished + ", activeWc=" + this.activeWc + ", exportCount=" + this.exportCount + ", utimeFirst=" + this.utimeFirst + ", utimeLast=" + this.utimeLast + ")";
  }
}
