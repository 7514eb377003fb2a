/*
 * Plots the stored level samples of every signal in the current band as a colored line over a grid
 * labelled in dBm. Each sample maps onto a 0 to 80 scale (level + 100, capped at 80), and a stored
 * 0 is drawn on the bottom line. Sample 0 sits at the right edge with older samples stepping left,
 * so the newest data appears on the right. Drawing uses the inherited paint, path, x, y and dbm
 * fields and drawBackground.
 */
package info.pelnolor.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Extended View showing signal strength history samples collected from scan data.
 */
public class HistoryView extends BaseGraphView {
    /**
     * Each signal's samples array must hold at least this many entries.
     */
    final int sampleCount = 60;
    private RectF bounds = new RectF();

    /** Constructor used when inflating from layout XML. */
    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas, true, true);
        
        // reserve space for axis labels
        int valueWidth = (int) textPaint.measureText("-90");
        int lineHeight = (int) textPaint.getTextSize();


        // Small gutters derived from the text size, kept beside and below the plot.
        int labelWidth = (int)Math.round(baseTextSize * 0.2);
        int labelHeight = (int)Math.round(lineHeight * 0.2);

        int width = getWidth() - (edgeInset + labelWidth + valueWidth);
        int graphWidth = width - Math.round((0 + labelWidth) * 2);
        int height = getHeight() - edgeInset - (labelHeight + lineHeight);

        int graphLeft = edgeInset + labelWidth + valueWidth;

        int bottom = edgeInset + height;

        // ...and grid lines correspondingly
        this.paint.setColor(0xffaaaaaa);
        // Grid lines at 10 to 70 on the 80-unit scale, labelled -90 to -30 dBm.
        for (int i = 10; i < 80; i += 10) {
            y = bottom - Math.round(i * (height / 80.0F));
            canvas.drawLine(edgeInset, y, edgeInset + labelWidth + valueWidth + width, y, this.paint);
            canvas.drawText("-"+Integer.toString(Math.round(100-i)), edgeInset+valueWidth/2, y - lineHeight/2, textPaint);
        }


        // Horizontal pixels per sample step, e.g. a 600 px plot gives 10 px.
        final float multiplier=(float)width/(float)sampleCount;
        this.paint.setStrokeWidth(3);

        for(int j=0; j < wifiSignals.size(); j++){
            if(band == wifiSignals.get(j).band()) {
                path.reset();
                this.paint.setColor(wifiSignals.get(j).color());
                for (int i = 0; i < sampleCount; i++) {

                    dbm=(wifiSignals.get(j).samples[i]+100);
                    if(dbm>80.0F ){dbm=80.0F;}
                    // A stored 0 means no reading and is placed on the bottom line, not at the
                    // +100 offset.
                    if(wifiSignals.get(j).samples[i]==0){dbm=0;}
                    // Sample i sits (60 - i) steps right of graphLeft, so sample 1 is one step
                    // left of the right edge.
                    x = graphLeft + Math.round((sampleCount - i) * multiplier);
                    y = bottom - Math.round(dbm * (height / 80.0F));
                    // Keeps levels below -100 dBm, which give a negative dbm, from dropping under
                    // the plot.
                    if (y > bottom) {
                        y = bottom;
                    }

                    // The first sample starts the path at the right edge; each later one extends
                    // it leftward.
                    if(i==0) {
                        path.moveTo(graphLeft + width, y);
                    }
                    else {
                        path.lineTo(x, y);
                    }
                }
                canvas.drawPath(path, this.paint);
            }
        }
        
        // draw a bounding box
        this.paint.setStrokeWidth(3);
        this.paint.setColor(Color.WHITE);
        canvas.drawRect(graphLeft, edgeInset, graphLeft + width, edgeInset + height, this.paint);
    }

}
