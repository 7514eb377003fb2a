/*
 * Draws a signal-strength chart in which each Wi-Fi signal becomes a dome: its height is the level
 * plus 100 (capped at 80) and its horizontal place is its channel. onDraw picks the layout: when
 * band is 5 it calls drawChannelGraph once, or twice stacked when layoutMode is 1, each call
 * covering a slice of WiFiSignal.channels5 by index. For any other band it draws the band-24 grid
 * and domes inline. Both paths read the inherited signals, channelFilter, paints and geometry
 * fields, and both reuse the inherited curX, curY, curHeight and level as scratch values within a
 * single pass.
 */
package info.pelnolor.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Custom view whose whole output comes from onDraw; the constructor only makes it focusable, and
 * everything else is recomputed from inherited state on each draw.
 */
public class SignalyView extends BaseGraphView {

    /**
     * Bounds of the ellipse behind the current dome; it is replaced with a new RectF for every
     * signal drawn.
     */
    private RectF arcRect = new RectF();
    /**
     * Outline for a signal spanning two channels; it is rebuilt from scratch for each such signal.
     */
    Path path = new Path();

    public SignalyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
    /**
     * Draws one band-5 panel inside the box (x, y, width, height). It covers WiFiSignal.channels5
     * from index show_start, taking show_cnt indexes, or running to the end when show_cnt is not
     * positive. The panel holds dBm grid lines, a channel axis and one dome per in-range signal.
     */
    private void drawChannelGraph(Canvas canvas, int x, int y, int width,
            int height, int show_start, int show_cnt) {
        int cnt;
        int start_freq;
        int end_freq;
        // -1 marks "not found"; if show_start is past the last index, start_freq stays -1 and the
        // panel draws nothing.
        start_freq = -1;
        end_freq = -1;
        cnt = 0;

        // find the range of channel indexes to show
        if(WiFiSignal.channels5.length > 0) {

            // cnt counts indexes from show_start onward, so end_freq becomes the index where cnt
            // reaches show_cnt, or the last index. For example, show_start 0 with show_cnt 26
            // stops at index 25.
            for(int freq_idx = 0; freq_idx < WiFiSignal.channels5.length; freq_idx ++) {
                if (show_start == freq_idx)
                    start_freq = freq_idx;

                if (start_freq >= 0)
                    cnt++;
                if (cnt >= show_cnt && show_cnt > 0) {
                    end_freq = freq_idx;
                    break;
                } else
                    end_freq = freq_idx;
            }
        }

        if(start_freq != -1 && end_freq != -1)
        {
            // The axis spans the actual frequencies of the first and last shown channels, not
            // their indexes.
            int start_global = WiFiSignal.frequencies5[start_freq];
            int end_global = WiFiSignal.frequencies5[end_freq];
            int range_global = end_global - start_global;

            linePaint.setStrokeWidth(1);
            linePaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
            textPaint.setColor(Color.WHITE);
            // The label column is as wide as the text "-90", which is used to size the space for
            // the dBm labels.
            int labelText_width = (int)textPaint.measureText("-90");
            int labelText_height = (int)textPaint.getTextSize();
            int width_margin_global = (int) Math.round(spacing * 0.2);
            int height_margin_global = (int) Math.round(labelText_height * 0.2);

            // graphWidth is what remains after the margin, the label gap and the label column; pad
            // then insets the channel axis by 3% of it on each side.
            int graphWidth = width - (margin + width_margin_global + labelText_width);
            int pad = (int) Math.round(graphWidth * 0.03);

            int globalGraphWidth = graphWidth - Math.round((pad + width_margin_global) * 2);
            // The label row under the axis (text height plus 20%) is taken off the panel height.
            int globalGraphHeight = height - margin - (labelText_height + height_margin_global);
            int globalGraphLeft = x + margin + width_margin_global + labelText_width;
            int globalGraphBottom = y + margin + globalGraphHeight;

            // horizontal dBm grid lines with their labels
            linePaint.setColor(Color.rgb(119, 119, 119));
            // Seven grid lines for levels 10..70 out of a full scale of 80, labelled "-90" up to
            // "-30"; the bottom is -100 dBm and the top is -20 dBm.
            for (int minus = 10; minus < 80; minus = minus + 10) {

                // With globalGraphHeight 400, level 10 sits 50 px above the bottom.
                curY = globalGraphBottom - Math.round(minus * (globalGraphHeight / 80.0f));

                canvas.drawLine(margin, curY,
                        margin + width_margin_global + labelText_width + graphWidth, curY, linePaint);
                canvas.drawText("-"
                                + Integer.toString(Math.round(100 - minus)), margin
                                + labelText_width / 2, curY - labelText_height
                                / 2, textPaint);
            }
            // Pixels per WiFiSignal.freqStep along the axis, so that stepping across range_global
            // fills globalGraphWidth.
            float start_x = (float) globalGraphWidth / (range_global / WiFiSignal.freqStep);
            // Pixels covered by one WiFiSignal.channelWidth; it is used as the half-width of each
            // dome.
            float dBm_width = (float) globalGraphWidth / (range_global / WiFiSignal.channelWidth);
            int label_skip = 100;
            int label_width_combined = 0;
            // curX starts at 0, so the first step adds the full left offset to
            // label_width_combined and the first channel label has room.
            curX = 0;

            if(WiFiSignal.channels5.length > 0) {

                // Walks every frequency step in the range; by how its result is used,
                // channelIndexForFrequency returns a channels5 index, or a negative value for a
                // step that is not a channel.
                for (int freq = start_global; freq <= end_global; freq = freq + WiFiSignal.freqStep) {
                    int show_line = WiFiSignal.channelIndexForFrequency(freq);
                    int r_last = curX;
                    curX = globalGraphLeft + pad
                            + Math.round(((freq - start_global) / WiFiSignal.freqStep) * start_x);

                    // Accumulates the horizontal distance covered since the last label was drawn.
                    label_width_combined += curX - r_last;
                    if (show_line >= 0) {

                        String label_text = Integer.toString(WiFiSignal.channels5[show_line]);
                        // draw the label only where there is room since the last one
                        if (label_width_combined > Math.round(textPaint.measureText(label_text)
                                * 1.3f)) {

                            // Channels that channelFilter disables get gray labels and darker grid
                            // lines, but they are still drawn.
                            if (channelFilter.isChannelEnabled(5, WiFiSignal.channels5[show_line]))
                                textPaint.setColor(Color.WHITE);
                            else
                                textPaint.setColor(Color.GRAY);

                            canvas.drawText(label_text,
                                    curX,
                                    y + margin + globalGraphHeight
                                            + labelText_height
                                            - (int) (height_margin_global * 0.25), textPaint);

                            // Resetting the distance makes the next label wait until another 1.3
                            // label widths have passed.
                            label_width_combined = 0;
                            label_skip = 0;
                        }
                    }

                    if (show_line >= 0) {
                        if (channelFilter.isChannelEnabled(5, WiFiSignal.channels5[show_line]))
                            linePaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
                        else
                            linePaint.setColor(Color.rgb(119, 119, 119));

                        canvas.drawLine(curX, y + margin + globalGraphHeight, curX,
                                y + margin, linePaint);
                    } else
                        label_skip++;
                }
            }

            // Domes are stroked at 3 px; the grid before them used 1 px.
            linePaint.setStrokeWidth(3);

            if (signals.size() > 0) {

                for (int chan_i = 0; chan_i < signals.size(); chan_i++) {

                    // Only band-5 signals with a nonzero level whose frequency falls within this
                    // panel's range are drawn.
                    if (signals.get(chan_i).getLevel() != 0
                            && signals.get(chan_i).getBand() == 5) {


                        if (signals.get(chan_i).getFrequency() >= start_global
                                && signals.get(chan_i).getFrequency() <= end_global) {

                            // The level is shifted so that -100 dBm maps to 0, and it is capped at
                            // the 80 of the full scale; -45 dBm gives 55.
                            level = ((float) signals.get(chan_i).getLevel() + 100);
                            if (level > 80)
                                level = 80;

                                    linePaint.setColor(signals.get(chan_i).getColor());
                                    fillPaint.setAlpha(190);
                                    // setColor replaces the paint's alpha, so the alpha 128 set
                                    // after it is the one used for the fill.
                                    fillPaint.setColor(signals.get(chan_i).getColor());
                                    fillPaint.setAlpha(128);
                                    textPaint.setColor(signals.get(chan_i).getColor());

                                    // curY is the top of the dome and curHeight its height in
                                    // pixels.
                                    curY = globalGraphBottom - Math.round(level * (globalGraphHeight / 80.0f));
                                    curHeight = Math.round(level * (globalGraphHeight / 80.0f));

                                    // A positive span draws a flat-topped dome stretching from one
                                    // channel index to the other.
                                    if(signals.get(chan_i).getChannelSpan() > 0)
                                    {
                                        int chan_limit_1_range;
                                        int chan_limit_2_range;

                                        // chan_limit_2_range ends up as the lower index and
                                        // chan_limit_1_range as the higher one.
                                        if (signals.get(chan_i).getChannelIndex(0) < signals.get(chan_i).getChannelIndex(1))
                                        {
                                            chan_limit_1_range = signals.get(chan_i).getChannelIndex(1);
                                            chan_limit_2_range = signals.get(chan_i).getChannelIndex(0);
                                        } else {
                                            chan_limit_1_range = signals.get(chan_i).getChannelIndex(0);
                                            chan_limit_2_range = signals.get(chan_i).getChannelIndex(1);
                                        }
                                        int size = 1;

                                        // A span of 2 doubles the width of the sloped sides; any
                                        // other positive span uses 1.
                                        if (signals.get(chan_i).getChannelSpan() == 2)
                                            size = 2;

                                        path = new Path();

                                        // x of the lower channel; it is kept in tmp_right_align so
                                        // the label can be centred later.
                                        curX = globalGraphLeft + pad + Math.round(((WiFiSignal.frequencies5[chan_limit_2_range] - start_global) / WiFiSignal.freqStep) * start_x);
                                        int tmp_right_align = curX;
                                        // The ellipse runs from curY to bottom + curHeight, so its
                                        // centre lies on the baseline and its upper half is a dome
                                        // curHeight tall.
                                        arcRect = new RectF(curX - (int) (size * dBm_width),
                                                curY,
                                                curX + (int) (size * dBm_width),
                                                globalGraphBottom
                                                        + curHeight);
                                        // Quarter arc from the left baseline point up to the top
                                        // above the lower channel; forceMoveTo starts the path at
                                        // that baseline point.
                                        path.arcTo(this.arcRect, -180, 90, true);

                                        curX = globalGraphLeft + pad + Math.round(((WiFiSignal.frequencies5[chan_limit_1_range] - start_global) / WiFiSignal.freqStep) * start_x);
                                        // Flat top running across to the higher channel.
                                        path.lineTo(curX, globalGraphBottom - curHeight);

                                        tmp_right_align += curX;
                                        arcRect = new RectF(curX - (int) (size * dBm_width),
                                                curY,
                                                curX + (int) (size * dBm_width),
                                                globalGraphBottom
                                                        + curHeight);
                                        // Right quarter arc from the top down to the baseline
                                        // beyond the higher channel; the current point is already
                                        // at its start.
                                        path.arcTo(this.arcRect, -90, 90, true);

                                        curX = globalGraphLeft + pad + Math.round(((WiFiSignal.frequencies5[chan_limit_2_range] - start_global) / WiFiSignal.freqStep) * start_x);
                                        // Returns along the baseline to the left edge of the first
                                        // arc, closing the outline.
                                        path.lineTo(curX - (int)(size * dBm_width), globalGraphBottom);

                                        path.setFillType(Path.FillType.EVEN_ODD);

                                        canvas.drawPath(path, fillPaint);
                                        canvas.drawPath(path, linePaint);
                                        canvas.drawText(signals.get(chan_i).getLabel(), tmp_right_align/2,
                                                curY - 4, textPaint);
                                    } else {


                                        // A single channel is drawn as a half ellipse centred on
                                        // that channel's frequency, dBm_width to each side.
                                        curX = globalGraphLeft + pad + Math.round(((WiFiSignal.frequencies5[signals.get(chan_i).getChannelIndex(0)] - start_global) / WiFiSignal.freqStep) * start_x);
                                        arcRect = new RectF(curX - (int) dBm_width,
                                                curY,
                                                curX + (int) dBm_width,
                                                globalGraphBottom
                                                        + curHeight);

                                        // Drawing with useCenter true adds the baseline chord; the
                                        // translucent fill goes first and the solid outline over
                                        // it.
                                        canvas.drawArc(arcRect,
                                                -180, 180, true, fillPaint);
                                        canvas.drawArc(arcRect,
                                                -180, 180, true, linePaint);
                                        canvas.drawText(signals.get(chan_i).getLabel(), curX,
                                                curY - 4, textPaint);
                                    }
                                }
                            }
                        }
                    }

            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.WHITE);
            // A white frame around the plot area, drawn last so it sits over the domes.
            canvas.drawRect(globalGraphLeft,
                    y + margin,
                    globalGraphLeft
                            + graphWidth,
                    y + margin
                            + globalGraphHeight,
                    linePaint);
        }

    }
    /**
     * Draws the frame through drawFrame, then either the band-5 panels or the band-24 chart,
     * depending on band.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas, false, true);

        linePaint.setColor(Color.GRAY);
        // In layoutMode 1 the two stacked panels together cover every band-5 channel index;
        // otherwise one full-height panel takes at most 60 indexes.
        if(band == 5)
            if(layoutMode == 1) {
                // Top half shows indexes 0 to 25; bottom half shows index 26 through the last.
                drawChannelGraph(canvas, 0, 0, viewWidth, Math.round(viewHeight / 2.0f), 0, 26);
                drawChannelGraph(canvas, 0, Math.round(viewHeight/2.0f), viewWidth, Math.round(viewHeight/2.0f), 26, -1);
            }
            else
                drawChannelGraph(canvas, 0, 0, viewWidth, viewHeight, 0, 60);
        else
        {
            int labelText_width = (int)textPaint.measureText("-90");
            int labelText_height = (int)textPaint.getTextSize();
            int width_margin_global = (int) Math.round(spacing * 0.2);
            int height_margin_global = (int) Math.round(labelText_height * 0.2);

            int graphWidth = viewWidth - (margin + width_margin_global + labelText_width);
            // The band-24 chart pads its channel axis by 12% of graphWidth on each side, against
            // 3% for band 5.
            int pad = (int) Math.round(graphWidth * 0.12);

            int globalGraphWidth = graphWidth - Math.round((pad + width_margin_global) * 2);
            int globalGraphHeight = viewHeight - margin - (labelText_height + height_margin_global);
            int globalGraphLeft = margin + width_margin_global + labelText_width;
            // Unlike band 5, this chart has no y offset, so everything is measured from margin.
            int globalGraphBottom = +margin + globalGraphHeight;

            linePaint.setColor(Color.rgb(0x99, 0x99, 0x99));
            for(int minus=10; minus < 80; minus = minus + 10)
            {
                curY = globalGraphBottom - Math.round(minus * (globalGraphHeight / 80.0f));
                canvas.drawLine(margin, curY,
                        margin + width_margin_global + labelText_width + graphWidth, curY, linePaint);
                canvas.drawText("-"+ Integer.toString(Math.round(100 - minus)), margin + labelText_width/2, curY - labelText_height/2, textPaint);
            }

            // channel_count is one more than the highest channel number drawn on the axis.
            int channel_count = WiFiSignal.channels24.length;

            // shorten the axis when the upper channels are not allowed
            if(!channelFilter.isChannelEnabled(24, 14)) {
                // If channel 14 is disabled the axis shrinks to 14, and if 12 is also disabled it
                // shrinks to 12; channel 13 is not checked separately.
                channel_count = 14;
                if(!channelFilter.isChannelEnabled(24, 12))
                    channel_count = 12;
            }

            // Channels 1 to channel_count-1 use channel_count-2 gaps, so with 14 the lines for
            // channels 1..13 are spaced globalGraphWidth/12 apart.
            float start_x = (float)globalGraphWidth / (channel_count-2);
            if(channel_count > 0)
                for(int channel = 0; channel < channel_count-1; channel++)
                {
                    // Channel c is placed at (c-1)*start_x past the pad, so the same formula
                    // positions the domes below.
                    curX = globalGraphLeft + pad + Math.round(channel*start_x);
                    canvas.drawLine(curX, globalGraphBottom, curX, globalGraphBottom - globalGraphHeight, linePaint);
                    canvas.drawText(Integer.toString(channel+1), curX, globalGraphBottom+labelText_height - (int)(height_margin_global*0.25), textPaint);
                }

            linePaint.setStrokeWidth(3);

            if(signals.size() > 0) {
                for(int chan_i = 0; chan_i < signals.size(); chan_i ++) {
                    // Band-24 signals are skipped when their channel is disabled, whereas band 5
                    // only grays its axis.
                    if(signals.get(chan_i).getLevel() != 0
                            && signals.get(chan_i).getBand() == 24
                            && channelFilter.isChannelEnabled(24, signals.get(chan_i).getChannel()))
                    {
                        // Same level mapping as band 5: dBm plus 100, capped at 80.
                        level = ((float)signals.get(chan_i).getLevel() + 100);
                        if(level > 80)
                            level = 80;

                        linePaint.setColor(signals.get(chan_i).getColor());
                                fillPaint.setAlpha(190);
                                fillPaint.setColor(signals.get(chan_i).getColor());
                                fillPaint.setAlpha(128);
                                textPaint.setColor(signals.get(chan_i).getColor());

                                curY = globalGraphBottom - Math.round(level * (globalGraphHeight / 80.0f));
                                curHeight = Math.round(level * (globalGraphHeight / 80.0f));

                                if(signals.get(chan_i).getChannelSpan() > 0)
                                {
                                    int tmp_left_align;
                                    int tmp_right_align;

                                    // tmp_left_align and tmp_right_align end up as the lower and
                                    // higher of the primary and secondary channels.
                                    if (signals.get(chan_i).getChannel() < signals.get(chan_i).getSecondaryChannel())
                                    {
                                        tmp_left_align = signals.get(chan_i).getChannel();
                                        tmp_right_align = signals.get(chan_i).getSecondaryChannel();
                                    } else {
                                        tmp_left_align = signals.get(chan_i).getSecondaryChannel();
                                        tmp_right_align = signals.get(chan_i).getChannel();
                                    }

                                    path = new Path();

                                    curX = globalGraphLeft + pad + Math.round(start_x * (tmp_left_align -1));
                                    // Each side of a dome extends two channel spacings, so a
                                    // single-channel dome spans four.
                                    arcRect = new RectF(curX - (int) (start_x * 2.0),
                                            curY,
                                            curX + (int) (start_x * 2.0),
                                            globalGraphBottom
                                                    + curHeight);

                                    path.arcTo(this.arcRect, -180, 90, true);

                                    // Flat top ends above the higher channel.
                                    curX = globalGraphLeft + pad + Math.round(start_x * (tmp_right_align -1));
                                    path.lineTo(curX, globalGraphBottom - curHeight);

                                    arcRect = new RectF(curX - (int) (start_x * 2.0),
                                            curY,
                                            curX + (int) (start_x * 2.0),
                                            globalGraphBottom
                                                    + curHeight);
                                    path.arcTo(this.arcRect, -90, 90, true);

                                    curX = globalGraphLeft + pad + Math.round(start_x * (tmp_left_align -1));
                                    // Closes along the baseline back to the outer edge of the left
                                    // arc.
                                    path.lineTo(curX - (int) (start_x * 2.0), globalGraphBottom);

                                    path.setFillType(Path.FillType.EVEN_ODD);

                                    canvas.drawPath(path, fillPaint);
                                    canvas.drawPath(path, linePaint);
                                    // The label goes above the integer midpoint channel; channels
                                    // 1 and 5 put it over channel 3.
                                    curX = globalGraphLeft + pad + Math.round(start_x * (((tmp_left_align + tmp_right_align)/2) -1));
                                    canvas.drawText(signals.get(chan_i).getLabel(), curX,
                                            curY - 4, textPaint);
                                } else {
                                    // A single-channel dome is a half ellipse centred on the
                                    // signal's channel.
                                    curX = globalGraphLeft + pad + Math.round(start_x * (signals.get(chan_i).getChannel() -1));
                                    arcRect = new RectF(curX - (int) (start_x * 2.0),
                                            curY,
                                            curX + (int) (start_x * 2.0),
                                            globalGraphBottom
                                                    + curHeight);

                                    canvas.drawArc(this.arcRect,
                                            -180, 180, true, fillPaint);

                                    canvas.drawArc(this.arcRect,
                                            -180, 180, true, linePaint);

                                    canvas.drawText(signals.get(chan_i).getLabel(), curX,
                                            curY - 4, textPaint);
                                }
                            }
                        }
                }
            linePaint.setStrokeWidth(3);
            linePaint.setColor(Color.WHITE);
            // A white frame drawn last over the band-24 plot area, matching the band-5 panels.
            canvas.drawRect(globalGraphLeft,
                    margin,
                    globalGraphLeft
                            + graphWidth,
                    margin
                            + globalGraphHeight,
                    linePaint);
        }
    }
}
