/*
 * Draws a Wi-Fi signal chart for the 2.4 GHz or 5 GHz band. Channel markers run along the bottom
 * and signal-level grid lines run from -90 to -30. Each network appears as a coloured hump whose
 * height follows its level and whose width follows its channel width. onDraw clears the hit map,
 * then calls drawSignalGraph once or twice for 5 GHz, or draws the 2.4 GHz chart inline; both
 * paths record each channel marker's x position in the hit map. onTouchEvent keeps the press
 * point, and on release toggleSelection looks it up in the hit map and flips
 * activity.selectedMarker, which the next draw paints as a thick white marker.
 */
package info.pelnolor.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import info.pelnolor.pro.MainActivity;

import data.HitMap;
import data.SignalSeries;

import fragments.GraphFragment;

import graph.GraphView;

public class SignalyView extends GraphView {


    /**
     * Bounding box for the network arcs; a new rectangle is assigned for every arc drawn.
     */
    private RectF              arcRect = new RectF();
    /**
     * Outline of a wide network's hump: the 5 GHz code allocates a fresh Path per network, while
     * the 2.4 GHz code resets and reuses this one.
     */
    Path path = new Path();
    /**
     * Marker columns registered during the most recent draw, keyed by frequency, so touch lookups
     * only match what the last frame showed.
     */
    HitMap hitMap;
    /**
     * Receives refresh() after a tap changes the selection; it is assigned through setFragment.
     */
    public GraphFragment fragment;

    //-------------------------------------------
    // Constructor
    //-------------------------------------------
    public SignalyView(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);

