/*
 * Pushes live meter-test samples onto the test screen, or renders one heat-map image for a single
 * Wi-Fi channel, depending on kind. For kinds 0 to 2, a long sample reaches invoke, create binds
 * it into a fresh copy, and invokeSuspend writes it to a text view. Upload and download samples
 * also go to the speed graph, but only while the test is in the matching phase. For kind 3,
 * invokeSuspend rebuilds the renderer's quality paints and sizes one bounding box over every
 * channel's points. It then triangulates and colors the chosen channel, draws markers, labels and
 * a corner caption, writes a PNG under the tables directory and appends a content URI to the
 * renderer's imageUris.
 */
package app.meter;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.heatmap.HeatMapItemList;
import app.heatmap.HeatMapPositionValue;
import app.heatmap.HeatMapRenderer;
import app.heatmap.PointQualityValue;
import app.heatmap.WifiChannelEntity;

import app.speedtest.TestPhase;

import app.delaunay.DelaunayTriangulator;
import app.delaunay.Point2;
import app.delaunay.Triangle;
import app.delaunay.TriangulationException;

import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.HeatMapActivity;
import info.pelnolor.pro.metertest.ui.MeterTestActivity;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A coroutine body that serves four jobs, picked by kind. Each call to invoke builds a fresh
 * instance through create and runs invokeSuspend on it, so the input for each call lives in the copy and never in
 * the receiver.
 */
