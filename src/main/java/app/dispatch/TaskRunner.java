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
import kotlin.jvm.internal.Intrinsics;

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

    public TaskRunner(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        int i2 = 0;
        switch (i) {
            case 0:
                WifiScanner wifiScanner = (WifiScanner) this.target;
                // Only a running scan is stopped. The callback receives false once, and a repeated
                // run does nothing because the flag is already cleared.
                if (wifiScanner.scanning) {
                    wifiScanner.scanning = false;
                    Function1 function1 = wifiScanner.callback;
                    if (function1 != null) {
                        function1.invoke(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                // Save a screenshot of the window as a PNG and open the share sheet for it.
                MainActivity activity = (MainActivity) this.target;
                int i10 = MainActivity.STATE;
                try {
                    View findViewById = activity.getWindow().getDecorView().findViewById(16908290);
                    // The root view's drawing cache is enabled to capture the window. It is
                    // disabled again only after a copy exists.
                    findViewById.getRootView().setDrawingCacheEnabled(true);
                    Bitmap drawingCache = findViewById.getRootView().getDrawingCache();
                    if (drawingCache != null) {
                        // The cache bitmap is copied so the image survives the cache being turned
                        // off. RGB_565 has no alpha, so the PNG has no transparency.
                        Bitmap copy = drawingCache.copy(Bitmap.Config.RGB_565, false);
                        if (copy != null) {
                            findViewById.getRootView().setDrawingCacheEnabled(false);
                            File file = new File(activity.getFilesDir(), "images");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File[] listFiles = file.listFiles();
                            if (listFiles != null) {
                                ArrayList arrayList5 = new ArrayList();
                                for (int i11 = 0; i11 < listFiles.length; i11++) {
                                    File file2 = listFiles[i11];
                                    String name = file2.getName();
                                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                    // Earlier exports are deleted before writing, so only the
                                    // newest export is kept. Files without the export- prefix are
                                    // left alone.
                                    if (name.startsWith("export-")) {
                                        arrayList5.add(file2);
                                    }
                                }
                                int size4 = arrayList5.size();
                                while (i2 < size4) {
                                    Object obj3 = arrayList5.get(i2);
                                    i2++;
                                    ((File) obj3).delete();
                                }
                            }
                            // A random number from 0 to 9999 goes into the file name.
                            File file3 = new File(file, "export-pelnolor-" + kotlin.random.Random.Default.nextInt(10000) + ".png");
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            try {
                                copy.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    // If compress throws, the stream is closed with that error
                                    // attached and the error is rethrown to the outer catch.
                                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th3);
                                    throw th4;
                                }
                            }
                            try {
                                fileOutputStream.close();
                                // The file is shared through a FileProvider content URI, with the
                                // package name plus ".fileprovider" as the authority.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file3);
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("image/png");
                                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.share_subject));
                                intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text));
                                intent.putExtra("android.intent.extra.STREAM", uri);
                                intent.setFlags(1);
                                activity.startActivity(Intent.createChooser(intent, "Share via"));
                                return;
                            } catch (Exception unused) {
                                return;
                            }
                        }
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                // Fit all heat map points into the view, keeping the aspect ratio and centering.
                RunHandView handView = (RunHandView) this.target;
                // No scale is computed while the view has no size. Only a redraw is requested.
                if (handView.getWidth() == 0 || handView.getHeight() == 0) {
                    handView.invalidate();
                    return;
                }
                float f7 = handView.bitmapWidth;
                float f8 = handView.bitmapHeight;
                // The extent is the larger of the bitmap size and the largest x and y among all
                // positions. An empty list keeps the bitmap size.
                if (!handView.getMHeatMapItem().items.isEmpty()) {
                    ArrayList arrayList6 = handView.getMHeatMapItem().items;
                    int size5 = arrayList6.size();
                    while (i2 < size5) {
                        Object obj4 = arrayList6.get(i2);
                        i2++;
                        HeatMapPositionValue positionValue = (HeatMapPositionValue) obj4;
                        float f9 = positionValue.x;
                        if (f9 > f7) {
                            f7 = f9;
                        }
                        float f10 = positionValue.y;
                        if (f10 > f8) {
                            f8 = f10;
                        }
                    }
                }
                // A non-positive extent falls back to 400 × 300, so the divisions below never use
                // zero.
                if (f7 <= 0.0f) {
                    f7 = 400.0f;
                }
                // The 1.1 factor adds a 10% margin on each axis.
                float f11 = f7 * 1.1f;
                if (f8 <= 0.0f) {
                    f8 = 300.0f;
                }
                float f12 = f8 * 1.1f;
                // One scale for both axes keeps the aspect ratio. For a 1000 × 600 view with a 400
                // × 300 extent: 440 × 330, scale = min(2.27, 1.82) = 1.82, offsetX = (1000 − 800)
                // / 2 = 100, offsetY = 0.
                float min3 = Math.min(((float) handView.getWidth()) / f11, ((float) handView.getHeight()) / f12);
                handView.scaleFactor = min3;
                handView.offsetX = (((float) handView.getWidth()) - (f11 * handView.scaleFactor)) / 2.0f;
                handView.offsetY = (((float) handView.getHeight()) - (f12 * handView.scaleFactor)) / 2.0f;
                handView.invalidate();
                return;
        }
    }
}
