/*
 * Integer point that also carries a quality value. HeatMapRenderer.getQualityValue walks its
 * points list for the first entry whose xPos and yPos match and maps that quality into 0..100.
 */
package app.heatmap;

import android.graphics.Point;

public final class PointQualityValue extends Point {

  public final int xPos;

  public final int yPos;

  public final int quality;

  public PointQualityValue(int xPos, int yPos, int quality) {
    // super sets the inherited, mutable Point.x and Point.y. Equals and hashCode read only the
    // final xPos and yPos copies, so later changes to x or y don't change equality.
    super(xPos, yPos);
    this.xPos = xPos;
    this.yPos = yPos;
    this.quality = quality;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof PointQualityValue)) return false;
    PointQualityValue that = (PointQualityValue) other;
    if (this.xPos != that.xPos) return false;
    if (this.yPos != that.yPos) return false;
    return this.quality == that.quality;
  }

  @Override
  public int hashCode() {
    var result = Integer.hashCode(this.xPos);
    result = 31 * result + Integer.hashCode(this.yPos);
    result = 31 * result + Integer.hashCode(this.quality);
    return result;
  }

  @Override
  public String toString() {
    return "PointValue(xPos=" + this.xPos + ", yPos=" + this.yPos + ", quality=" + this.quality + ")";
  }
}
