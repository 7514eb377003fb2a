/*
 * Immutable value of a float x, y position and an int quality, with equals, hashCode and toString
 * built from all three fields. Equality compares the floats with Float.compare rather than ==, so
 * two NaN coordinates count as equal and 0.0f differs from -0.0f, which matches what
 * Float.hashCode produces.
 */
package app.heatmap;

public final class HeatMapPositionValue {

  public final float x;

  public final float y;

  public final int quality;

  public HeatMapPositionValue(float x, float y, int quality) {
    this.x = x;
    this.y = y;
    this.quality = quality;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof HeatMapPositionValue)) return false;
    HeatMapPositionValue that = (HeatMapPositionValue) other;
    if (Float.compare(this.x, that.x) != 0) return false;
    if (Float.compare(this.y, that.y) != 0) return false;
    return this.quality == that.quality;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier combination: x's bits seed the result, then y and quality are folded
    // in, in that order.
    var result = Float.hashCode(this.x);
    result = 31 * result + Float.hashCode(this.y);
    result = 31 * result + Integer.hashCode(this.quality);
    return result;
  }

  @Override
  public String toString() {
    return "HeatMapItemPositionValue(x=" + this.x + ", y=" + this.y + ", quality=" + this.quality + ")";
  }
}