        hitMap = new HitMap();


    }

    //---------------------------------
    // 5 GHz channels graph for the channel range starting at index "first",
    // limited to "last" channels when last > 0
    //---------------------------------

    private void drawSignalGraph(Canvas canvas, int xoffset, int yoffset, int gWidth, int gHeight, int first, int last)
    {
        // startStep and endStep become indexes into channels5 and frequencies5 that bound the
        // drawn range; if either stays -1 the whole graph body is skipped.
        int startStep=0;
        int stepCount=0;
        int endStep=0;
        float scale=0;
        float scalew=0;


        if (SignalSeries.channels5.length>0)
        {
            startStep=-1;
            endStep=-1;
            stepCount=0;
            // startStep is set when i reaches first, stepCount counts channels from there, and the
            // loop stops once last channels are counted. Example: first 0 and last 30 give indexes
            // 0 to 29; first 30 and last -1 run to the final index. A first beyond the array
            // leaves startStep at -1.
            for (int i = 0; i < SignalSeries.channels5.length; i++) {
                if (first == (i)) {
                    startStep = (i);
                }
                if (startStep >= 0)
                    stepCount++;
                endStep = (i);
                if (stepCount >= last && last > 0)
                    break;
            }
        }
        else
        {
            startStep=-1;
            endStep=-1;
        }

        if (startStep!=-1 && endStep!=-1) {
            // The x axis spans from the frequency of the first selected channel to that of the
            // last, so distx is the frequency range this graph covers.
            int startx = SignalSeries.frequencies5[startStep];
            int endx = SignalSeries.frequencies5[endStep];
            int distx = endx-startx;

            linePaint.setStrokeWidth(1);
            linePaint.setColor(Color.rgb(170, 170, 170)); //lines
            textPaint.setColor(Color.WHITE);
            // Width of the widest level label, reserved left of the plot so the labels fit.
            int value = (int) textPaint.measureText("-90");
            int textHeight = (int) textPaint.getTextSize();
            int space = (int) Math.round(baseSize * 0.2);
            int space2 = (int) Math.round(textHeight * 0.2);
            // graphWidth2 is the area right of the labels. scaleGrap pads 3% of it on each side
            // before the first and after the last channel. plotWidth is what the channels actually
            // span.
            int graphWidth2 = gWidth - (margin + space + value);
            int scaleGrap = (int) Math.round(graphWidth2 * 0.03);
            int plotWidth = graphWidth2 - Math.round((scaleGrap + space) * 2);
            int graphHeight2 = gHeight - margin - (textHeight + space2);
            int zeroLineX = xoffset + margin + space + value;
            int zeroLineY = yoffset + margin + graphHeight2;


            //Level lines
            linePaint.setColor(Color.rgb(119, 119, 119));
            for (int i = 10; i < 80; i = i + 10) {
                // Eighty level units fill graphHeight2 and each label reads -(100 - i), so i=10
                // draws -90 and i=70 draws -30; zeroLineY itself stands for -100.
                currentY = zeroLineY - Math.round(i * (graphHeight2 / 80.0f));
                canvas.drawLine(margin, currentY, margin + space + value + graphWidth2, currentY, linePaint);
                canvas.drawText(("-" + Integer.toString(Math.round(100 - i))), margin + value / 2, currentY - textHeight / 2, textPaint);
            }

            // Pixels per frequencyStep and per arcUnit; a 20 MHz network's hump is one arcUnit
            // wide on each side of its channel.
            scale = (float) plotWidth / (distx/SignalSeries.frequencyStep);
            scalew = (float) plotWidth / (distx/SignalSeries.arcUnit);


            currentX = 0;
            if (SignalSeries.channels5.length>0) {
                // distance since the last drawn channel label
                stepCount = 0;
                // Walks every frequencyStep between the two ends; indexOfFrequency gives a
                // non-negative index only where a 5 GHz channel sits, so only those frequencies
                // get a marker.
                for (int i = startx; i <= endx; i = i +SignalSeries.frequencyStep) {
                    int p = SignalSeries.indexOfFrequency(i);
                    int oldx = currentX;
                    currentX = zeroLineX + scaleGrap +  Math.round(((i - startx)/SignalSeries.frequencyStep) * (scale));
                    // stepCount now holds the pixels moved since the last drawn label; because
                    // currentX starts at 0, the first channel always gets its label.
                    stepCount += currentX - oldx;
                    if (p >=0) {

                        // Registers this channel's column, from the plot top down to zeroLineY,
                        // for touch lookup.
                        hitMap.add(SignalSeries.frequencies5[p], currentX, zeroLineY - graphHeight2, zeroLineY);

                        String s = Integer.toString(SignalSeries.channels5[p]);
                        // A label is drawn only after 1.3 label widths of space have passed since
                        // the previous one, so crowded channels skip labels instead of
                        // overlapping.
                        if (stepCount > Math.round(textPaint.measureText(s) * 1.3f)) {
                            if (!channelFilter.isChannelEnabled(5, SignalSeries.channels5[p]))
                                textPaint.setColor(Color.GRAY);
                            else
                                textPaint.setColor(Color.WHITE);
                            canvas.drawText(s, currentX, zeroLineY + textHeight - (int) (space2 * 0.25), textPaint);
                            stepCount = 0;
                        }
                    }

                    if (p >=0) {


                        linePaint.setStrokeWidth(1);
                        if (!channelFilter.isChannelEnabled(5, SignalSeries.channels5[p]))
                            linePaint.setColor(Color.rgb(119, 119, 119));
                        else
                            linePaint.setColor(Color.rgb(170, 170, 170));


                            // The tapped marker is drawn white and 5 px wide, overriding the
                            // filter colour chosen just above.
                            if (activity.selectedMarker == SignalSeries.frequencies5[p]) {
                                linePaint.setColor(Color.WHITE);
                                linePaint.setStrokeWidth(5);
                            }

                        canvas.drawLine(currentX, zeroLineY, currentX, zeroLineY - graphHeight2,  linePaint);
                    }
                }
        }

        linePaint.setStrokeWidth(3);
        //Ap's lines
            if (networks.size() > 0) {
                for (int i = 0; i < networks.size(); i++) {
                    // Networks with level 0 are skipped, and only 5 GHz networks whose frequency
                    // lies inside this graph's span are drawn, so in two-scale mode each one lands
                    // in a single half.
                    if (networks.get(i).getLevel() != 0) {
                        if (networks.get(i).getBand()==5 && networks.get(i).getFrequency()>=startx &&  networks.get(i).getFrequency()<=endx ) {
                            linePaint.setStrokeWidth(3);
                            textPaint.setTypeface(Typeface.DEFAULT);
                            // The network selected in the list gets a 6 px outline and a bold
                            // label; every other network is reset to 3 px and the plain typeface
                            // first.
                            if (activity.networkList.getSelectedIndex()==i) {
                                linePaint.setStrokeWidth(6);
                                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT , Typeface.BOLD));
                            }

                            // Converts dBm to the 0–80 scale of the level lines, so -65 gives 35;
                            // anything above -20 is clamped to the top.
                            level = networks.get(i).getLevel() + 100;
                            if (level > 80) level = 80;

                            linePaint.setColor(networks.get(i).getColor());
                            fillPaint.setAlpha(190);
                            fillPaint.setColor(networks.get(i).getColor());
                            // setColor replaces the paint's alpha with the colour's own, so this
                            // 128 applied afterwards is the fill transparency actually drawn.
                            fillPaint.setAlpha(128);

                            textPaint.setColor(networks.get(i).getColor());

                            currentY = zeroLineY - Math.round(level * (graphHeight2 / 80.0f));
                            // arcHeight equals the distance from zeroLineY to currentY, so
                            // ellipses centred on zeroLineY peak exactly at the network's level.
                            arcHeight = Math.round(level * (graphHeight2 / 80.0f));

                            if (networks.get(i).getWidthType() > 0) {
                                int s = networks.get(i).getWidthType();

                                // Width types 1, 2 and 3 map to 40, 80 and 160 MHz; any other
                                // positive value is treated as 40.
                                switch (s) {
                                    case 2:
                                        s = 80;
                                        break;
                                    case 1:
                                        s = 40;
                                        break;
                                    case 3:
                                        s = 160;
                                        break;
                                    default:
                                        s = 40;
                                }
                                int g = s / 2;

                                int s1ret = networks.get(i).getChannelIndex( 1);
                                int ca1 = 0;
                                int ca2 = 0;

                                // frequencyAt must return a positive frequency for the index from
                                // getChannelIndex(1); otherwise the wide network is not drawn.
                                if (SignalSeries.frequencyAt(s1ret) > 0) {
                                    // Edges lie half the width g from that frequency, moved inward
                                    // by two frequency steps. For 80 MHz, g is 40, so the left
                                    // edge is at f + 2·step − 40 and the right at f − 2·step + 40.
                                    // Both are measured from startx in steps times scale.
                                    ca1 = Math.round(((SignalSeries.frequencyAt(s1ret) + (SignalSeries.frequencyStep * 2) - g - startx)/SignalSeries.frequencyStep) * (scale));
                                    ca2 = Math.round(((SignalSeries.frequencyAt(s1ret) - (SignalSeries.frequencyStep * 2) + g - startx)/SignalSeries.frequencyStep) * (scale));
                                    path = new Path();
                                    int x1 = zeroLineX + scaleGrap + ca1;
                                    currentX = x1;
                                    int halfWidth = (int) (1 * scalew);
                                    // Each corner uses an ellipse centred on zeroLineY with
                                    // vertical radius arcHeight: the quarter from -180 to -90
                                    // rises from the baseline on the left, and the one from -90 to
                                    // 0 descends on the right.
                                    arcRect = new RectF(currentX - halfWidth, currentY, currentX + halfWidth, zeroLineY + arcHeight);
                                    path.arcTo(arcRect, -180, 90, true);
                                    currentX = zeroLineX + scaleGrap + ca2;
                                    path.lineTo(currentX, zeroLineY - arcHeight);
                                    // Sum of both edge positions, halved when the label is drawn
                                    // so the label is centred over the hump.
                                    int labelX = currentX + x1;
                                    arcRect = new RectF(currentX - halfWidth, currentY, currentX + halfWidth, zeroLineY + arcHeight);
                                    path.arcTo(arcRect, -90, 90, true);
                                    currentX = x1;
                                    // Returning to the left baseline closes the outline so it can
                                    // be filled.
                                    path.lineTo(x1 - halfWidth, zeroLineY);
                                    path.setFillType(Path.FillType.EVEN_ODD);
                                    // Fill first and stroke second, so the outline stays visible
                                    // on top of the translucent fill.
                                    canvas.drawPath(path, fillPaint);
                                    canvas.drawPath(path, linePaint);
                                    canvas.drawText(networks.get(i).getLabel(), labelX / 2, currentY - 4, textPaint);
                                }
                            } else {
                                if (networks.get(i).getChannelIndex( 0) >= 0) {
                                    // A 20 MHz network is a half ellipse centred on its channel's
                                    // frequency, looked up through getChannelIndex(0).
                                    int ca1 = Math.round(((SignalSeries.frequencies5[networks.get(i).getChannelIndex( 0)] - startx)/SignalSeries.frequencyStep) * (scale));
                                    currentX = zeroLineX + scaleGrap + ca1;

                                    arcRect = new RectF(currentX - (int) (1 * scalew), currentY, currentX + (int) (1 * scalew), zeroLineY + arcHeight);
                                    canvas.drawArc(arcRect, -180, 180, true, fillPaint);
                                    canvas.drawArc(arcRect, -180, 180, true, linePaint);
                                    canvas.drawText(networks.get(i).getLabel(), currentX, currentY - 4, textPaint);
                                }
                            }
                        }
                    }
                }
            }

        linePaint.setStrokeWidth(3);
        //Draw graph rect

        linePaint.setColor(Color.WHITE);
        // Frame around the plot area, drawn last so it sits over the network shapes.
        canvas.drawRect(zeroLineX , yoffset+margin,zeroLineX +  graphWidth2,yoffset+graphHeight2+margin,linePaint);

    }
    }

     public void toggleSelection(int x, int y, boolean redraw) {

             // find maps the point to a marker column's frequency; tapping the marker that is
             // already selected stores -1 instead, switching the selection off.
             int n =hitMap.find(x, y);
             try {
                 activity.selectedMarker = activity.selectedMarker == n ? -1 : n;

                 // With redraw false, the selection changes without a fragment refresh.
                 if (redraw) fragment.refresh();

             } catch (Exception e1) {
                 e1.printStackTrace();
             }
     }



    //----------------------------------------------------------------
    // View's onDraw-Method
    //----------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas,true,true);


        linePaint.setColor(Color.GRAY); //graf lines


        // Markers are registered again on every draw, so positions from an older size or band
        // never answer a tap.
        hitMap.clear();

        if (band == 5) {

                // Two scales split the height in half, with channel indexes 0 to 29 on top and 30
                // to the end below; one scale draws the first 60 channels over the full height.
                if (scaleMode==1) { //2 scales
                    int yof = Math.round((float) viewHeight / 2);
                    drawSignalGraph(canvas,0,0,viewWidth,yof,0,30);
                    drawSignalGraph(canvas, 0, yof, viewWidth, yof, 30, -1);
                } else { //1 scale
                    drawSignalGraph(canvas,0,0,viewWidth,viewHeight,0,60);
                }

        }
        else {

            int value = (int) textPaint.measureText("-90");
            int textHeight = (int) textPaint.getTextSize();
            int space = (int) Math.round(baseSize * 0.2);
            int space2 = (int) Math.round(textHeight * 0.2);
            int graphWidth2 = viewWidth - (margin + space + value);
            // The 2.4 GHz padding is 12% of the width on each side, against 3% for 5 GHz.
            int scaleGrap = (int) Math.round(graphWidth2 * 0.12);
            int plotWidth = graphWidth2 - Math.round((scaleGrap + space) * 2);
            int graphHeight2 = viewHeight - margin - (textHeight + space2);
            int zeroLineX = margin + space + value;
            int zeroLineY = margin + graphHeight2;


            //Level lines; labels in white and plain, as the networks of the last frame left another colour
            linePaint.setColor(Color.rgb(153,153,153));
            // White text and the plain typeface are reset here because the network loop of the
            // previous frame left textPaint in a network's colour and weight.
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT);
            for (int i = 10; i < 80; i = i + 10) {
                currentY = zeroLineY - Math.round(i * (graphHeight2 / 80.0f));
                canvas.drawLine(margin, currentY, margin + space + value + graphWidth2, currentY, linePaint);
                canvas.drawText(("-" + Integer.toString(Math.round(100 - i))), margin + value / 2, currentY - textHeight / 2, textPaint);
            }
            //-----------------------------

            int step = SignalSeries.frequencies24.length;
            // The channel count follows the filter: every entry when channel 14 is enabled,
            // otherwise 14 if channel 12 is enabled and 12 if not. Index 0 of frequencies24 is
            // never drawn, so step 14 shows channels 1 to 13 and step 12 shows 1 to 11.
            if (!channelFilter.isChannelEnabled(24, 14)) {
                if (channelFilter.isChannelEnabled(24, 12)) step = 14;
                else step = 12;
            }

            // There are step − 2 gaps between the step − 1 markers, so channel 1 sits at the left
            // of plotWidth and the last channel at its right; step 14 gives plotWidth/12 per
            // channel.
            float scale = plotWidth / ((float) step-2);
            if (step > 0) {
                for (int i = 0; i < step-1; i++) {
                    currentX = zeroLineX + scaleGrap +  Math.round((i) * (scale));

                    // frequencies24[i+1] belongs to channel i+1, the same number printed below
                    // this marker.
                    hitMap.add(SignalSeries.frequencies24[i+1], currentX, zeroLineY - graphHeight2, zeroLineY);

                    linePaint.setStrokeWidth(1);
                        linePaint.setColor(Color.rgb(153,153,153));

                    if (activity.selectedMarker == SignalSeries.frequencies24[i+1]) {
                            linePaint.setColor(Color.WHITE);
                            linePaint.setStrokeWidth(5);
                        }
                        canvas.drawLine(currentX, zeroLineY, currentX, zeroLineY - graphHeight2, linePaint);
                        canvas.drawText(Integer.toString(i + 1), currentX, zeroLineY + textHeight - (int) (space2 * 0.25), textPaint);
                }
            }
            //-----------------------
            //Ap's lines
            linePaint.setStrokeWidth(3);
            if (networks.size() > 0) {
                for (int i = 0; i < networks.size(); i++) {

                    if (networks.get(i).getLevel() != 0) {
                        // Unlike the 5 GHz graph, networks on a channel disabled in the filter are
                        // not drawn at all.
                        if (networks.get(i).getBand()==24 && channelFilter.isChannelEnabled(24, networks.get(i).getChannel())) {
                            linePaint.setStrokeWidth(3);

                            textPaint.setTypeface(Typeface.DEFAULT);

                            if (activity.networkList.getSelectedIndex()==i) {
                                linePaint.setStrokeWidth(6);
                                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT , Typeface.BOLD));
                            }

                            level = networks.get(i).getLevel() + 100;
                            if (level > 80) level = 80;

                            linePaint.setColor(networks.get(i).getColor());
                            fillPaint.setAlpha(190);
                            fillPaint.setColor(networks.get(i).getColor());
                            fillPaint.setAlpha(128);

                            textPaint.setColor(networks.get(i).getColor());

                            currentY = zeroLineY - Math.round(level * (graphHeight2 / 80.0f));
                            arcHeight = Math.round(level * (graphHeight2 / 80.0f));

                            if (networks.get(i).getWidthType() > 0) {
                                // g becomes 10 for a 40 MHz network and 0 otherwise, so ca1 and
                                // ca2 are the channels 10 MHz below and above the centre, or both
                                // the centre's own channel.
                                int s = 20;
                                if (networks.get(i).getWidthType()==1) s = 40; //40MHz
                                int g = s / 2;
                                g= g -10;

                                int ca1 = SignalSeries.channelOf(networks.get(i).getCenterFrequency() - g);
                                int ca2 = SignalSeries.channelOf(networks.get(i).getCenterFrequency() + g);

                                    path.reset();
                                    currentX = zeroLineX + scaleGrap + Math.round((ca1 - 1) * (scale));
                                    // Corner ellipses are four channel spacings wide, and x
                                    // positions count from channel 1 at the left edge of the plot.
                                    arcRect = new RectF(currentX - (int) (2 * scale), currentY, currentX + (int) (2 * scale), zeroLineY + arcHeight);
                                    path.arcTo(arcRect, -180, 90, true);
                                    currentX = zeroLineX + scaleGrap +  Math.round((ca2 - 1) * (scale));
                                    path.lineTo(currentX, zeroLineY - arcHeight);
                                    arcRect = new RectF(currentX - (int) (2 * scale), currentY, currentX + (int) (2 * scale), zeroLineY + arcHeight);
                                    path.arcTo(arcRect, -90, 90, true);
                                    currentX = zeroLineX + scaleGrap + Math.round((ca1 - 1) * (scale));
                                    path.lineTo(currentX - (int) (2 * scale), zeroLineY);
                                    path.setFillType(Path.FillType.EVEN_ODD);
                                    canvas.drawPath(path, fillPaint);
                                    canvas.drawPath(path, linePaint);
                                    // The label sits over the middle channel; integer halving
                                    // rounds down when the midpoint falls between two channels.
                                    currentX= zeroLineX + scaleGrap + Math.round((((ca1 + ca2) / 2) -1)* (scale));
                                    canvas.drawText(networks.get(i).getLabel(), currentX, currentY - 4, textPaint);
                            } else {
                                int ca1 = networks.get(i).getChannel();

                                currentX = zeroLineX + scaleGrap + Math.round((ca1 - 1) * (scale));
                                // A 20 MHz network reaches two channel spacings to each side of
                                // its channel.
                                arcRect = new RectF(currentX - (int) (2 * scale), currentY, currentX + (int) (2 * scale), zeroLineY + arcHeight);
                                canvas.drawArc(arcRect, -180, 180, true, fillPaint);
                                canvas.drawArc(arcRect, -180, 180, true, linePaint);
                                canvas.drawText(networks.get(i).getLabel(), currentX, currentY - 4, textPaint);
                            }
                            }
                        }
                    }
                }

            linePaint.setStrokeWidth(3);
            //Draw graph rect

            linePaint.setColor(Color.WHITE);
            canvas.drawRect(zeroLineX , margin , zeroLineX +  graphWidth2, margin + graphHeight2 ,linePaint);

        }
    }

    //--------------------------------------
    // New size from Android
    //--------------------------------------
    @Override
    protected void onSizeChanged(int xNew,
                                 int yNew,
                                 int xOld,
                                 int yOld) {

        super.onSizeChanged(xNew, yNew, xOld, yOld);

        Log.d("mojec","onSizeChanged "+xNew+" "+yNew+" "+xOld+" "+yOld);

        // onDraw lays out every element from these stored sizes.
        viewWidth = xNew;
        viewHeight = yNew;

    }

    //-------------------------------------
    // End Of onSizeChanged
    //-------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            // While the activity has touch locked, events fall through to return false.
            if (!activity.touchLocked ) {

                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchX = (int) ev.getX();
                    touchY = (int) ev.getY();
                    // Returning true on the press is what lets this view receive the matching
                    // release.
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // The selection uses the press coordinates, not the point where the finger
                    // lifted.
                    toggleSelection(touchX, touchY, true);
                    invalidate();
                    return true;
                }
            }
        } catch (Exception e){}
        // An exception thrown during handling is swallowed, and the event is reported as
        // unhandled.
        return false;
    }


    /**
     * toggleSelection calls refresh on this fragment when asked to redraw, so it has to be set
     * before taps arrive.
     */
    public void setFragment(GraphFragment fragment1) {
        this.fragment = fragment1;
    }
}//main class
