/*
 * Scores each channel of one band by the strongest signal heard on or near it and draws one
 * horizontal bar per channel that grows longer as the score falls, so the longest bars mark the
 * least crowded channels. Scores are level + 100, and each onDraw rebuilds channelScores from
 * wifiSignals for the band chosen by setFreqMode: 5 selects 5 GHz, any other value 2.4 GHz. In 2.4
 * GHz spreadScore also gives channels up to two away a reduced share; in 5 GHz only the primary
 * and, for bonded signals, the second channel score. 5 GHz bars are split into columns through
 * drawChannelBars, while 2.4 GHz bars form one column that leaves out disallowed channels.
 */
package info.pelnolor.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RecommendationView extends BaseGraphView {

    /**
     * Sized one more than the band's channel list and rebuilt on every draw; in 2.4 GHz slots 1 to
     * N hold channel numbers.
     */
    int[] channelScores; // array to store # of points for each channel
    private int margin = 35;
    private int padding = 50;
    private int gap = 10;
    /**
     * Starts in 2.4 GHz mode; only the value 5 switches to 5 GHz.
     */
    private int freqMode = 24;
    private RectF bounds = new RectF();

    public RecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    // award points for this signal to its main channel and also to overlapping channels, giving higher points to channels nearest this one
    private void spreadScore(int channel, int points){
        // A channel keeps the highest score of any signal on it, not a sum.
        if(channelScores[channel] < points) {
            channelScores[channel] = points;
        }

        float volume = 0;
        // Offsets -2 to 2 around the channel, skipping the channel itself.
        for(int ch = -2; ch <= 2; ch++){
            if(ch == 0) continue;
            // set the % to be applied depending on distance from this signal's channel
            if(Math.abs(ch) == 2) {
                volume = (float)0.3;
            }
            else if(Math.abs(ch) == 1) {
                volume = (float)0.7;
            }

            // if this is a valid channel, set the channel score for it to this signal points multiplied by a % based on distance
            int thisChannel = channel+ch;
            // Spread from this signal's own points, not from a higher score the channel inherited.
            int newScore = Math.round(points * volume);

            // don't overwrite an existing higher score
            if(thisChannel >= 1 && thisChannel <= WiFiSignal.CHANNELS_24GHZ.length && channelScores[thisChannel] < newScore) {
                // E.g. 50 points on channel 6 gives 35 to channels 5 and 7 and 15 to channels 4
                // and 8; offsets outside 1 to N are ignored, keeping indices inside the array.
                channelScores[thisChannel] = newScore;
            }

        }
    }

    /**
     * Draws rows consecutive entries from index minCh inside the rectangle at x, y; it reads
     * indices up to minCh + rows - 1, which is 59 in both layouts, so channelScores must cover
     * that.
     */
    private void drawChannelBars(Canvas canvas, int x, int y, int width, int height, int minCh, int rows){


        // These assignments change the fields themselves, so margin becomes half the base text
        // size for the rest of this draw.
        padding = 0;
        margin = (int)Math.round(baseTextSize * 0.5);
        int graphWidth = width - (margin*2) - gap;
        int graphHeight = height - (margin*2);

        final int innerWidth = graphWidth - (padding*2);
        final int left = margin + gap;
        final int bottom = margin + graphHeight;
        final int startX = padding + left;

        //draw graph labels
        textPaint.setTextSize( Math.round(baseTextSize * 0.9) );
        textPaint.setTextAlign(Paint.Align.LEFT);
        int labelWidth = (int) (textPaint.measureText("Ch.") * 1.5);
        int labelHeight = (int) (textPaint.getTextSize() * 1.5);
        // Vertical pitch per row, e.g. 1000 px of graph, a 40 px header and 20 rows give 48 px.
        float barSpacer = (float)(graphHeight-labelHeight)/(float)rows;

        textPaint.setColor(Color.WHITE);

        int txtY = margin + y + labelHeight;
        int txtX = margin + x;
        paint.setStrokeWidth(3);
        int color = colors[0];

        final int graphMaxWidth = graphWidth - labelWidth;

        paint.setStyle(Paint.Style.FILL);
        //draw bars
        textPaint.setTextSize( Math.round(baseTextSize * 1.1) );
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < rows ; i++) {

            txtX = margin + x + 10;
            // Text baseline of row i; the first row sits one header height below the top.
            int thisTop = (margin + labelHeight + y + Math.round(i * barSpacer));

            canvas.drawText(Integer.toString(WiFiSignal.channelForIndex(minCh + i)), txtX, thisTop, textPaint);


            // Clamps the stored score in place, so later reads see at most 60.
            if(channelScores[minCh + i] > 60) channelScores[minCh + i] = 60;
            // Above 35 uses colors[0], 16 to 35 colors[1], 15 or less colors[2].
            color = (channelScores[minCh + i] > 35) ? colors[0] : (channelScores[minCh + i] > 15) ? colors[1] : colors[2];

            //if channel not allowed
            if(!channelRules.isAllowed(5, WiFiSignal.channelForIndex(minCh+i))){
                color = colors[0];
            }

            paint.setColor(color);
            // Bar length is (60 - score) / 60 of the available width, so a score of 30 fills half
            // and 60 draws nothing; it spans from 0.75 of a row above the baseline to 0.15 below.
            canvas.drawRect(margin + x + labelWidth, thisTop-(int)(barSpacer*0.75), margin + x + labelWidth + (int)((60-channelScores[minCh + i])/60.0*graphMaxWidth), (int)(barSpacer*0.15)+thisTop, paint);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas, true, true);


        if(freqMode == 5) {
            channelScores = new int[WiFiSignal.CHANNELS_5GHZ.length + 1];
            //RECOMMENDED STRENGTH for 5 Ghz
            if (wifiSignals.size() > 0) {

                // loop through the signals, and fill the data to graph
                for (int j = 0; j < wifiSignals.size(); j++) {
                    // A level of 0 is treated as no reading and skipped.
                    if (wifiSignals.get(j).band() == 5 && wifiSignals.get(j).level() != 0) {


                        // The value from channelAt(0) is used directly as the array index.
                        int channel = wifiSignals.get(j).channelAt(0);
                        int points = Math.round(wifiSignals.get(j).level() + 100);
                        int points2 = 0;
                        if (channelScores[channel] < points) {
                            channelScores[channel] = points;
                        }

                        // if this signal uses bonding, give points to the 2nd channel too
                        if (wifiSignals.get(j).channelWidth() > 0) {
                            channel = wifiSignals.get(j).channelAt(1);
                            points2 = Math.round(wifiSignals.get(j).level() + 100);
                            if (channelScores[channel] < points2) {
                                channelScores[channel] = points2;
                            }
                        }

                    }
                }
            }

            // Mode 1 gives three columns of 20 rows, otherwise four columns of 15; both cover
            // entries 0 to 59.
            if(columnMode==1) {

            int gWidth = Math.round(getWidth() / 3f);
            drawChannelBars(canvas, 0, 0, gWidth, getHeight(), 0, 20);
            drawChannelBars(canvas, gWidth, 0, gWidth, getHeight(), 20, 20);
            drawChannelBars(canvas, gWidth * 2, 0, gWidth, getHeight(), 40, 20);
            }
            else{
                int gWidth = Math.round(getWidth() / 4f);
                drawChannelBars(canvas, 0, 0, gWidth, getHeight(), 0, 15);
                drawChannelBars(canvas, gWidth, 0, gWidth, getHeight(), 15, 15);
                drawChannelBars(canvas, gWidth*2, 0, gWidth, getHeight(), 30, 15);
                drawChannelBars(canvas, gWidth*3, 0, gWidth, getHeight(), 45, 15);
            }

        }
        // if 2.4 Ghz
        else{
            // Indexed by channel number, so slot 0 stays unused.
            channelScores = new int[WiFiSignal.CHANNELS_24GHZ.length + 1];
            if (wifiSignals.size() > 0) {

                // loop through the signals, and fill the data to graph
                for (int j = 0; j < wifiSignals.size(); j++) {

                    if (wifiSignals.get(j).band() == 24 && wifiSignals.get(j).level() != 0) {

                        int channel = wifiSignals.get(j).channel();
                        int points = Math.round(wifiSignals.get(j).level() + 100);
                        // A bonded signal spreads the same points around its secondary channel as
                        // well.
                        spreadScore(channel, points);

                        if (wifiSignals.get(j).channelWidth() > 0) {
                            channel = wifiSignals.get(j).secondaryChannel();
                            spreadScore(channel, points);
                        }
                    }
                }
            }

            // prep the working space
            padding = 0;
            margin = (int)Math.round(baseTextSize * 0.5);
            int graphWidth = getWidth() - (margin*2) - gap;
            int graphHeight = getHeight() - (margin*2);

            final int innerWidth = graphWidth - (padding*2);
            final int left = margin + gap;
            final int bottom = margin + graphHeight;
            final int startX = padding + left;

            //draw graph labels
            textPaint.setTextSize( Math.round(baseTextSize*0.9) );
            textPaint.setTextAlign(Paint.Align.LEFT);
            int labelWidth = (int)(textPaint.measureText("Ch.")*1.5);
            int labelHeight = (int)(textPaint.getTextSize()*1.5);
            // The loop below draws channels 1 to chCount - 1, so chCount is one past the last
            // channel shown.
            int chCount = CHANNELS_24GHZ_COUNT_PLACEHOLDER;

            // if channel 14 isn't allowed, drop it;
            // if channel 12 isn't allowed either, drop 12 and 13 too
            if(!channelRules.isAllowed(24, 14)) {
                chCount = 14;
                if(!channelRules.isAllowed(24, 12)) {
                    chCount = 12;
                }
            }

            // Row pitch for chCount rows below the header line.
            float barSpacer = (float)(graphHeight-labelHeight)/(float)chCount;

            textPaint.setColor(Color.WHITE);


            // Header line: short channel label at the left margin and the column title beside it.
            int txtY = margin + labelHeight;
            canvas.drawText(getResources().getString(R.string.channel_short), margin, txtY, textPaint);
            canvas.drawText(getResources().getString(R.string.best_ch_new), margin+labelWidth, txtY, textPaint);
            paint.setStrokeWidth(3);
            int color = colors[0];

            final int graphMaxWidth = graphWidth-labelWidth;

            paint.setStyle(Paint.Style.FILL);
            //draw bars
            textPaint.setTextSize( Math.round(baseTextSize*1.1) );
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Disallowed channels within range are skipped but keep their row position, leaving a
            // gap.
            for(int i=1; i < chCount; i++){

                if(channelRules.isAllowed(24, i)) {
                    int txtX = margin + 10;
                    int thisTop = (margin + labelHeight + Math.round(i * barSpacer));

                    canvas.drawText(Integer.toString(i), txtX, thisTop, textPaint);


                    // Clamped in place to 60, which maps to a zero-length bar.
                    if (channelScores[i] > 60) {
                        channelScores[i] = 60;
                    }
                    color = (channelScores[i] > 35) ? colors[0] : (channelScores[i] > 15) ? colors[1] : colors[2];
                    paint.setColor(color);
                    // Same bar geometry as drawChannelBars: length shrinks as the score grows.
                    canvas.drawRect(margin + labelWidth, thisTop - (int) (barSpacer * 0.75), margin + labelWidth + (int) ((60 - channelScores[i]) / 60.0 * graphMaxWidth), (int) (barSpacer * 0.15) + thisTop, paint);

                }
            }


        }
    }
    /**
     * Set frequency mode (24 or 5)
     */
    @Override
    public void setFreqMode(int i) {
        // Takes effect on the next onDraw; this call does not trigger a redraw.
        freqMode = i;
    }


}