public final class MeterUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: upload rate, 1: ping, 2: download rate, 3: heat map export
    public final int kind;
    /**
     * A MeterTestActivity for kinds 0 to 2 and a HeatMapRenderer for kind 3. invokeSuspend casts target
     * according to kind, so a mismatched pair fails with ClassCastException.
     */
    public final Object target;
    /**
     * For kinds 0 to 2, this is the sample that create binds on each call. For kind 3, it is the
     * channel id fixed at construction.
     */
    public long value;

    /**
     * Builds kinds 0 to 2. value stays 0 here, and create sets it to each incoming sample on the
     * copy it builds.
     */
    public MeterUpdateTask(MeterTestActivity activity, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Always builds kind 3. value is the channel id whose image invokeSuspend exports, and create
     * carries it unchanged into every copy.
     */
    public MeterUpdateTask(HeatMapRenderer renderer, long value, Continuation continuation) {
        super(2, continuation);
        this.kind = 3;
        this.target = renderer;
        this.value = value;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                // value must be a Number. longValue truncates any fraction before the value is bound
                // into the copy.
                long longValue = ((Number) value).longValue();
                MeterUpdateTask meterUpdateTask = (MeterUpdateTask) create(Long.valueOf(longValue), (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                meterUpdateTask.invokeSuspend(unit);
                return unit;
            }
            default: {
                // value must be a CoroutineScope or the cast throws, even though create does not
                // use it for this kind.
                CoroutineScope scope = (CoroutineScope) value;
                MeterUpdateTask meterUpdateTask = (MeterUpdateTask) create(scope, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                meterUpdateTask.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A new instance per call keeps the bound sample off the receiver, so overlapping calls
        // never overwrite each other's value.
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                MeterUpdateTask meterUpdateTask = new MeterUpdateTask((MeterTestActivity) target, completion, kind);
                meterUpdateTask.value = ((Number) value).longValue();
                return meterUpdateTask;
            }
            default:
                // the heat map variant keeps its channel id and ignores the scope argument
                return new MeterUpdateTask((HeatMapRenderer) target, this.value, completion);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.kind;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.target;
        long amount = this.value;
        switch (mode) {
            case 0: {
                ResultKt.throwOnFailure(result);
                MeterTestActivity activity = (MeterTestActivity) receiver;
                // A sample that arrives in any other phase, or that is zero or negative, leaves
                // both the text and the graph as they were.
                if (activity.job.result.phase.getValue() == TestPhase.UPLOAD && amount > 0) {
                    // The amount is in bytes per second; times 8 over 1,000,000 gives Mbps:
                    // 1250000 is shown as "10.0". String.format without a locale uses the default
                    // locale, so the decimal separator can be a comma.
                    long bitCount = amount * 8;
                    float speed = bitCount / 1000000.0f;
                    TextView uploadView = activity.valueUpload;
                    // If the view field was never assigned, this throws
                    // UninitializedPropertyAccessException naming it. The following throw null is
                    // never reached.
                    if (uploadView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueUpload");
                        throw null;
                    }
                    uploadView.setText(String.format("%.1f", Arrays.copyOf(new Object[]{speed}, 1)));
                    SpeedGraphView speedGraphView = activity.speedGraph;
                    if (speedGraphView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("speedGraph");
                        throw null;
                    }
                    // The graph receives the raw bytes-per-second amount, not the Mbps figure
                    // shown in the text.
                    speedGraphView.addSample(amount);
                }
                return unit;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                // Ping is shown as the plain integer with no unit conversion. Zero or negative
                // values keep the previous text.
                if (amount > 0) {
                    TextView pingView = ((MeterTestActivity) receiver).valuePing;
                    if (pingView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valuePing");
                        throw null;
                    }
                    pingView.setText(String.valueOf(amount));
                }
                return unit;
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                MeterTestActivity activity = (MeterTestActivity) receiver;
                // Mirrors the upload branch, gated on the download phase. The same Mbps scaling
                // applies.
                if (activity.job.result.phase.getValue() == TestPhase.DOWNLOAD && amount > 0) {
                    long bitCount = amount * 8;
                    float speed = bitCount / 1000000.0f;
                    TextView downloadView = activity.valueDownload;
                    if (downloadView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("valueDownload");
                        throw null;
                    }
                    downloadView.setText(String.format("%.1f", Arrays.copyOf(new Object[]{speed}, 1)));
                    SpeedGraphView graphView = activity.speedGraph;
                    if (graphView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("speedGraph");
                        throw null;
                    }
                    graphView.addSample(amount);
                }
                return unit;
            }
            default: {
                ResultKt.throwOnFailure(result);
                HeatMapRenderer heatMapRenderer = (HeatMapRenderer) receiver;
                // Only the network whose id equals this value is drawn further down. If none
                // match, no file is written, although the paints and the tables directory are
                // still reset.
                long channelId = amount;
                float scale = heatMapRenderer.scale;
                ArrayList qualityPoints = heatMapRenderer.points;
                ArrayList vertices = heatMapRenderer.vertices;
                Paint gridPaint = heatMapRenderer.gridPaint;
                Paint dotPaint = heatMapRenderer.dotPaint;
                List itemLists = heatMapRenderer.pointLists;
                Paint textPaint = heatMapRenderer.textPaint;
                List networks = heatMapRenderer.networks;
                Rect bounds = heatMapRenderer.bounds;
                Paint borderPaint = heatMapRenderer.borderPaint;
                Paint bitmapPaint = heatMapRenderer.bitmapPaint;
                HeatMapActivity heatMapActivity = heatMapRenderer.activity;
                Context applicationContext = heatMapActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The pixel radius from the dimension resource scales everything drawn later:
                // marker arms use 3 times it, and text sizes use 0.75, 0.95 and 1.2 times it.
                heatMapRenderer.radius = applicationContext.getResources().getDimensionPixelSize(R.dimen.heatmap_point_radius);
                ArrayList qualityPaints = heatMapRenderer.qualityPaints;
                // Clearing first matters because add(percent, paint) inserts at that index; on a
                // non-empty list it would shift older paints. Afterwards indices 0 to 100 are
                // valid, so every quality value used to look up a paint must fall in that range.
                qualityPaints.clear();
                // one half-transparent paint per quality percent, hue-interpolated from red to green
                for (int percent = 0; percent < 101; percent++) {
                    qualityPaints.add(percent, new Paint());
                    Paint qualityPaint = (Paint) qualityPaints.get(percent);
                    double level = percent;
                    int color = Color.GREEN;
                    if (!(level >= 100.0d)) {
                        if (level <= 0.0d) {
                            color = Color.RED;
                        } else {
                            float[] startHsv = new float[3];
                            float[] endHsv = new float[3];
                            int red = Color.red(Color.RED);
                            int green = Color.green(Color.RED);
                            // Hue goes linearly from red (0) to green (120), while saturation and
                            // value stay at 1. For example, percent 50 gives fraction 0.5 and hue
                            // 60, which is yellow.
                            float fraction = (float) ((level - 0.0d) / 100.0d);
                            Color.RGBToHSV(red, green, Color.blue(Color.RED), startHsv);
                            Color.RGBToHSV(Color.red(Color.GREEN), Color.green(Color.GREEN), Color.blue(Color.GREEN), endHsv);
                            float[] mixedHsv = new float[3];
                            for (int component = 0; component < 3; component++) {
                                float start = startHsv[component];
                                mixedHsv[component] = (endHsv[component] - start) * fraction + start;
                            }
                            color = Color.HSVToColor(mixedHsv);
                        }
                    }
                    qualityPaint.setColor(color);
                    ((Paint) qualityPaints.get(percent)).setAlpha(128);
                }
                // The triangulator is built over the vertices list here. That list is cleared and
                // refilled with the exported channel's points just before triangulate is called.
                heatMapRenderer.delaunayTriangulator = new DelaunayTriangulator(vertices);
                String tablesDir = heatMapActivity.getFilesDir() + "/tables";

                File file = new File(tablesDir);

                if (!file.exists()) {
                    file.mkdirs();
                }

                // Removes every earlier export with the heatmap- prefix, including images for
                // other channels, before this run writes its own.
                HeatMapRenderer.deleteFilesWithPrefix(heatMapActivity.getFilesDir() + "/tables", "heatmap-");

                int minX;
                int minY;
                int maxX;
                int maxY;
                // The bounds span the points of every channel, not only the exported one, so every
                // channel's image shares one size and origin. Lists with no items are skipped, and
                // count 0 seeds the values from the first point. itemLists is read by the same
                // index as networks and must be at least as long.
                if (!networks.isEmpty()) {
                    int channelCount = networks.size();
                    minX = 0;
                    minY = 0;
                    maxX = 0;
                    maxY = 0;
                    int count = 0;
                    for (int index = 0; index < channelCount; index++) {
                        if (((HeatMapItemList) itemLists.get(index)).items.size() > 0) {
                            for (Object item : ((HeatMapItemList) itemLists.get(index)).items) {
                                HeatMapPositionValue position = (HeatMapPositionValue) item;
                                if (count == 0 || position.x < minX) {
                                    minX = (int) position.x;
                                }
                                if (count == 0 || position.x > maxX) {
                                    maxX = (int) position.x;
                                }
                                if (count == 0 || position.y < minY) {
                                    minY = (int) position.y;
                                }
                                if (count == 0 || position.y > maxY) {
                                    maxY = (int) position.y;
                                }
                                count++;
                            }
                        }
                    }
                } else {
                    // With no networks the box stays at zero, so with no background it becomes a
                    // 120 by 120 area from -60 to 60.
                    minX = 0;
                    minY = 0;
                    maxX = 0;
                    maxY = 0;
                }
                String bgDir = heatMapActivity.getFilesDir() +
                        "/bg";


                // The background file name is keyed to exportSessionId. If no such file exists, only
                // the plain fill is drawn.
                File bgFile = new File(bgDir, "bg-" + heatMapActivity.exportSessionId + ".png");

                int left;
                int top;
                int right;
                int bottom;
                Bitmap background;
                // With a background, the box is widened so the image drawn at (0,0) fits: right
                // and bottom reach at least its size, and left and top go no higher than 0. For
                // example, points with x from 100 to 300 and an 800-wide image give left 40,
                // clamped to 0, and right 360, raised to 800.
                if (bgFile.exists()) {
                    background = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                    left = minX - 60;
                    top = minY - 60;
                    right = maxX + 60;
                    bottom = maxY + 60;
                    if (background.getWidth() > right) {
                        right = background.getWidth();
                    }
                    if (background.getHeight() > bottom) {
                        bottom = background.getHeight();
                    }
                    if (left > 0) {
                        left = 0;
                    }
                    if (top > 0) {
                        top = 0;
                    }
                } else {
                    // Without a background, the image is just the points' box plus a 60-pixel
                    // margin on every side.
                    left = minX - 60;
                    right = maxX + 60;
                    bottom = maxY + 60;
                    top = minY - 60;
                    background = null;
                }
                borderPaint.setColor(1157627903);


                // Stroke widths are divided by scale, so at scale 2 the border and dot strokes are
                // 0.5 and the grid stroke is 1.
                float lineWidth = 1 / scale;
                borderPaint.setStrokeWidth(lineWidth);

                borderPaint.setAntiAlias(false);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeCap(Paint.Cap.SQUARE);
                dotPaint.setColor(Color.GRAY);
                dotPaint.setStrokeWidth(lineWidth);
                dotPaint.setAntiAlias(true);
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setTextSize(Math.round(heatMapRenderer.radius * 0.75));
                bitmapPaint.setColor(Color.WHITE);

                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setTextSize(Math.round(heatMapRenderer.radius * 0.95));
                bitmapPaint.setTextAlign(Paint.Align.CENTER);
                gridPaint.setColor(-5592406);

                gridPaint.setStrokeWidth(2 / scale);
                gridPaint.setAntiAlias(true);
                gridPaint.setStyle(Paint.Style.FILL);
                gridPaint.setTextSize(Math.round(heatMapRenderer.radius * 0.75));
                // Bitmap.createBitmap rejects a zero or negative size, so both dimensions are held
                // at 1 or more.
                int width = right - left;
                int height = bottom - top;
                if (width < 1) {
                    width = 1;
                }
                if (height < 1) {
                    height = 1;
                }
                float markerSize = heatMapRenderer.radius * 3.0f;
                if (!networks.isEmpty()) {
                    int channelCount = networks.size();
                    // Every network with a matching id gets its own bitmap. Duplicates that share
                    // a MAC and SSID write the same file name, so the later image replaces the
                    // earlier one, yet imageUris gains one entry per match.
                    for (int index = 0; index < channelCount; index++) {
                        WifiChannelEntity wifiChannelEntity = (WifiChannelEntity) networks.get(index);
                        if (channelId == wifiChannelEntity.id) {
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                            Canvas canvas = new Canvas(bitmap);
                            canvas.save();
                            // Shifts world coordinates so that (left, top) lands on pixel (0,0).
                            // Point coordinates are therefore used as they are for the rest of the
                            // drawing.
                            canvas.translate(-(float) left, -(float) top);
                            canvas.drawColor(-4473925);
                            if (background != null) {
                                // Drawn at world (0,0), which lies inside the bitmap because left
                                // and top were clamped to 0 or less.
                                canvas.drawBitmap(background, 0.0f, 0.0f, null);
                            }
                            // Both lists are refilled with this channel's points in the same
                            // order. vertices keeps float coordinates, while qualityPoints keeps
                            // them truncated to int.
                            vertices.clear();
                            qualityPoints.clear();
                            for (Object item : ((HeatMapItemList) itemLists.get(index)).items) {
                                HeatMapPositionValue heatMapPositionValue = (HeatMapPositionValue) item;
                                float pointX = heatMapPositionValue.x;
                                float pointY = heatMapPositionValue.y;


                                vertices.add(new Point2(pointX, pointY));
                                qualityPoints.add(new PointQualityValue((int) heatMapPositionValue.x, (int) pointY, heatMapPositionValue.quality));
                            }
                            try {
                                // keeps the catch clause legal for the checked exception
                                if (false) {
                                    throw (TriangulationException) null;
                                }
                                DelaunayTriangulator delaunayTriangulator = heatMapRenderer.delaunayTriangulator;
                                if (delaunayTriangulator == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("delaunayTriangulator");
                                    throw null;
                                }
                                // A TriangulationException is swallowed, so drawing continues with
                                // whatever triangles the triangulator holds, followed by the
                                // markers, labels and caption.
                                delaunayTriangulator.triangulate();
                            } catch (TriangulationException unused) {
                            }
                            bitmapPaint.setTextSize(Math.round(heatMapRenderer.radius * 0.95));
                            borderPaint.setColor(Color.WHITE);
                            bitmapPaint.setTypeface(Typeface.DEFAULT_BOLD);
                            bitmapPaint.setTextAlign(Paint.Align.LEFT);
                            textPaint.setColor(Color.BLACK);
                            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            borderPaint.setColor(Color.WHITE);
                            bitmapPaint.setStrokeWidth(2.0f);
                            // A channel with no points skips triangles, markers and labels. Its
                            // image still gets the base fill, the background, the caption and a
                            // file.
                            if (((HeatMapItemList) itemLists.get(index)).items.size() > 0) {
                                DelaunayTriangulator triangulator = heatMapRenderer.delaunayTriangulator;
                                if (triangulator == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("delaunayTriangulator");
                                    throw null;
                                }
                                int triangleCount = triangulator.triangles.size();
                                for (int triangleIndex = 0; triangleIndex < triangleCount; triangleIndex++) {
                                    DelaunayTriangulator currentTriangulator = heatMapRenderer.delaunayTriangulator;
                                    if (currentTriangulator == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("delaunayTriangulator");
                                        throw null;
                                    }
                                    Triangle triangle = (Triangle) currentTriangulator.triangles.get(triangleIndex);
                                    Point2 first = triangle.a;
                                    Point2 second = triangle.b;
                                    Point2 third = triangle.c;


                                    // Corners are truncated to int, the same way qualityPoints
                                    // stores them. The returned quality is then used directly as
                                    // an index into the 101 paints.
                                    int x = (int) first.x;
                                    int y = (int) first.y;
                                    int qualityValue = heatMapRenderer.getQualityValue(x, y);


                                    int x2 = (int) second.x;
                                    int y2 = (int) second.y;
                                    int qualityValue2 = heatMapRenderer.getQualityValue(x2, y2);


                                    int x3 = (int) third.x;
                                    int y3 = (int) third.y;
                                    int qualityValue3 = heatMapRenderer.getQualityValue(x3, y3);


                                    // Each triangle is drawn with its three corner colors, which
                                    // the canvas blends across the triangle. A triangle whose
                                    // corners have quality 0 and 100 therefore fades from red to
                                    // green.
                                    int[] colors = new int[6];
                                    colors[0] = ((Paint) qualityPaints.get(qualityValue)).getColor();
                                    colors[1] = ((Paint) qualityPaints.get(qualityValue2)).getColor();
                                    colors[2] = ((Paint) qualityPaints.get(qualityValue3)).getColor();

                                    float[] coordinates = new float[6];
                                    coordinates[0] = x;
                                    coordinates[1] = y;
                                    coordinates[2] = x2;
                                    coordinates[3] = y2;
                                    coordinates[4] = x3;
                                    coordinates[5] = y3;
                                    for (int colorIndex = 0; colorIndex < 3; colorIndex++) {
                                        colors[colorIndex + 3] = Color.BLACK;
                                    }
                                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, coordinates, 0, null, 0, colors, 0, null, 0, 0, new Paint());
                                }
                                for (Object item : ((HeatMapItemList) itemLists.get(index)).items) {
                                    HeatMapPositionValue marker = (HeatMapPositionValue) item;
                                    float markerX = marker.x;
                                    float markerY = marker.y;


                                    // Each marker is a cross. A 4-pixel-wide bar in textPaint is
                                    // drawn along each axis, spanning 2 × markerSize, with a thin
                                    // borderPaint line over its center. For example, radius 10
                                    // gives arms 30 long on each side.
                                    float markerTop = markerY - markerSize;
                                    float markerBottom = markerY + markerSize;
                                    canvas.drawRect(markerX - 2, markerTop, markerX + 2, markerBottom, textPaint);
                                    float markerLeft = markerX - markerSize;
                                    float markerRight = markerX + markerSize;
                                    canvas.drawRect(markerLeft, markerY - 2, markerRight, markerY + 2, textPaint);
                                    canvas.drawLine(marker.x, markerTop, marker.x, markerBottom, borderPaint);
                                    canvas.drawLine(markerLeft, marker.y, markerRight, marker.y, borderPaint);
                                }
                                for (Object item : ((HeatMapItemList) itemLists.get(index)).items) {
                                    HeatMapPositionValue labelled = (HeatMapPositionValue) item;
                                    int quality = labelled.quality;
                                    float labelY = labelled.y;
                                    float labelX = labelled.x;


                                    // Quality 0 is labeled "-". The label is stroked in black and
                                    // then filled in white at the same spot, which outlines it.
                                    // With left alignment it ends about 3 pixels left of the point
                                    // and sits just above it.
                                    String label = quality == 0 ? "-" : String.valueOf(quality);
                                    bitmapPaint.getTextBounds(label, 0, label.length(), bounds);


                                    bitmapPaint.setColor(Color.BLACK);
                                    bitmapPaint.setStyle(Paint.Style.STROKE);
                                    canvas.drawText(label, labelX - (bounds.width() + 3), labelY - ((bounds.height() / 2) + 1), bitmapPaint);


                                    bitmapPaint.setColor(Color.WHITE);
                                    bitmapPaint.setStyle(Paint.Style.FILL);
                                    canvas.drawText(label, labelX - (bounds.width() + 3), labelY - ((bounds.height() / 2) + 1), bitmapPaint);
                                }
                            }
                            // Drops the world translation, so the caption below is placed in
                            // bitmap pixels from the bottom-right corner.
                            canvas.restore();
                            bitmapPaint.setTextSize(Math.round(heatMapRenderer.radius * 1.2));
                            int padding = (int) (bitmapPaint.getTextSize() * 0.5);
                            // 19 is the length of the caption string, so bounds measures the whole
                            // caption. That width sizes both the backing rectangle and the text
                            // position.
                            bitmapPaint.getTextBounds("WWW.OURSITE.EXAMPLE", 0, 19, bounds);
                            textPaint.setColor(1426063360);
                            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            canvas.drawRect(canvas.getWidth() - (bounds.width() + padding), canvas.getHeight() - ((int) (bitmapPaint.getTextSize() * 1.5)), canvas.getWidth() - ((int) (bitmapPaint.getTextSize() * 0.2)), canvas.getHeight() - ((int) (bitmapPaint.getTextSize() * 0.2)), textPaint);
                            bitmapPaint.setColor(1728053247);
                            bitmapPaint.setStyle(Paint.Style.FILL);
                            canvas.drawText("WWW.OURSITE.EXAMPLE", canvas.getWidth() - (bounds.width() + ((int) (bitmapPaint.getTextSize() * 0.2))), canvas.getHeight() - ((bounds.height() / 2) + ((int) (bitmapPaint.getTextSize() * 0.2))), bitmapPaint);
                            String mac = wifiChannelEntity.mac;
                            if (mac == null) {
                                mac = "";
                            }
                            // Any character that is not a digit or lowercase a to f becomes '-'.
                            // For example, a MAC of "aa:BB:01" gives "aa----01", an SSID of "My
                            // Net" gives "My-Net", and the file is heatmap-aa----01-My-Net.png. A
                            // null MAC or SSID gives an empty part.
                            String macPart = Pattern.compile("[^0-9a-f]").matcher(mac).replaceAll("-");
                            Intrinsics.checkNotNullExpressionValue(macPart, "replaceAll(...)");
                            String ssid = wifiChannelEntity.ssid;
                            String ssidText = ssid != null ? ssid : "";
                            String ssidPart = Pattern.compile("[^0-9a-zA-Z]").matcher(ssidText).replaceAll("-");
                            Intrinsics.checkNotNullExpressionValue(ssidPart, "replaceAll(...)");
                            File imageFile = new File(tablesDir, "heatmap-" + macPart + "-" + ssidPart + ".png");
                            // PNG is lossless, so the quality argument 85 has no effect. An
                            // IOException is swallowed, and only the existence check below decides
                            // whether a URI is recorded.
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (IOException unused2) {
                            }
                            // The bitmap is not touched after this, so its pixel memory is
                            // released right after saving.
                            bitmap.recycle();
                            if (imageFile.exists()) {
                                // getUriForFile throws IllegalArgumentException unless a
                                // FileProvider with this package-name-plus-.fileprovider authority
                                // covers the tables directory. imageUris is never cleared here, so
                                // URIs accumulate across calls.
                                heatMapRenderer.imageUris.add(FileProvider.getUriForFile(heatMapActivity, heatMapActivity.getApplicationContext().getPackageName() + ".fileprovider", imageFile));
                            }
                        }
                    }
                }
                return unit;
            }
        }
    }
}
