/*
 * Draws a detail panel for the signal at the inherited selection index: its SSID as a large title,
 * then centered lines for frequency with a channel-width label and channel, MAC, capabilities and
 * level in dBm, and a horizontal quality bar below them. onDraw returns at once while graphEnabled
 * is false, and leaves only a black canvas when no index is selected. drawSignalBar maps the level
 * onto an 80-unit scale (level + 100, capped at 80) and colors it using the inherited thresholds
 * and colors arrays. The inherited paint and textPaint are reconfigured on every call, so each
 * drawing step sets the size and alignment it needs.
 */
package info.pelnolor.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class DetailView extends BaseGraphView {

    /**
     * Outer padding in pixels; the horizontal center of every text line is width / 2 + margin.
     */
    private int margin = 35;
    private int axisWidth = 0;
    private int gap = 10;
    private RectF bounds = new RectF();
    /**
     * Reset to empty on each selected draw, so a width code outside 0 to 4 shows no label.
     */
    private String bandwidthLabel = "";
    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    private void drawSignalBar(Canvas canvas, int centerX, int centerY, int width, int height, int quality) {

        // width / 2 is integer division before rounding, so an odd width such as 81 gives an
        // offset of 40.
        int left = centerX - Math.round(width / 2);
        int top = centerY - Math.round(height / 2);

        // Pixels per quality unit across the 80-unit scale, e.g. a 400 px bar gives 5 px per unit.
        float multiplier = (float) (width / 80.0);

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize( Math.round(baseTextSize * 0.8F) );
        textPaint.setTextAlign(Paint.Align.CENTER);

        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setColor(0xff111111);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(left, top, left + width, top + height, paint);

        paint.setStrokeWidth(1);
        // Stays colors[0] when qualityHere is 0, because no segment start is then below it.
        int color = colors[0];

        int qualityHere;
        // A level of 0 is shown as an empty bar; otherwise -60 dBm becomes 40 and -10 dBm would be
        // 90, capped to 80.
        if(quality == 0) {
            qualityHere = 0;
        }
        else {
            qualityHere = quality+100;
            if(qualityHere > 80) qualityHere = 80;
        }
        int lastQuality = 0;


        // Each threshold ends a segment that begins at the previous one, drawn as a 10 px strip
        // above the bar; the fill color becomes that of the last segment starting below
        // qualityHere, so with thresholds 20, 50, 80 and quality 40 it is colors[1]. colors needs
        // at least as many entries as thresholds.
        for(int i = 0; i < thresholds.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(left + Math.round(lastQuality*multiplier), top-10, left + Math.round(thresholds[i]*multiplier), top, paint);

            if(qualityHere > lastQuality) color = colors[i];
            lastQuality = thresholds[i];

        }



        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + Math.round(qualityHere*(width/ 80.0)), top + height, paint);

        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);


        // Nine ticks every 10 units, labelled -(100 - i), so -100 dBm at the left edge and -20 at
        // the right; the two end ticks are drawn thicker.
        for(int i = 0; i <= 80; i += 10) {
            if(i == 0 || i == 80) {
                paint.setStrokeWidth(2);
            }
            else {
                paint.setStrokeWidth(1);
            }
            int xPos = left + Math.round(i * multiplier);
            canvas.drawLine(xPos, top-15, xPos, top, paint);
            canvas.drawText("-"+Integer.toString(Math.round(100-i)), xPos, top-20, textPaint);
        }


        // The outline is drawn last so it stays visible over the fill.
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        if(!graphEnabled) return;

        // Recomputed on every draw as 12% of the current view width.
        axisWidth = Math.round(getWidth() * 0.12F);

        paint.setColor(0xff888888);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(Math.round(baseTextSize*0.75));

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize( Math.round(baseTextSize*0.85) );
        textPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setColor(0xffaaaaaa);
        labelPaint.setStrokeWidth(2);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize( Math.round(baseTextSize*0.75) );

        canvas.drawColor(0xffffff);

        canvas.drawRGB(0, 0, 0); //paint entire canvas black


        // Usable width excludes both margins and the gap; half of it plus margin gives the center
        // used for all text.
        final int width = getWidth() - (margin*2) - gap;
        final int height = getHeight() - (margin*2);

        final int graphWidth = width - (axisWidth*2);
        final int left = margin + gap;
        final int bottom = margin + height;
        final int startX = axisWidth + left;



        // The index must be valid for wifiSignals whenever it is non-negative.
        if(selection.selectedIndex >= 0){
            WiFiSignal selectedSignal = wifiSignals.get(selection.selectedIndex);
            textPaint.setTextSize( Math.round(baseTextSize*1.95F) );
            // Title baseline sits at 1.3 times the title text size, less 4 px.
            int topSpacer = (int) (textPaint.getTextSize() * 1.3F);
            canvas.drawText(selectedSignal.ssid(), Math.round(width/2) + margin, topSpacer - 4, textPaint);

            // the line below the title is spaced by the title's text size
            int freqLineY = topSpacer + (int) (textPaint.getTextSize() * 1.05F);
            // Body lines use a smaller size, each placed one lineHeight (1.15 times that size)
            // below the previous one.
            textPaint.setTextSize( Math.round(baseTextSize*1.1) );
            int lineHeight = (int) (textPaint.getTextSize() * 1.15F);
            bandwidthLabel = "";
            // Width codes 0, 1, 2 map to 20, 40, 80 MHz, and both 3 and 4 show 160 MHz.
            if(selectedSignal.channelWidth() == 0) bandwidthLabel = " (w: 20Mhz)";
            else if(selectedSignal.channelWidth() == 1) bandwidthLabel = " (w: 40Mhz)";
            else if(selectedSignal.channelWidth() == 2) bandwidthLabel = " (w: 80Mhz)";
            else if(selectedSignal.channelWidth() == 3 || selectedSignal.channelWidth() == 4) bandwidthLabel = " (w: 160Mhz)";


            canvas.drawText(getResources().getString(R.string.freq) + ": " + selectedSignal.frequency() + bandwidthLabel + ", " + getResources().getString(R.string.channel) + ": "  + selectedSignal.channel(), Math.round(width/2) + margin, freqLineY - 4, textPaint);
            canvas.drawText(getResources().getString(R.string.mac)+": " + selectedSignal.macAddress(), Math.round(width/2) + margin, freqLineY + lineHeight - 4, textPaint);
            // A capabilities string such as "[WPA2-PSK-CCMP][ESS]" is shown as "WPA2-PSK-CCMP ESS
            // ".
            String cap = selectedSignal.capabilities().replace("[", "").replace("]", " ");
            canvas.drawText(cap, Math.round(width/2) + margin, freqLineY + (lineHeight*2) - 4, textPaint);
            canvas.drawText(getResources().getString(R.string.quality)+": " + selectedSignal.level() + " dBm", Math.round(width / 2) + margin, freqLineY + (lineHeight * 3) - 4, textPaint);

            // The bar is centered seven line heights below the frequency line, 90% of the width
            // and two lines tall, so its top lies six lines down; with lineHeight 40 the top is
            // 240 px below, leaving room for the 20 px of ticks and labels drawn above it.
            drawSignalBar(canvas, Math.round(width/2) + margin, freqLineY + (lineHeight*6) + Math.round((lineHeight*2)/2), Math.round(width*0.9F), lineHeight*2, selectedSignal.level());

        }


    }

}
