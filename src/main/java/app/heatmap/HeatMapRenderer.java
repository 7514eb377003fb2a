package app.heatmap;

import android.graphics.Paint;
import android.graphics.Rect;

import app.delaunay.DelaunayTriangulator;
import info.pelnolor.pro.heatmap.HeatMapActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HeatMapRenderer {

  public HeatMapActivity activity;

  public List colorList;

  public ArrayList triangles;

  public ArrayList imageUris;

  public DelaunayTriangulator delaunayTriangulator;

  public ArrayList vertices;

  public ArrayList points;

  public int gridSize;

  public Paint bitmapPaint;

  public Paint gridPaint;

  public Paint dotPaint;

  public Paint borderPaint;

  public Paint textPaint;

  public float scale;

  public Rect bounds;

  public List networks;

  /** Paints indexed by quality percent (0..100), filled by the render. */
  public ArrayList qualityPaints = new ArrayList();

  /** One HeatMapItemList per entry of networks, in the same order. */
  public List pointLists;

  /** Marker arm and text base size in pixels, read from resources by the render. */
  public int radius;

  /**
   * Renderer for the heat-map images of a session: its networks and, at the same index, their
   * points.
   */
  public HeatMapRenderer(HeatMapActivity activity, List networks, List pointLists) {
    this.activity = activity;
    this.networks = networks;
    this.pointLists = pointLists;
    this.triangles = new ArrayList();
    this.imageUris = new ArrayList();
    this.vertices = new ArrayList();
    this.points = new ArrayList();
    this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.gridPaint = new Paint();
    this.dotPaint = new Paint();
    this.borderPaint = new Paint();
    this.textPaint = new Paint();
    this.scale = 1f;
    this.bounds = new Rect();
  }

  /**
   * Returns the quality of the first point at exactly (x, y), or 0 when none matches. Examples:
   * quality -45 gives 100, -60 gives 50, and -75 or weaker gives 0. The sign is ignored, so 60
   * also gives 50.
   */
  public final int getQualityValue(int x, int y) {
    final ArrayList points = this.points;
    if (points.size() > 0) {
      for (Object element : points) {
        final PointQualityValue item = (PointQualityValue) element;
        if ((item.xPos != x) || (item.yPos != y)) {
          continue;
        }
        // scales the stored value to a percentage between 0 and 100
        int value = 100 - Math.round(((float) Math.abs(item.quality) - 45.0f) / 0.3f);
        if (value < 0) {
          value = 0;
        } else if (value > 100) {
          value = 100;
        }
        return value;
      }
    }
    return 0;
  }

  /**
   * dir must not be null. If listFiles returns null, nothing is deleted. Subdirectories are
   * skipped, and failed deletions are ignored.
   */
  public static void deleteFilesWithPrefix(String dir, String prefix) {
    Intrinsics.checkNotNullParameter(dir, "dir");
    try {
      final File[] files = new File(dir).listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isFile()) {
            final String name = file.getName();
            if (name.startsWith(prefix) && file.exists()) {
              file.delete();
            }
          }
        }
      }
    } catch (Exception e) {
      // deletion is best effort
    }
  }
}
