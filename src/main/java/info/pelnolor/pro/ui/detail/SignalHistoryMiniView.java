/*
 * Draws a small line chart of percentage values: five grid lines, then a line through the leading
 * entries of history, scaled so 0 sits at the bottom and 100 at the top, with a faint fill beneath
 * it in the same colour. history and historyCount are set separately, and each setter invalidates.
 * Drawing uses the smaller of historyCount and the array length, and draws no line while
 * historyCount is under 2.
 */
package info.pelnolor.pro.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class SignalHistoryMiniView extends View {
   public final Paint linePaint;
   public final Paint fillPaint;
   public final Paint gridPaint;
   public final Path path;
   public final float padding;
   public int color;
   /**
    * The given array is stored as is, so later writes to it show up at the next redraw.
    */
   public int[] history;
   public int historyCount;

   public SignalHistoryMiniView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      linePaint.setStyle(Paint.Style.STROKE);
      linePaint.setStrokeWidth(3.0F);
      this.linePaint = linePaint;
      Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint = fillPaint;
      Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      gridPaint.setColor(Color.parseColor("#353E47"));
      gridPaint.setStrokeWidth(1.0F);
      this.gridPaint = gridPaint;
      this.path = new Path();
      this.padding = 16.0F;
      this.color = Color.parseColor("#4FC3F7");
      this.history = new int[0];
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int color) {
      this.color = color;
      super.invalidate();
   }

   public final int[] getHistory() {
      return this.history;
   }

   public final void setHistory(int[] value) {
      this.history = value;
      super.invalidate();
   }

   public final int getHistoryCount() {
      return this.historyCount;
   }

   public final void setHistoryCount(int historyCount) {
      this.historyCount = historyCount;
      super.invalidate();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      canvas.drawColor(Color.TRANSPARENT);
      float graphWidth = (float)this.getWidth() - 2.0F * this.padding;
      float graphHeight = (float)this.getHeight() - 2.0F * this.padding;

      // Lines sit at quarter steps of the graph height; e.g. height 132 gives a 100 px graph and
      // lines at y 16, 41, 66, 91 and 116.
      for(int line = 0; line < 5; ++line) {
         float y = (float)line * graphHeight / 4.0F + this.padding;
         canvas.drawLine(this.padding, y, (float)this.getWidth() - this.padding, y, this.gridPaint);
      }

      if (this.historyCount >= 2) {
         this.path.reset();
         int count = this.historyCount;
         int length = this.history.length;
         if (count > length) {
            count = length;
         }

         for(int index = 0; index < count; ++index) {
            // Points are spread evenly across the graph; e.g. width 232 and count 5 give x at 16,
            // 66, 116, 166 and 216.
            float x = (float)index / (float)(count - 1) * graphWidth + this.padding;
            // Value 75 on a 100 px graph gives y = 16 + 100 − 75 = 41; values are not clamped.
            float y = this.padding + graphHeight - (float)this.history[index] / 100.0F * graphHeight;
            if (index == 0) {
               this.path.moveTo(x, y);
            } else {
               this.path.lineTo(x, y);
            }
         }

         this.linePaint.setColor(this.color);
         canvas.drawPath(this.path, this.linePaint);
         // A copy is closed along the bottom edge to form the filled area, leaving path as the
         // open line.
         Path fillPath = new Path(this.path);
         fillPath.lineTo(graphWidth + this.padding, this.padding + graphHeight);
         fillPath.lineTo(this.padding, graphHeight + this.padding);
         fillPath.close();
         this.fillPaint.setColor(this.color);
         // setColor also sets alpha from the colour, so the alpha of 30 out of 255 has to be
         // applied after it.
         this.fillPaint.setAlpha(30);
         canvas.drawPath(fillPath, this.fillPaint);
      }

   }
}
