/*
 * Runs one of three jobs on the stored target, chosen by the int code: it stops a Wi-Fi scan and
 * reports false to the scan's callback; it captures the activity window as a PNG and offers it
 * through a share chooser; or it sets the scale and offsets that fit heat map points inside a
 * view. The constructor only stores the code and the target. Each run reads the target's current
 * state again and keeps nothing between runs.
 */
package app.dispatch;

import info.pelnolor.pro.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.heatmap.HeatMapPositionValue;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.heatmap.view.RunHandView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Runnable that runs one of several tasks, selected by {@code type}, on {@code target}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Any type other than 0 and 17 falls through to the heat map fitting branch, so target must then be a
     * RunHandView. Each case casts target to its own type, and a mismatch throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public TaskRunner(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The export-deletion loop and the heat map loop share this counter, but only one branch
        // runs per call, so each loop starts at 0.
        int index = 0;
        switch (this.type) {
            case 0:
                WifiScanner wifiScanner = (WifiScanner) this.target;
                // The callback is reached only while a scan is flagged as running. A second run
                // after the stop does nothing, so false is reported at most once per scan.
                if (wifiScanner.scanning) {
                    // The flag is cleared before the callback runs, so a callback that reads
                    // scanning already sees the scan as stopped.
                    wifiScanner.scanning = false;
                    Function1 callback = wifiScanner.callback;
                    // With no callback the scan is still marked stopped, and the stop is simply
                    // not reported.
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                // Save a screenshot of the window as a PNG and open the share sheet for it.
                MainActivity activity = (MainActivity) this.target;
                try {
                    View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    // With the drawing cache on, the root view (not just the content view) is
                    // rendered, so the capture covers the whole window.
                    content.getRootView().setDrawingCacheEnabled(true);
                    Bitmap drawingCache = content.getRootView().getDrawingCache();
                    if (drawingCache != null) {
                        // The RGB_565 copy is a separate bitmap, so the cache can be turned off
                        // below without losing the pixels; alpha is dropped.
                        Bitmap copy = drawingCache.copy(Bitmap.Config.RGB_565, false);
                        if (copy != null) {
                            content.getRootView().setDrawingCacheEnabled(false);
                            File imagesDir = new File(activity.getFilesDir(), "images");
                            if (!imagesDir.exists()) {
                                imagesDir.mkdirs();
                            }
                            // Earlier files starting with "export-" are gathered first and deleted
                            // in a second pass. Unless a delete fails, no earlier export is left
                            // when the new file is written.
                            File[] files = imagesDir.listFiles();
                            if (files != null) {
                                ArrayList exports = new ArrayList();
                                for (int k = 0; k < files.length; k++) {
                                    File file = files[k];
                                    String name = file.getName();
                                    if (name.startsWith("export-")) {
                                        exports.add(file);
                                    }
                                }
                                int exportCount = exports.size();
                                while (index < exportCount) {
                                    Object export = exports.get(index);
                                    index++;
                                    ((File) export).delete();
                                }
                            }
                            // The random suffix runs from 0 to 9999.
                            File imageFile = new File(imagesDir, "export-pelnolor-" + kotlin.random.Random.Default.nextInt(10000) + ".png");
                            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                            // On a compress failure, closeFinally closes the stream with the
                            // failure attached and the failure is rethrown. The outer catch then
                            // ends the run without sharing.
                            try {
                                copy.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } catch (Throwable failure) {
                                try {
                                    throw failure;
                                } catch (Throwable rethrown) {
                                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, failure);
                                    throw rethrown;
                                }
                            }
                            try {
                                // The stream is closed before the URI is built, so the file is
                                // complete when another app reads it.
                                fileOutputStream.close();
                                // getUriForFile throws when no provider with this authority covers
                                // the file; the catch below then skips the share.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/png");
                                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
                                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // setFlags replaces any other flags; the read grant lets the
                                // chosen app open the content URI.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Share via"));
                                return;
                            } catch (Exception ignored) {
                                return;
                            }
                        }
                    }
                    // Reached when the cache or its copy is null, in which case nothing is written
                    // or shared.
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                // Fit all heat map points into the view, keeping the aspect ratio and centering.
                RunHandView handView = (RunHandView) this.target;
                // A view that is not laid out has zero size and would give a zero scale, so only a
                // redraw is requested.
                if (handView.getWidth() == 0 || handView.getHeight() == 0) {
                    handView.invalidate();
                    return;
                }
                // The extent starts at the bitmap size and only grows to the largest point
                // coordinates, with the origin fixed at 0. Negative coordinates never shrink it.
                float extentX = handView.bitmapWidth;
                float extentY = handView.bitmapHeight;
                if (!handView.getMHeatMapItem().items.isEmpty()) {
                    ArrayList items = handView.getMHeatMapItem().items;
                    int itemCount = items.size();
                    while (index < itemCount) {
                        Object item = items.get(index);
                        index++;
                        HeatMapPositionValue positionValue = (HeatMapPositionValue) item;
                        float x = positionValue.x;
                        if (x > extentX) {
                            extentX = x;
                        }
                        float y = positionValue.y;
                        if (y > extentY) {
                            extentY = y;
                        }
                    }
                }
                // When there is no positive bitmap size or point, a 400 by 300 area is used
                // instead.
                if (extentX <= 0.0f) {
                    extentX = 400.0f;
                }
                // The 10% pad extends the box past the far right and bottom. Example: view
                // 1000x600, extent 400x300 gives a padded box of 440x330, and scale = min(2.27,
                // 1.82) = 1.82.
                float paddedWidth = extentX * 1.1f;
                if (extentY <= 0.0f) {
                    extentY = 300.0f;
                }
                float paddedHeight = extentY * 1.1f;
                float scale = Math.min(handView.getWidth() / paddedWidth, handView.getHeight() / paddedHeight);
                handView.scaleFactor = scale;
                // The offsets centre the padded box on the axis with spare room. In the example,
                // offsetX = (1000 - 800) / 2 = 100 and offsetY = 0.
                handView.offsetX = (handView.getWidth() - paddedWidth * handView.scaleFactor) / 2.0f;
                handView.offsetY = (handView.getHeight() - paddedHeight * handView.scaleFactor) / 2.0f;
                handView.invalidate();
                return;
        }
    }
}
