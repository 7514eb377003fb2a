/*
 * Keeps a window of up to 80 throughput samples and draws them as bars scaled against the newest
 * sample, with the last three bars in a stronger paint. addSample appends, drops the oldest beyond
 * 80, records the newest as currentSpeed and invalidates at most once per 200 ms.
 */
package info.pelnolor.pro.ui.detail;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpeedGraphView extends View {
   public final ArrayList<Long> samples;
   public final int maxSamples;
   public final long invalidateInterval;
   public final Paint barPaint;
   public long currentSpeed;
   public long lastInvalidateTime;
   public final Paint highlightPaint;

   public SpeedGraphView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.samples = new ArrayList();
      this.maxSamples = 80;
      this.invalidateInterval = 200L;
      Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      barPaint.setColor(Color.parseColor("#1A4FC3F7"));
      barPaint.setStyle(Paint.Style.FILL);
      this.barPaint = barPaint;
      Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      highlightPaint.setColor(Color.parseColor("#334FC3F7"));
      highlightPaint.setStyle(Paint.Style.FILL);
      this.highlightPaint = highlightPaint;
   }

   public final void addSample(long bytesPerSec) {
      this.samples.add(bytesPerSec);
      if (this.samples.size() > this.maxSamples) {
         this.samples.remove(0);
      }

      Long last = CollectionsKt.lastOrNull(this.samples);
      // The list is non-empty after the add, so this is always the sample just added.
      this.currentSpeed = last != null ? last : 0L;
      // Redraw at most once per invalidate interval.
      long now = System.currentTimeMillis();
      // lastInvalidateTime starts at 0, so the first sample always redraws; e.g. samples at t,
      // t+150 and t+250 ms redraw at t and t+250 only.
      if (now - this.lastInvalidateTime >= this.invalidateInterval) {
         this.lastInvalidateTime = now;
         super.invalidate();
      }

   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Nothing is drawn until the newest sample is positive, which also keeps the division below
      // from using 0.
      if (!this.samples.isEmpty() && this.currentSpeed > 0L) {
         float w = (float)this.getWidth();
         float h = (float)this.getHeight();
         // Bar width comes from maxSamples, not the sample count, so a short list fills from the
         // left; each right edge is 1 px short, leaving a gap between bars.
         float barWidth = w / (float)this.maxSamples;
         int i = 0;

         for(Iterator<Long> iterator = this.samples.iterator(); iterator.hasNext(); ++i) {
            long sample = iterator.next();
            if (sample > 0L) {
               // Height is relative to the newest sample, not the largest; e.g. with newest 1000
               // on a 100 px view, a 500 sample is 50 px high and a 2000 sample runs past the top.
               float barHeight = (float)sample / (float)this.currentSpeed * h;
               float left = (float)i * barWidth;
               float right = left + barWidth - 1.0F;
               float top = h - barHeight;
               // The last three indices get the highlight, e.g. 77 to 79 when the window is full.
               Paint paint = i >= this.samples.size() - 3 ? this.highlightPaint : this.barPaint;
               canvas.drawRect(left, top, right, h, paint);
            }
         }
      }

   }
}
