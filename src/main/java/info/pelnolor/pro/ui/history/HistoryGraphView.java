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

/**
 * Draws each network's signal history as a coloured line over a 0–100% grid, labelled at its right
 * end with the SSID.
 */
public final class HistoryGraphView extends View {
	public final Paint linePaint;
	public final Paint gridPaint;
	public final Paint labelPaint;
	public final Paint textPaint;
	public final float leftMargin = 60f;
	public final float rightMargin = 20f;
	public final float topMargin = 30f;
	public final float bottomMargin = 20f;
	public final Path path = new Path();


	public static final int DEFAULT_SELECTION = 0;
	/**
	 * Read as an Iterable of WifiNetwork in onDraw.
	 */
	public Object items = CollectionsKt.emptyList();
	/**
	 * Empty means show every network with a nonzero rssi. Otherwise only items at the selected
	 * positions are drawn, whatever their rssi.
	 */
	public Set selectedIndices = SetsKt.emptySet();

	public HistoryGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkNotNullParameter(context, "context");

		linePaint = new Paint(1);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3f);

		gridPaint = new Paint(1);
		gridPaint.setColor(Color.parseColor("#353E47"));
		gridPaint.setStrokeWidth(1f);

		labelPaint = new Paint(1);
		labelPaint.setColor(Color.parseColor("#8A939B"));
		labelPaint.setTextSize(24f);
		labelPaint.setTextAlign(Paint.Align.RIGHT);

		textPaint = new Paint(1);
		textPaint.setTextSize(22f);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public void onDraw(Canvas canvas) {
		List l;
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		int color = Color.parseColor("#1C2127");
		canvas.drawColor(color);
		// Plot area excludes the margins: a 1080×600 view gives 1000 px wide (1080-60-20) and 550
		// px high (600-30-20).
		float width = getWidth() - leftMargin;
		float f = this.rightMargin;
		float f2 = width - f;
		float height = getHeight();
		float f3 = this.topMargin;
		float f4 = (height - f3) - this.bottomMargin;
		// Horizontal grid lines with percentage labels from 100% down to 0%
		for (int i6 = 0; i6 < 5; i6++) {
			// Five lines at 0, 1/4 … 4/4 of the plot height, labelled 100%, 75% … 0% from the top.
			float f5 = (f4 * i6 / 4.0f) + f3;
			canvas.drawLine(this.leftMargin, f5, getWidth() - f, f5, this.gridPaint);
			String str = (100 - i6 * 25) + "%";
			canvas.drawText(str, this.leftMargin - 8.0f, f5 + 8.0f, this.labelPaint);
		}
		if (this.selectedIndices.isEmpty()) {
			Iterable iterable = (Iterable) this.items;
			Collection arrayList = new ArrayList();
			Iterator it = iterable.iterator();
			while (true) {
				if (!it.hasNext()) {
					l = (List) arrayList;
					break;
				} else {
					Object next = it.next();
					if (((WifiNetwork) next).level != 0) {
						arrayList.add(next);
					}
				}
			}
		} else {
			Iterable iterable2 = (Iterable) this.items;
			Collection arrayList2 = new ArrayList();
			Iterator it2 = iterable2.iterator();
			int i7 = 0;
			while (true) {
				if (!it2.hasNext()) {
					l = (List) arrayList2;
					break;
				} else {
					Object next2 = it2.next();
					int i8 = i7 + 1;
					// Guards the running index against int overflow before it is used as a
					// position.
					if (i7 < 0) {
						CollectionsKt.throwIndexOverflow();
						throw null;
					}
					WifiNetwork wifiNetwork = (WifiNetwork) next2;
					if (this.selectedIndices.contains(i7)) {
						arrayList2.add(next2);
					}
					i7 = i8;
				}
			}
		}
		Iterator it3 = l.iterator();
		while (it3.hasNext()) {
			WifiNetwork wifiNetwork2 = (WifiNetwork) it3.next();
			int i9 = wifiNetwork2.historyCount;
			String str2 = wifiNetwork2.ssid;
			// A line needs at least two samples, so shorter histories draw nothing, not even a
			// label.
			if (i9 >= 2) {
				Path path = this.path;
				// The one shared Path is cleared per network so lines don't accumulate.
				path.reset();
				int i10 = 0;
				while (i10 < i9) {
					int i11 = i9 - 1;
					if (i11 < 1) {
						i11 = 1;
					}
					// Samples spread evenly: with 5 samples and 1000 px, x is 60, 310, 560, 810,
					// 1060.
					float f9 = (((float) i10) / ((float) i11)) * f2 + this.leftMargin;
					float f10 = this.topMargin;
					// A history value of 100 maps to the top margin and 0 to the plot bottom.
					// history must hold at least historySize entries.
					float fP = f10 + f4 - wifiNetwork2.history[i10] / 100.0f * f4;

					if (i10 == 0) {
						path.moveTo(f9, fP);
					} else {
						path.lineTo(f9, fP);
					}
					i10++;
				}
				int i12 = wifiNetwork2.color;
				this.linePaint.setColor(i12);
				canvas.drawPath(this.path, this.linePaint);
				int i13 = i9 - 1;
				float f14 = this.leftMargin;
				float f15 = this.topMargin;
				float f16 = f14 + f2;
				float f17 = f15 + f4 - wifiNetwork2.history[i13] / 100.0f * f4;
				int i18 = wifiNetwork2.color;
				this.textPaint.setColor(i18);
				// An empty SSID is shown as "?". Others are cut to 12 via SsidUtils.take, then
				// drawn just right of the last sample.
				if (str2.length() == 0) {
					str2 = "?";
				} else {
					str2 = StringsKt.take(str2, 12);
				}
				canvas.drawText(str2, f16 + 4, f17 + 6, this.textPaint);
			}
		}
	}
}
