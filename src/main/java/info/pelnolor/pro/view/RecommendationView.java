/*
 * Draws a star rating for each Wi-Fi channel of the 2.4 or 5 GHz band, where fewer stars mean more
 * signal from other networks on or near that channel. Each onDraw rebuilds channelScores from
 * seriesList. A score is the level plus 100, each channel keeps the highest score it receives, and
 * the connected network is left out. The 2.4 GHz path spreads a share of each score to
 * neighbouring channels through spreadScore and draws one full-width list. The 5 GHz path scores
 * every channel whose frequency falls in a network's width, then draws three or four columns
 * through drawChannelColumn. setFreqMode picks the band for the next draw.
 */
package info.pelnolor.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import info.pelnolor.pro.R;

import model.SignalSeries;

import graph.GraphView;

public class RecommendationView extends GraphView {

    /**
     * Overwritten with half the base text size, in drawChannelColumn and in the 2.4 GHz branch of
     * onDraw, before it is used for layout.
     */
    private int margin = 35;
    private int offset = 50;
    /**
     * Subtracted from a column's width in drawChannelColumn, after both margins.
     */
    private int padding = 10;

    private RectF rect = new RectF();
    /**
     * Rebuilt on every onDraw. In the 2.4 GHz mode it is indexed by channel number, and in the 5
     * GHz mode by position in the channel table. Values are clamped to 60 when drawn.
     */
    int[] channelScores;

    /**
     * Any value other than 5 takes the 2.4 GHz path of onDraw.
     */
    private int freqMode = 24;

    @Override
    public void setFreqMode(final int freqMode) {
        this.freqMode = freqMode;
    }


    public RecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    /**
     * Raises the channel's score to score if that is higher. It then gives neighbours 70 percent
     * (distance 1) or 30 percent (distance 2) of the channel's stored score, never lowering them.
     * Example: score 50 on channel 6 gives 35 to channels 5 and 7, and 15 to channels 4 and 8.
     * Neighbours outside 1..channels24.length are skipped, but channel itself is not range
     * checked.
     */
    private void spreadScore(int channel, int score) {
        if (channelScores[channel] < score) {
            channelScores[channel] = score;
        }
        // neighbouring channels get a share of the channel's score
        float mult = 0;
        for (int i = -2; i <= 2; i++) {
            if (i != 0) {
                if (Math.abs(i) == 2) mult = 0.3f;
                else if (Math.abs(i) == 1) mult = 0.7f;
                int c = channel + i;
                // Uses the stored value, so a stronger earlier score on this channel is the one
                // that spreads.
                int s = Math.round(channelScores[channel] * mult);
                if (c >= 1 && c <= SignalSeries.channels24.length && channelScores[c] < s)
                    channelScores[c] = s;
            }
        }

    }

    /**
     * Draws count rows starting at index chstart, each with a channel number and up to five stars,
     * inside the box at posx, posy with the given size. As side effects it sets the shared margin
     * and text size, and it stores the band 5 star size if none is set yet.
     */
    private void drawChannelColumn(Canvas canvas, int posx, int posy, int width, int height, int chstart, int count) {
        offset = 0;
        margin = (int) Math.round(0.5 * baseTextSize);
        width = width - 2 * margin - padding;
        textPaint.setTextSize(Math.round(0.9 * baseTextSize));
        textPaint.setTextAlign(Paint.Align.LEFT);

        int poschannelnumberswidth = (int)(textPaint.measureText("Ch.") * 1.5);
        int posstart = (int)(textPaint.getTextSize() * 1.5);
        // Each row gets an equal share of the height left after both margins and the header space
        // posstart.
        float grid_height = (height - 2 * margin - posstart) / (float)count;

        textPaint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);

        int star_width = (int) (0.75f * grid_height);
        // Shrinks the stars when five of them, spaced 1.1 widths apart, would not fit beside the
        // channel number.
        if ((width - poschannelnumberswidth) < star_width * 5 * 1.1f)
            star_width = (int) ((width - poschannelnumberswidth) / 5.5f);

        if(!mainActivity.hasStarSize5()) {
            mainActivity.setStarSize(5, star_width);
        }

