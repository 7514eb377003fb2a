/*
 * Draws a line chart of per-network signal history on a dark background with five percentage grid
 * lines. items holds WifiNetwork objects. selectedIndices chooses which ones are drawn by
 * position; when it is empty, every network with a non-zero level is drawn. Each chosen network
 * with at least two history samples becomes a coloured path scaled from 0 to 100 into the plot
 * area, with its SSID label drawn at the last point.
 */
package info.pelnolor.pro.ui.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import wifi.WifiNetwork;

public final class HistoryGraphView extends View {
	public final Paint linePaint;
	public final Paint gridPaint;
	public final Paint labelPaint;
	public final Paint textPaint;
	/**
	 * The margins are plain pixel values with no density scaling. The plot area is the view size
	 * minus these four margins.
	 */
	public final float leftMargin = 60f;
	public final float rightMargin = 20f;
	public final float topMargin = 30f;
	public final float bottomMargin = 20f;
	public final Path path = new Path();


	public static final int DEFAULT_SELECTION = 0;
	/**
	 * Declared as Object but cast to Iterable in onDraw, so it must hold an iterable of
	 * WifiNetwork.
	 */
	public Object items = CollectionsKt.emptyList();
	/**
	 * Holds positions in items, not network ids. Empty means show all networks with a non-zero
	 * level.
	 */
	public Set selectedIndices = SetsKt.emptySet();

	public HistoryGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkNotNullParameter(context, "context");

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3f);

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.parseColor("#353E47"));
		gridPaint.setStrokeWidth(1f);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.parseColor("#8A939B"));
		labelPaint.setTextSize(24f);
		labelPaint.setTextAlign(Paint.Align.RIGHT);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(22f);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public void onDraw(Canvas canvas) {
		List shown;
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		int color = Color.parseColor("#1C2127");
		canvas.drawColor(color);
		float width = getWidth() - leftMargin;
		// With a width of 500, the width less the 60 left margin is 440, and less the 20 right
		// margin gives a plot width of 420.
		float plotWidth = width - rightMargin;
		float height = getHeight();
		float plotHeight = (height - topMargin) - this.bottomMargin;
		// Horizontal grid lines with percentage labels from 100% down to 0%
		for (int line = 0; line < 5; line++) {
			float y = (plotHeight * line / 4.0f) + topMargin;
			canvas.drawLine(this.leftMargin, y, getWidth() - rightMargin, y, this.gridPaint);
			String label = (100 - line * 25) + "%";
			canvas.drawText(label, this.leftMargin - 8.0f, y + 8.0f, this.labelPaint);
		}
		// The two branches only build the list of networks to draw. Drawing follows after both.
		if (this.selectedIndices.isEmpty()) {
			Iterable all = (Iterable) this.items;
			Collection withLevel = new ArrayList();
			Iterator iterator = all.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					shown = (List) withLevel;
					break;
				} else {
					Object item = iterator.next();
					if (((WifiNetwork) item).level != 0) {
						withLevel.add(item);
					}
				}
			}
		} else {
			Iterable all = (Iterable) this.items;
			Collection selected = new ArrayList();
			Iterator iterator = all.iterator();
			int index = 0;
			while (true) {
				if (!iterator.hasNext()) {
					shown = (List) selected;
					break;
				} else {
					Object item = iterator.next();
					int nextIndex = index + 1;
					// The index only goes negative after an int overflow, in which case the loop
					// throws instead of matching wrong positions.
					if (index < 0) {
						CollectionsKt.throwIndexOverflow();
						throw null;
					}
					if (this.selectedIndices.contains(index)) {
						selected.add(item);
					}
					index = nextIndex;
				}
			}
		}
		Iterator shownIterator = shown.iterator();
		while (shownIterator.hasNext()) {
			WifiNetwork network = (WifiNetwork) shownIterator.next();
			int count = network.historyCount;
			String label = network.ssid;
			// A network with fewer than two samples cannot form a line, so it gets neither a path
			// nor a label.
			if (count >= 2) {
				path.reset();
				int index = 0;
				while (index < count) {
					int divisor = count - 1;
					if (divisor < 1) {
						divisor = 1;
					}
					// For example, with 5 samples the divisor is 4, so index 2 lands at 0.5 *
					// plotWidth + 60, half way across the plot.
					float x = (((float) index) / ((float) divisor)) * plotWidth + this.leftMargin;
					// A history value of 100 maps to the top margin and 0 to the plot bottom.
					// history must hold at least historyCount entries.
					float y = topMargin + plotHeight - network.history[index] / 100.0f * plotHeight;

					if (index == 0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
					index++;
				}
				int lineColor = network.color;
				this.linePaint.setColor(lineColor);
				canvas.drawPath(this.path, this.linePaint);
				int lastIndex = count - 1;
				// The label is anchored at the right edge of the plot, at the height of the last
				// sample, so it sits next to where the line ends.
				float labelX = leftMargin + plotWidth;
				float labelY = topMargin + plotHeight - network.history[lastIndex] / 100.0f * plotHeight;
				int textColor = network.color;
				this.textPaint.setColor(textColor);
				// An empty SSID is shown as "?". Others are cut to 12 via StringsKt.take, then
				// drawn just right of the last sample.
				if (label.length() == 0) {
					label = "?";
				} else {
					label = StringsKt.take(label, 12);
				}
				canvas.drawText(label, labelX + 4, labelY + 6, this.textPaint);
			}
		}
	}
}
