/*
 * Draws a percentage gauge: a track over a 270° arc open at the bottom, a coloured arc over the
 * same rectangle whose sweep follows quality, and the percentage with a "quality" label at the
 * centre. setQuality stores the value and invalidates. The paints and the rectangle are built once
 * in the constructor and reused on every draw.
 */
package info.pelnolor.pro.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public final class QualityGaugeView extends View {
   /**
    * Not clamped: the value goes straight into the sweep and the label, so the drawing assumes a
    * range of 0 to 100.
    */
   public int quality;
   public final Paint trackPaint;
   public final Paint arcPaint;
   public final Paint textPaint;
   public final Paint labelPaint;
   public final RectF arcRect;

   public QualityGaugeView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      trackPaint.setStyle(Paint.Style.STROKE);
      trackPaint.setStrokeWidth(10.0F);
      trackPaint.setColor(Color.parseColor("#353E47"));
      this.trackPaint = trackPaint;
      Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      arcPaint.setStyle(Paint.Style.STROKE);
      arcPaint.setStrokeWidth(10.0F);
      arcPaint.setStrokeCap(Paint.Cap.ROUND);
      this.arcPaint = arcPaint;
      Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTextSize(36.0F);
      textPaint.setColor(Color.WHITE);
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
      this.textPaint = textPaint;
      Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      labelPaint.setTextAlign(Paint.Align.CENTER);
      labelPaint.setTextSize(18.0F);
      labelPaint.setColor(Color.parseColor("#8A939B"));
      this.labelPaint = labelPaint;
      this.arcRect = new RectF();
   }

   public final int getQuality() {
      return this.quality;
   }

   public final void setQuality(int quality) {
      this.quality = quality;
      super.invalidate();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      float cx = (float)this.getWidth() / 2.0F;
      float cy = (float)this.getHeight() / 2.0F;
      // The 12 px inset keeps the 10 px strokes inside the view; e.g. a 200 x 120 view gives
      // centre (100, 60) and radius 48.
      float radius = Math.min(cx, cy) - 12.0F;
      this.arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
      // Angles run clockwise from three o'clock, so starting at 135° and sweeping 270° ends at
      // 45°, leaving the gap at the bottom.
      float startAngle = 135.0F;
      float sweepTotal = 270.0F;
      canvas.drawArc(this.arcRect, 135.0F, 270.0F, false, this.trackPaint);
      int quality = this.quality;
      // 60 or more uses the first colour, 30 to 59 the second, and below 30 the third.
      this.arcPaint.setColor(quality >= 60 ? Color.parseColor("#4CAF50") : (quality >= 30 ? Color.parseColor("#FFC107") : Color.parseColor("#F44336")));
      // E.g. quality 40 sweeps 270 × 40 / 100 = 108°.
      canvas.drawArc(this.arcRect, startAngle, sweepTotal * (float)this.quality / 100.0F, false, this.arcPaint);
      canvas.drawText(this.quality + "%", cx, cy + 10.0F, this.textPaint);
      canvas.drawText("quality", cx, cy + 34.0F, this.labelPaint);
   }
}