        textPaint.setTextSize(Math.round(1.1 * baseTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int y = 0; y < count; ++y) {
            int posy2 = posy + margin + posstart + Math.round(y * grid_height);
            canvas.drawText(Integer.toString(SignalSeries.channelAt(y + chstart)), posx + margin + 10, posy2 + (int) ((textPaint.getTextSize() - star_width) / 2f), textPaint);
            // Clamps the stored score as well, so 60 is the highest value any row shows.
            if (channelScores[y + chstart] > 60) channelScores[y + chstart] = 60;
            int channelScore = channelScores[y + chstart];
            int scoreColor = channelScore > 35 ? colors[0] : (channelScore > 15 ? colors[1] : colors[2]);
            // A channel not allowed in band 5 is forced to score 60, which gives one red star.
            if(!channelRules.isAllowed(5, SignalSeries.channelAt(y + chstart))) {
                scoreColor = colors[0];
                channelScore = 60;
                channelScores[y + chstart] = 60;
            }
            paint.setColor(scoreColor);
            // Maps scores to stars in steps of 12. A score of 0 gives 6, clamped to 5; 40 gives
            // floor(20/12)+1 = 2; 60 gives 1. A negative score, from a level under -100, also ends
            // at 5.
            int stars = (int) Math.floor((60 - channelScore) / 12f) + 1;
            if (stars > 5) stars = 5;
            else if (stars < 0) stars = 0;

            // Five stars are green, three or four yellow, two orange and one red.
            starColor = "red";
            if (stars >= 5) starColor = "green";
            else if (stars >= 3) starColor = "yellow";
            else if (stars >= 2) starColor = "orange";

            for (int s = 0; s < stars; ++s) {
                // Picks the star image by colour and band, spaces stars 1.1 widths apart, and ends
                // each star at the row's y.
                mainActivity.imageCache.draw(canvas, "star_" + starColor + "_5", posx + margin + poschannelnumberswidth + (int) (s * star_width * 1.1f), posy2 - star_width);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas, false, true);
        if (freqMode == 5) {
            // One slot more than the 5 GHz channel table. Slots are filled through
            // indexOfFrequency and read back as rows 0 to 59 by the columns below.
            channelScores = new int[SignalSeries.channels5.length + 1];
            if (seriesList.size() > 0) {
                for (int i = 0; i < seriesList.size(); i++) {
                    if (seriesList.get(i).getBand() == 5 && seriesList.get(i).getLevel() != 0) {
                        // Because && binds tighter than ||, this skips the series when connected
                        // and either its index or its BSSID matches the connection, so the network
                        // in use adds no score.
                        if (this.mainActivity.connected && this.mainActivity.connectionInfo.networkIndex == i || this.mainActivity.connected && this.mainActivity.connectionInfo.bssid.equals(seriesList.get(i).getBssid()))
                            continue;

                        // Maps the width index to a width in MHz: 0, 1, 2 and 3 give 20, 40, 80
                        // and 160, and any other value gives 40.
                        int width = seriesList.get(i).getWidthIndex();
                        switch (width) {
                            case 0:
                                width = 20;
                                break;
                            case 1:
                                width = 40;
                                break;
                            case 2:
                                width = 80;
                                break;
                            case 3:
                                width = 160;
                                break;
                            default:
                                width = 40;
                                break;
                        }

                        int channel;
                        // A 20 MHz network uses getChannel(0) and wider ones use getChannel(1);
                        // the span below is centred on that channel's frequency.
                        if (seriesList.get(i).getWidthIndex() == 0) {
                            channel = seriesList.get(i).getChannel(0);
                        } else {
                            channel = seriesList.get(i).getChannel(1);
                        }

                        int chHalfSpan = width / 2;
                        int FirstChOfW = SignalSeries.frequencyOf(channel) - chHalfSpan;
                        int LastChOfW = SignalSeries.frequencyOf(channel) + chHalfSpan;
                        // For example, a level of -60 gives a score of 40, and channels at either
                        // edge of the span get half of that, 20.
                        int score = Math.round(seriesList.get(i).getLevel() + 100);
                        int score13p = Math.round(0.5f * score);
                        // Walks every MHz of the span. Only frequencies that indexOfFrequency maps
                        // to a non-negative index are scored, each keeping its maximum.
                        for (int wi = FirstChOfW; wi <= LastChOfW; ++wi) {
                            int chindex = SignalSeries.indexOfFrequency(wi);
                            if (chindex >= 0) {
                                if (wi == FirstChOfW || wi == LastChOfW) {
                                    if (channelScores[chindex] < score13p) {
                                        channelScores[chindex] = score13p;
                                    }
                                } else if (channelScores[chindex] < score) {
                                    channelScores[chindex] = score;
                                }
                            }
                        }
                    }
                }
            }

            int chscoreheight = (int) (0.9 * baseTextSize);
            // Orientation 1 gives 3 columns of 20 rows, and any other orientation gives 4 columns
            // of 15. Both cover rows 0 to 59 and start below the title height chscoreheight.
            if (orientation == 1) {
                int columnWidth = Math.round(getWidth() / 3f);
                drawChannelColumn(canvas, 0, chscoreheight, columnWidth, getHeight() - chscoreheight, 0, 20);
                drawChannelColumn(canvas, columnWidth, chscoreheight, columnWidth, getHeight() - chscoreheight, 20, 20);
                drawChannelColumn(canvas, columnWidth * 2, chscoreheight, columnWidth, getHeight() - chscoreheight, 40, 20);
            } else {
                int columnWidth = Math.round(getWidth() / 4f);
                drawChannelColumn(canvas, 0, chscoreheight, columnWidth, getHeight() - chscoreheight, 0, 15);
                drawChannelColumn(canvas, columnWidth, chscoreheight, columnWidth, getHeight() - chscoreheight, 15, 15);
                drawChannelColumn(canvas, columnWidth * 2, chscoreheight, columnWidth, getHeight() - chscoreheight, 30, 15);
                drawChannelColumn(canvas, columnWidth * 3, chscoreheight, columnWidth, getHeight() - chscoreheight, 45, 15);
            }

            textPaint.setTextSize(Math.round(0.9 * baseTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            // The band title is centred horizontally on the first text line.
            canvas.drawText(getResources().getString(R.string.chscore5), viewWidth / 2, textPaint.getTextSize(), textPaint);
        } else { // freqMode = 24
            channelScores = new int[SignalSeries.channels24.length + 1];
            if (seriesList.size() > 0) {
                for (int i = 0; i < seriesList.size(); i++) {
                    if (seriesList.get(i).getBand() == 24 && seriesList.get(i).getLevel() != 0) {
                        if (this.mainActivity.connected && this.mainActivity.connectionInfo.networkIndex == i || this.mainActivity.connected && this.mainActivity.connectionInfo.bssid.equals(seriesList.get(i).getBssid()))
                            continue;

                        int channel = seriesList.get(i).getPrimaryChannel();
                        int score = Math.round(seriesList.get(i).getLevel() + 100);
                        // Scores the primary channel and its neighbours, and also the secondary
                        // channel when the width index is above 0.
                        spreadScore(channel, score);
                        if (seriesList.get(i).getWidthIndex() > 0) {
                            channel = seriesList.get(i).getSecondaryChannel();
                            spreadScore(channel, score);
                        }
                    }
                }
            }

            offset = 0;
            // Uses the same margin rule as drawChannelColumn, but this grid spans the whole view.
            margin = (int) Math.round(0.5 * baseTextSize);
            int gridWidth = getWidth();
            gridWidth = gridWidth - 2 * margin;
            int gridHeight = getHeight();
            gridHeight = gridHeight - 2 * margin;
            textPaint.setTextSize(Math.round(0.9 * baseTextSize));
            textPaint.setTextAlign(Paint.Align.LEFT);

            int posbox = (int) (textPaint.measureText("Ch.") * 1.5);
            int posstart = (int) (textPaint.getTextSize() * 1.5);
            // Row 0 plus one row per channel, so channels 1..14 when channel 14 is allowed.
            int channels = SignalSeries.channels24.length + 1;
            if(!channelRules.isAllowed(24, 14)) {
                channels = channelRules.isAllowed(24, 12) ? 14 : 12; // fewer rows where the upper channels are not allowed
            }

            // Every row, including the undrawn row 0, gets an equal share of the height left after
            // the margins and header.
            float grid_height = (gridHeight - posstart)/(float)channels;

            int star_width = (int)(0.75f * grid_height);

            // Stores the band 24 star size only when none has been set yet.
            if(!this.mainActivity.hasStarSize24()) {
                this.mainActivity.setStarSize(24, star_width);
            }

            textPaint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL);

            textPaint.setTextSize(Math.round(1.1 * baseTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Row 0 is never drawn, and the loop stops before channels, so 14 rows cover channels
            // 1..13 and 15 rows 1..14.
            for (int y = 1; y < channels; ++y) {
                // A disallowed channel leaves its row empty.
                if(!channelRules.isAllowed(24, y)) continue;
                int posy = Math.round(y * grid_height);
                posy = margin + posy;
                canvas.drawText(Integer.toString(y), 10 + margin, (int) ((textPaint.getTextSize() - star_width) / 2f) + posy, textPaint);
                if (channelScores[y] > 60) channelScores[y] = 60;
                int channelScore = channelScores[y];
                int scoreColor = channelScore > 35 ? colors[0] : (channelScore > 15 ? colors[1] : colors[2]);

                // Uses the same star mapping as the 5 GHz columns, but disallowed channels are
                // skipped here rather than forced to one star.
                int stars = (int) Math.floor((60 - channelScore) / 12f) + 1;
                if (stars > 5) stars = 5;
                else if (stars < 0) stars = 0;

                starColor = "red";
                if (stars >= 5) starColor = "green";
                else if (stars >= 3) starColor = "yellow";
                else if (stars >= 2) starColor = "orange";

                for (int s = 0; s < stars; ++s) {
                    // Stars here are spaced 1.2 widths apart, and their width is not reduced to
                    // fit the view width.
                    this.mainActivity.imageCache.draw(canvas, "star_" + starColor + "_24", margin + posbox + (int) (s * star_width * 1.2f), posy - star_width);
                }
            }
        }
    }
}
