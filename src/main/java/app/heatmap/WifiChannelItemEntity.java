/*
 * Immutable record whose eight fields line up with the sess_wc_item columns: three long ids, an
 * int quality, float posX and posY, a long utime and a float lock. Equals, hashCode and toString
 * cover all eight, so a row differing in any one of them, including a single float, is a different
 * value.
 */
package app.heatmap;

public final class WifiChannelItemEntity {

  public final long id;

  public final long idsess;

  public final long idwc;

  public final int quality;

  public final float posX;

  public final float posY;

  public final long utime;

  public final float lock;

  public WifiChannelItemEntity(long id, long idsess, long idwc, int quality, float posX, float posY,
                               long utime, float lock) {
    this.id = id;
    this.idsess = idsess;
    this.idwc = idwc;
    this.quality = quality;
    this.posX = posX;
    this.posY = posY;
    this.utime = utime;
    this.lock = lock;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof WifiChannelItemEntity)) return false;
    WifiChannelItemEntity that = (WifiChannelItemEntity) other;
    if (this.id != that.id) return false;
    if (this.idsess != that.idsess) return false;
    if (this.idwc != that.idwc) return false;
    if (this.quality != that.quality) return false;
    // Float.compare is used for posX, posY and lock instead of ==, so NaN equals NaN and 0.0f
    // differs from -0.0f. This stays consistent with Float.hashCode, which gives those two zeros
    // different hashes.
    if (Float.compare(this.posX, that.posX) != 0) return false;
    if (Float.compare(this.posY, that.posY) != 0) return false;
    if (this.utime != that.utime) return false;
    return Float.compare(this.lock, that.lock) == 0;
  }

  @Override
  public int hashCode() {
    // Accumulates in a long and casts once at the end, keeping the low 32 bits. Float.hashCode
    // adds each float's raw int bits to the running value.
    long result = Long.hashCode(this.id);
    result = 31 * result + Long.hashCode(this.idsess);
    result = 31 * result + Long.hashCode(this.idwc);
    result = 31 * result + Integer.hashCode(this.quality);
    result = 31 * result + Float.hashCode(this.posX);
    result = 31 * result + Float.hashCode(this.posY);
    result = 31 * result + Long.hashCode(this.utime);
    result = 31 * result + Float.hashCode(this.lock);
    return (int) result;
  }

  @Override
  public String toString() {
    return "WifiChannelItemEntity(id=" + this.id + ", idsess=" + this.idsess + ", idwc=" + this.idwc + ", quality=" + this.quality + ", posX=" + this.posX + ", posY=" + this.posY + ", utime=" + this.utime + ", lock=" + this.lock + ")";
  }
}
