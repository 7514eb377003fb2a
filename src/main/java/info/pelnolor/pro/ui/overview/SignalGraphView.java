package info.pelnolor.pro.ui.overview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import wifi.ChannelUtil;
import wifi.WifiBand;
import wifi.WifiNetwork;

/**
 * Custom View that draws a signal graph (channels vs signal strength) for all networks
 * in the selected band. Supports 2.4 GHz, 5 GHz, and 6 GHz bands.
 *
 * - 2.4 GHz: Translucent bell curves whose height follows the signal level, with channel labels.
 * - 5 GHz: Frequency-based X-axis with translucent bells spanning the channel width.
 * - 6 GHz: Frequency-based X-axis with one curve per network, coloured from a fixed palette.
 * - On screens taller than wide the 5 GHz and 6 GHz graphs are split into two halves.
 */
public final class SignalGraphView extends View {

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public List<WifiNetwork> networks = CollectionsKt.emptyList();
    public Set<WifiBand> bands = SetsKt.setOf(WifiBand.BAND_2_4GHZ);

    public final Path path = new Path();
    public final RectF rect = new RectF();

    /**
     * This pixel gap is applied above and to the left of each graph.
     */
    public final int margin = 10;

    // Stored for touch-to-select (X axis range)
    public float graphLeft;
    /**
     * Every draw call overwrites this range. In a split layout the second half is drawn last, so
     * taps are mapped against that half's range.
     */
    public float graphRight;
    public int minFrequency;
    public int maxFrequency;

    // Callback when the user taps on the graph.
    // Receives the index of the tapped network in the networks list.
    public Function1 onNetworkSelected;

    // Callback receiving the channel of the tapped network; takes priority over onNetworkSelected
    public Function1 onChannelSelected;

    /**
     * This two-argument constructor lets the view be inflated from a layout.
     */
    public SignalGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);

        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.parseColor("#999999"));
        gridPaint.setStrokeWidth(1f);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint.setColor(Color.parseColor("#1C2127"));
    }

    // ── Touch handling: tap a channel strand to select that network ──

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Get networks of the currently displayed band(s), without level==0,
                // keeping the original list order.
                List<WifiNetwork> networksOfBand = networks.stream()
                    .filter(n -> bands.contains(n.getBand()) && n.level != 0)
                    .collect(Collectors.toList());

                // When there is nothing to pick, the tap still counts as a click, but no callback
                // runs.
                if (networksOfBand.isEmpty()) {
                    super.performClick();
                    return true;
                }

                float touchX = event.getX();
                float graphWidth = graphRight - graphLeft;
                // This stays 0 when nothing has been drawn yet or the stored range is empty. The
                // closest network is then the one with the lowest frequency.
                float touchedFreq = 0f;
                if (graphWidth > 0 && maxFrequency > minFrequency) {
                    // Taps in the side margins clamp to the band edges. Example: graphLeft 100,
                    // graphWidth 800 and touchX 500 give ratio 0.5, which over 2412..2472 MHz
                    // targets 2442 MHz.
                    float ratio = Math.max(0f, Math.min(1f, (touchX - graphLeft) / graphWidth));
                    int freqRange = maxFrequency - minFrequency;
                    touchedFreq = minFrequency + ratio * freqRange;
                }
                final float targetFreq = touchedFreq;

                // Find network whose frequency is closest to the touched X position
                WifiNetwork closest = networksOfBand.stream()
                        .min((a, b) -> Float.compare(
                                Math.abs(a.frequency - targetFreq),
                                Math.abs(b.frequency - targetFreq)))
                        .orElse(null);

                if (closest != null) {
                    // The channel callback, when set, is used instead of the position callback
                    if (onChannelSelected != null) {
                        onChannelSelected.invoke(closest.getChannel());
                    } else {
                    // Position in the full network list
                    int position = networks.indexOf(closest);
                    // position is an index into the unfiltered networks list, not networksOfBand.
                    // indexOf finds it through WifiNetwork.equals.
                    if (onNetworkSelected != null) {
                        onNetworkSelected.invoke(position);
                    }
                }
                }

                // performClick keeps the tap visible to accessibility services.
                super.performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public final void setOnChannelSelected(Function1 listener) {
        this.onChannelSelected = listener;
    }

    public final Function1 getOnChannelSelected() {
        return this.onChannelSelected;
    }

    public final void setOnNetworkSelected(Function1 listener) {
        this.onNetworkSelected = listener;
    }

    public final Function1 getOnNetworkSelected() {
        return this.onNetworkSelected;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill background
        canvas.drawRect(0f, 0f, (float) getWidth(), (float) getHeight(), backgroundPaint);

        // Any exception ends the frame early, and whatever was already drawn stays on screen.
        try {
            // Draw the selected/first available band
            if (bands.contains(WifiBand.BAND_2_4GHZ)) {
                // Only one band is drawn per frame, tested in this order, even when several are
                // selected.
                drawBand24GHz(canvas, /*width*/getWidth(), /*height*/getHeight());
            } else if (bands.contains(WifiBand.BAND_5GHZ)) {
                // Split 5GHz in two halves for small screens (height > width)
                int half = getHeight() > getWidth() ? getHeight() / 2 : getHeight();
                // First half (or the whole band when not split)
                int start = 0;
                // The split layout applies whenever the view is taller than wide. Its first half
                // gets indices 0..29; otherwise up to 60 channels share the full height.
                int count = getHeight() > getWidth() ? 30 : 60;
                drawBand5GHz(canvas, 0, getWidth(), half, start, count);
                // Second half (only if we actually split)
                if (getHeight() > getWidth()) {
                    int top2 = half;
                    int start2 = 30;
                    int count2 = -1; // rest to end
                    drawBand5GHz(canvas, top2, getWidth(), half, start2, count2);
                }
            } else if (bands.contains(WifiBand.BAND_6GHZ)) {
                int[] frequencies = ChannelUtil.FREQUENCIES_6GHZ;
                int[] channels = ChannelUtil.CHANNELS_6GHZ;

                if (getHeight() > getWidth()) {
                    // Split into two halves for small screens
                    int half = getHeight() / 2;

                    int[] topFreq = ArraysKt.sliceArray(frequencies, RangesKt.until(0, 30));
                    int[] topCh = ArraysKt.sliceArray(channels, RangesKt.until(0, 30));
                    drawBand6GHz(canvas, 0, getWidth(), half, topFreq, topCh);

                    int bottomStart = 30;
                    int[] midFreq = ArraysKt.sliceArray(frequencies, RangesKt.until(bottomStart, 60));
                    int[] midCh = ArraysKt.sliceArray(channels, RangesKt.until(bottomStart, channels.length));
                    drawBand6GHz(canvas, half, getWidth(), half, midFreq, midCh);
                } else {
                    drawBand6GHz(canvas, 0, getWidth(), getHeight(), frequencies, channels);
                }
            }
        } catch (Exception ignore) {
            // Prevent any drawing exception from crashing the app.
        }
    }

    public final void drawBand24GHz(Canvas canvas, int width, int height) {
        // Proportional sizing based on text metrics for small-screen safety
        float textSize = textPaint.getTextSize();
        // "-90" is the sample label used to reserve the y-axis label column.
        int textWidth = (int) textPaint.measureText("-90");
        int textHeight = (int) textPaint.getTextSize();
        int leftMargin = (int) (textSize * 0.2f); // gap next to the dBm labels (proportional to font)
        int labelPadding = (int) (textHeight * 0.2f); // space for channel labels below axis (20% padding)

        int graphWidth = width - (margin + leftMargin + textWidth);
        // Shrink the plot region horizontally to leave side padding
        int sidePad = (int) (graphWidth * 0.12f);
        // Example: width 1080, textWidth 40 and textSize 28 give leftMargin 5, graphWidth 1025,
        // sidePad 123 and plotWidth 769.
        int plotWidth = graphWidth - (sidePad + leftMargin) * 2;
        int graphHeight = height - margin - (textHeight + labelPadding);
        int frameLeft = margin + leftMargin + textWidth;
        int frameRight = frameLeft + graphWidth;
        int left = frameLeft + sidePad;
        int bottom = margin + graphHeight;

        // Store X range for touch handling: the grid's channel 1 (2412 MHz) to channel 13 (2472 MHz)
        graphLeft = left;
        graphRight = left + plotWidth;
        minFrequency = 2412;
        maxFrequency = 2472;

        // Draw grid & y-axis labels (-90 to -30 dBm)
        gridPaint.setColor(Color.parseColor("#999999"));
        // Horizontal grid lines every 10 dB (-90 to -30)
        for (int i = 1; i < 8; i++) {
            // The y scale covers 80 dB with -100 dBm on the baseline, so i=1 is -90 dBm. Example:
            // with graphHeight 400 that line is 50 px above bottom.
            int y = bottom - (int) (i * 10 * graphHeight / 80f);
            canvas.drawLine(frameLeft, y, frameRight, y, gridPaint);

            // Draw dBm label
            int dBm = 100 - (i * 10); // i=1→90, i=2→80, ... i=7→30
            String label = "-" + dBm;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Position label left of the plot, above the grid line
            canvas.drawText(label, margin + (textWidth / 2), y - (textHeight / 2), textPaint);
        }

        // Vertical grid lines for each channel (1-13) + channel labels below axis
        int GRID_COUNT = 12;
        // Thirteen channels need twelve gaps, so channel 1 sits at left and channel 13 at left +
        // plotWidth.
        float channelStep = (float) plotWidth / GRID_COUNT;
        for (int ch = 0; ch < 13; ch++) {
            gridPaint.setStrokeWidth(1f);
            gridPaint.setColor(Color.parseColor("#999999"));
            int x = left + (int) (ch * channelStep);
            canvas.drawLine(x, bottom, x, bottom - graphHeight, gridPaint);
            // Draw channel number below the X axis line
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(ch + 1), x, (int) (bottom + textHeight - labelPadding * 0.25f), textPaint);
        }

        // Draw a curve for each 2.4 GHz network
        List<WifiNetwork> band24 = networks.stream()
            .filter(n -> n.getBand() == WifiBand.BAND_2_4GHZ && n.level != 0)
            .collect(Collectors.toList());

        for (WifiNetwork net : band24) {
            int level = net.level; // negative dBm (e.g. -79)
            int centerFrequency = net.centerFrequency0;
            String ssid = net.ssid;

            // Map dBm to curve height (0 to graphHeight)
            // Range: -100 to -20 dBm (80 dB range)
            int normalizedLevel = Math.max(0, Math.min(80, level + 100));
            // Levels at or below -100 dBm give a flat curve, and levels at or above -20 dBm fill
            // the full height. Example: -79 dBm normalizes to 21, which is 105 px on a 400 px
            // graph.
            int curveHeight = (int) (normalizedLevel * graphHeight / 80f);
            int curveTop = bottom - curveHeight;

            int color = net.color;
            boolean isConnected = net.connected;

            linePaint.setColor(color);
            // A connected network is drawn with double the stroke width.
            linePaint.setStrokeWidth(isConnected ? 6f : 3f);

            // Fill with the network colour at half opacity
            fillPaint.setColor(color);
            // setColor also replaces the alpha, so the alpha has to be set after it.
            fillPaint.setAlpha(128); // 50% transparency

            textPaint.setColor(color);
            int channel = net.getChannel();

            int channelWidth = net.channelWidth;
            if (channelWidth > 0 && centerFrequency > 0) {
                // Allocate a wider bell that spans the occupied channels around the center channel.
                // Use center-channel mapping so the bell aligns with vertical grid lines/labels.
                int halfSpan = 0;
                // Only width code 1 widens the span, to ±10 MHz. Every other code keeps the bell
                // on the center channel alone.
                switch (channelWidth) {
                    case 1 -> halfSpan = 10;  // 40 MHz -> center ± 10 MHz
                    default -> { }
                }
                int fStart = centerFrequency - halfSpan;
                int fEnd = centerFrequency + halfSpan;
                int chStart = ChannelUtil.frequencyToChannel(fStart);
                int chEnd = ChannelUtil.frequencyToChannel(fEnd);
                // If any conversion failed, clamp to valid channel range
                int lowCh = Math.min(chStart, chEnd);
                // This orders the pair and floors both values at channel 1, so chStart <= chEnd.
                // There is no upper bound.
                chEnd = Math.max(1, Math.max(chStart, chEnd));
                chStart = Math.max(1, lowCh);

                // Map channels directly to x-positions based on channel step
                int xStart = left + (int) ((chStart - 1) * channelStep);
                int xEnd = left + (int) ((chEnd - 1) * channelStep);
                // Each side of the bell is two channel steps wide.
                int halfCh = (int) (channelStep * 2);

                // Draw trapezoid that follows the literal width with smooth bell curves on both sides
                {
                    // Create a path with bell curves on both sides and flat top
                    path.reset();
                    
                    // Left side bell curve using arcTo for smooth curve
                    rect.set(xStart - halfCh, curveTop, xStart + halfCh, bottom + curveHeight);
                    // The oval set above is twice curveHeight tall and centred on the baseline, so
                    // its upper-left quarter rises from bottom at the oval's left edge to curveTop
                    // at xStart.
                    path.arcTo(rect, -180f, 90f, true); // Top-left quarter arc
                    
                    // Flat top line connecting to the middle
                    path.lineTo(xEnd, curveTop);
                    
                    // Right side bell curve
                    rect.set(xEnd - halfCh, curveTop, xEnd + halfCh, bottom + curveHeight);
                    path.arcTo(rect, -90f, 90f, true); // Top-right quarter arc
                    
                    // Close the path at the bottom
                    path.lineTo(xStart - halfCh, bottom);
                    path.setFillType(Path.FillType.EVEN_ODD);
                    
                    // Draw filled shape and outline
                    canvas.drawPath(path, fillPaint);
                    canvas.drawPath(path, linePaint);

                    // Draw SSID at top center
                    int labelCh = (chStart + chEnd) / 2;
                    // labelCh is an integer average, so with an even span the label goes to the
                    // lower of the two middle channels.
                    int labelX = left + (int) ((labelCh - 1) * channelStep);
                    String label = ssid.length() == 0 ? "?" : ssid;
                    canvas.drawText(label, labelX, curveTop - 4, textPaint);
                }
            } else {
                // Fallback: bell around the primary channel
                int chIndex = channel - 1;
                int x = left + (int) (chIndex * channelStep);
                int halfCh = (int) (channelStep * 2);
                // This uses the same oval shape as the wide bell. drawArc with useCenter and a
                // 180° sweep closes the upper half along the baseline.
                rect.set(x - halfCh, curveTop, x + halfCh, bottom + curveHeight);
                // Fill with transparent color
                canvas.drawArc(rect, -180f, 180f, true, fillPaint);
                // Draw outline
                canvas.drawArc(rect, -180f, 180f, true, linePaint);

                // Draw SSID label at top center of the bell
                String label = ssid.length() == 0 ? "?" : ssid;
                canvas.drawText(label, x, curveTop - 4, textPaint);
            }
        }

        // The per-network loop left its colour and width on linePaint. The frame is drawn last so
        // it stays on top of the curves.
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(frameLeft, margin, frameRight, margin + graphHeight, linePaint);
    }

    /**
     * Draw a 5 GHz band (or part of it) with translucent bell curves whose height follows
     * the signal level and whose top spans the channel width around the center frequency.
     *
     * @param startIndex first channel index in CHANNELS_5GHZ
     * @param count      how many channels to draw (negative = all from startIndex)
     */
    public final void drawBand5GHz(Canvas canvas, int top, int width, int height,
                              int startIndex, int count) {
        int[] chans5 = ChannelUtil.CHANNELS_5GHZ;
        int[] freqs5 = ChannelUtil.FREQUENCIES_5GHZ;
        // The last usable index is 62, which matches the 63-entry search below. Example: portrait
        // draws 0..29 and then 30..62, and count -1 always runs to index 62.
        int endIndex = count < 0 ? 62 : Math.min(62, startIndex + count - 1);
        int channelCount = endIndex - startIndex + 1;
        // When the range holds no channels, nothing is drawn, not even the frame.
        if (channelCount <= 0) return;

        int bandMinFreq = freqs5[startIndex];
        int bandMaxFreq = freqs5[endIndex];
        int freqSpan = bandMaxFreq - bandMinFreq;
        // This guards the divisions by the span below. There, freqSpan / 5 is integer division
        // giving the number of 5 MHz steps. Example: a 300 MHz span over plotW 900 gives 60 steps
        // of 15 px and 30 px per 10 MHz.
        if (freqSpan <= 0) return;

        // Proportional sizing for small-screen safety
        float textSize = textPaint.getTextSize();
        int textWidthVal = (int) textPaint.measureText("-90");
        int textHeightVal = (int) textPaint.getTextSize();
        int leftMarginVal = (int) (textSize * 0.2f);
        int labelPaddingVal = (int) (textHeightVal * 0.2f);

        int graphW = width - (margin + leftMarginVal + textWidthVal);
        int sidePadVal = (int) (graphW * 0.03f);
        int graphH = height - margin - (textHeightVal + labelPaddingVal);
        int frameLeft = margin + leftMarginVal + textWidthVal;
        int gTop = top + margin;
        int bottom = gTop + graphH;

        // Shrink the plot region horizontally to leave side padding
        int pad = sidePadVal;
        int left = frameLeft + pad;
        int frameRight = frameLeft + graphW;
        int gRight = frameRight - pad;
        // Width used to place the channels inside the padded region
        float plotW = graphW - (pad + leftMarginVal) * 2;

        // Store X range for touch handling
        graphLeft = left;
        graphRight = gRight;
        minFrequency = bandMinFreq;
        maxFrequency = bandMaxFreq;

        // Pixels per channel step (gridline interval is 5 MHz)
        float channelStep = plotW / (freqSpan / 5);
        // Pixels per 10 MHz, used as the half-width of the bell sides
        float channelWidthPx = plotW / (freqSpan / 10);

        // Draw grid & y-axis labels (-90 to -30 dBm) — same as 2.4 GHz
        gridPaint.setColor(Color.parseColor("#777777"));
        for (int i = 1; i < 8; i++) {
            int y = bottom - (int) (i * 10 * graphH / 80f);
            canvas.drawLine(frameLeft, y, frameRight, y, gridPaint);

            // Draw dBm label
            int dBm = 100 - (i * 10);
            String label = "-" + dBm;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, margin + (textWidthVal / 2), y - (textHeightVal / 2), textPaint);
        }

        // Draw vertical grid lines at every channel frequency + channel labels below axis
        {
            // Starting far to the left means the first channel label is always drawn.
            int currentLabelX = -100;
            int endFreq = ProgressionUtilKt.getProgressionLastElement(bandMinFreq, bandMaxFreq, 5);
            for (int freq = bandMinFreq; freq <= endFreq; freq += 5) {
                // Find channel index for this frequency
                int chIdx = -1;
                // A frequency with no entry in the table gets neither a label nor a grid line.
                for (int ci = 0; ci < 63; ci++) {
                    if (freq == freqs5[ci]) {
                        chIdx = ci;
                        break;
                    }
                }
                if (chIdx < 0) continue; // skip if no matching channel
                int offset = (freq - bandMinFreq) / 5;
                int x = left + (int) (offset * channelStep);

                // チャンネルラベルを描画（他チャンネルと重なる場合はスキップ）
                String label = String.valueOf(chans5[chIdx]);
                // The 1.3 factor keeps at least 30% of a label's width free between neighbouring
                // centred labels.
                int labelWidth = (int) (textPaint.measureText(label) * 1.3f);
                if (x - currentLabelX > labelWidth) {
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(label, x, (int) (bottom + textHeightVal - labelPaddingVal * 0.25f), textPaint);
                    currentLabelX = x;
                }

                // グリッド線を描画 (常に)
                gridPaint.setStrokeWidth(1f);
                gridPaint.setColor(Color.parseColor("#AAAAAA"));
                canvas.drawLine(x, bottom, x, bottom - graphH, gridPaint);
            }
        }

        // Draw a curve for each 5 GHz network
        List<WifiNetwork> band5 = networks.stream()
            .filter(n -> (n.getBand() == WifiBand.BAND_5GHZ || n.getBand() == WifiBand.BAND_6GHZ)
                && n.level != 0
                && n.frequency >= bandMinFreq
                && n.frequency <= bandMaxFreq)
            .collect(Collectors.toList());

        // band5 holds only networks inside this half's frequency window, so each half draws its
        // own networks.
        for (WifiNetwork net : band5) {
            int level = net.level;
            int frequency = net.frequency;
            String ssid = net.ssid;

            // Map dBm to curve height (same as 2.4 GHz)
            int normalizedLevel = Math.max(0, Math.min(80, level + 100));
            int curveHeight = (int) (normalizedLevel * graphH / 80f);
            int curveTop = bottom - curveHeight;

            int color = net.color;
            boolean isConnected = net.connected;

            linePaint.setColor(color);
            linePaint.setStrokeWidth(isConnected ? 6f : 3f);

            fillPaint.setColor(color);
            fillPaint.setAlpha(128);

            textPaint.setColor(color);

            int channelWidth = net.channelWidth;
            if (channelWidth > 0 && net.centerFrequency0 > 0) {
                // Allocate the full occupied bandwidth around the center frequency
                int center = net.centerFrequency0;
                int widthMHz = 0;
                switch (channelWidth) {  // 0=20MHz, 1=40MHz, 2=80MHz, 3=160MHz
                    case 0:
                        widthMHz = 20;
                        break;
                    case 2:
                        widthMHz = 80;
                        break;
                    case 1:
                        widthMHz = 40;
                        break;
                    case 3:
                        widthMHz = 160;
                        break;
                    default:
                        widthMHz = 40;
                        break;
                }
                int halfSpanMHz = widthMHz / 2;
                int startFreq = center - halfSpanMHz;
                int endFreq = center + halfSpanMHz;

                // Convert to X positions (5 MHz per gridline)
                int xStart = left + (int) ((float) (startFreq - bandMinFreq) / 5f * channelStep);
                // Example: a center of 5210 MHz at 80 MHz spans 5170..5250. With bandMinFreq 5180
                // and 15 px per step, xStart lands 30 px left of left and xEnd 210 px right of it.
                int xEnd = left + (int) ((float) (endFreq - bandMinFreq) / 5f * channelStep);

                // Draw trapezoid using the actual bandwidth around center
                path.reset();
                rect.set((int) (xStart - channelWidthPx), curveTop, (int) (xStart + channelWidthPx), bottom + curveHeight);
                path.arcTo(rect, -180f, 90f, true);
                path.lineTo(xEnd, curveTop);
                rect.set((int) (xEnd - channelWidthPx), curveTop, (int) (xEnd + channelWidthPx), bottom + curveHeight);
                path.arcTo(rect, -90f, 90f, true);
                path.lineTo((int) (xStart - channelWidthPx), bottom);
                path.setFillType(Path.FillType.EVEN_ODD);

                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, linePaint);

                // Draw SSID at top center
                int labelX = (xStart + xEnd) / 2;
                String label = ssid.length() == 0 ? "?" : ssid;
                canvas.drawText(label, labelX, curveTop - 4, textPaint);
            } else {
                // Fallback: draw bell around the primary frequency with channel width
                float x = left + (int) ((float) (frequency - bandMinFreq) / 5f * channelStep);
                rect.set((int) (x - channelWidthPx), curveTop, (int) (x + channelWidthPx), bottom + curveHeight);
                canvas.drawArc(rect, -180f, 180f, true, fillPaint);
                canvas.drawArc(rect, -180f, 180f, true, linePaint);

                String label = ssid.length() == 0 ? "?" : ssid;
                canvas.drawText(label, x, curveTop - 4, textPaint);
            }
        }
        linePaint.setStrokeWidth(3f); // reset
        linePaint.setColor(Color.WHITE);
        // margin + graphH + top equals bottom, so the frame ends on the baseline.
        canvas.drawRect(frameLeft, gTop, frameRight, margin + graphH + top, linePaint);
    }

    // 6 GHz band: one translucent curve per network, coloured from a fixed palette
    public final void drawBand6GHz(Canvas canvas, int top, int width, int height, int[] freqs, int[] chans) {
        // Empty arrays draw nothing, not even the frame.
        if (freqs.length == 0 || chans.length == 0) return;

        int minFreq = freqs[0];
        int maxFreq = freqs[freqs.length - 1];
        int freqRange = maxFreq - minFreq;
        if (freqRange <= 0) return;

        // Proportional sizing for small-screen safety
        float textSize = textPaint.getTextSize();
        int textWidthVal = (int) textPaint.measureText("-90");
        int textHeightVal = (int) textPaint.getTextSize();
        int leftMarginVal = (int) (textSize * 0.2f);
        int labelPaddingVal = (int) (textHeightVal * 0.2f);

        int graphW = width - (margin + leftMarginVal + textWidthVal);
        int sidePadVal = (int) (graphW * 0.02f);
        int graphH = height - margin - (labelPaddingVal + textHeightVal);
        int left = margin + leftMarginVal + textWidthVal;
        int gTop = top + margin;
        int bottom = gTop + graphH;
        int right = left + graphW;

        float gLeft = left + sidePadVal;
        float gRight = right - sidePadVal;
        // Store X range for touch handling
        graphLeft = gLeft;
        graphRight = gRight;
        minFrequency = minFreq;
        maxFrequency = maxFreq;

        float xSpan = gRight - gLeft;

        // Draw grid & y-axis labels (-90 to -30 dBm) — same as 2.4 GHz
        gridPaint.setColor(Color.parseColor("#999999"));
        gridPaint.setStrokeWidth(1f);
        for (int i = 1; i < 8; i++) {
            int y = bottom - (int) (i * 10 * graphH / 80f);
            canvas.drawLine(left, y, right, y, gridPaint);

            // Draw dBm label
            int dBm = 100 - (i * 10);
            String label = "-" + dBm;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, margin + (textWidthVal / 2), y - (textHeightVal / 2), textPaint);
        }

        // Draw vertical grid lines every labelStep entries + channel labels below axis
        int labelStep = 8;
        // More than 30 entries label every 8th one, 16..30 entries every 4th, and 15 or fewer
        // every 2nd.
        if (freqs.length <= 30) labelStep = freqs.length > 15 ? 4 : 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        for (int ci = 0; ci <= ProgressionUtilKt.getProgressionLastElement(0, freqs.length - 1, labelStep); ci += labelStep) {
            int chNum = freqs[ci];
            float x = gLeft + ((float) (chNum - minFreq) / (float) freqRange) * xSpan;
            // Dark slate grid line for separation
            gridPaint.setColor(Color.parseColor("#555555"));
            canvas.drawLine(x, bottom, x, gTop, gridPaint);
            // Draw channel number below the X axis line
            int channel = ChannelUtil.frequencyToChannel(chNum);
            String label = channel > 0 ? String.valueOf(channel) : "";
            canvas.drawText(label, x, bottom + textHeightVal, textPaint);
        }
        // The other band drawers set CENTER themselves before drawing their labels.
        textPaint.setTextAlign(Paint.Align.LEFT); // reset

        // Reset grid color for axes
        gridPaint.setColor(Color.parseColor("#999999"));

        // Draw a curve for each 6 GHz network
        List<WifiNetwork> band6 = networks.stream()
            .filter(n -> n.getBand() == WifiBand.BAND_6GHZ && n.level != 0)
            .collect(Collectors.toList());

        // Cycle through a fixed palette of distinct colors
        int[] palette = new int[]{
            Color.parseColor("#4FC3F7"), Color.parseColor("#81C784"),
            Color.parseColor("#FFB74D"), Color.parseColor("#E57373"),
            Color.parseColor("#BA68C8"), Color.parseColor("#4DD0E1"),
            Color.parseColor("#AED581"), Color.parseColor("#FF8A65"),
            Color.parseColor("#F06292"), Color.parseColor("#7986CB")
        };

        int idx = 0;
        for (WifiNetwork net : band6) {
            int frequency = net.frequency;
            String ssid = net.ssid;

            float x = gLeft + ((float) (frequency - minFreq) / (float) freqRange) * xSpan;
            // Map dBm (-100 .. -20) to curveTop (bottom .. top)
            int normalizedLevel = Math.max(0, Math.min(80, net.level + 100));
            int curveTop = bottom - (int) (normalizedLevel * graphH / 80f);

            // Colours follow the order of the filtered list, not the network itself, and repeat
            // after ten networks.
            int color = palette[idx % palette.length];

            // This replaces the alpha byte with 0x40 (64 of 255) and keeps the palette's RGB.
            fillPaint.setColor((color & 0x00FFFFFF) | 0x40000000); // ~25% alpha
            linePaint.setColor(color);
            linePaint.setStrokeWidth(2f);

            // Each side of the bell spans two entries' worth of width and is never under 8 px.
            // Example: an xSpan of 1000 with 60 entries gives about 33 px.
            float bellW = (xSpan / (float) freqs.length) * 2f;
            if (bellW < 8f) bellW = 8f;
            path.reset();
            // Two quadratic curves rise from the baseline to the peak at x and back down, and
            // close() returns along the baseline.
            path.moveTo(x - bellW, bottom);
            path.quadTo(x - (bellW * 0.5f), curveTop, x, curveTop);
            path.quadTo(x + (bellW * 0.5f), curveTop, x + bellW, bottom);
            path.close();

            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, linePaint);

            // ラベルを描画
            String label = ssid.length() == 0 ? "?" : ssid;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, x, curveTop - 4, textPaint);
            // Left alignment is restored after every label.
            textPaint.setTextAlign(Paint.Align.LEFT);

            idx++;
        }

        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(left, gTop, right, margin + graphH + top, linePaint);
    }
}
