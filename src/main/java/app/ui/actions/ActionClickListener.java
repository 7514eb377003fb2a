/*
 * A click handler whose kind picks one of two actions. Kind 0 belongs to the connected-network
 * detail screen: it toggles the speed test against the current connection's IP address. Until the
 * user has agreed, it first shows a consent dialog whose DialogClickListener starts the test. When
 * there is no usable address it disables the button. Any other kind renders a project's heatmap
 * view into a PNG in the app cache and hands it to an image viewer through a FileProvider URI.
 */
package app.ui.actions;

import info.pelnolor.pro.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.heatmap.ui.projectlist.ProjectDetailFragment;
import info.pelnolor.pro.heatmap.view.RunHandView;
import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import app.heatmap.WifiChannelEntity;
import app.wifi.report.ConnectionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import app.speedtest.PingState;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * kind selects the branch in onClick, and host, targetView and payload are cast to different
     * types depending on it, so each instance must be built with the matching trio.
     */
    public final int kind;
    public final Fragment host;
    public final View targetView;
    public final Object payload;

    public ActionClickListener(Fragment host, View targetView, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.targetView = targetView;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConnectedDetailFragment connectedDetailFragment = (ConnectedDetailFragment) this.host;
                MaterialButton materialButton = (MaterialButton) this.targetView;
                SpeedGraphView speedGraphView = (SpeedGraphView) this.payload;
                FragmentActivity activity = connectedDetailFragment.requireActivity();
                PingState controller = connectedDetailFragment.speedTest;
                // The host activity must be a MainActivity or this cast throws; a null current
                // connection is treated the same as an unusable address.
                ConnectionInfo connectionInfo = ((MainActivity) activity).getViewModel().connection.getValue();
                if (connectionInfo != null) {
                    String ipAddress = connectionInfo.ipAddress;
                    if (ipAddress.length() != 0 && !ipAddress.equals("0.0.0.0")) {
                        // The same button toggles: while the controller reports running, a click
                        // stops the test and returns instead of starting another run.
                        if (controller.running.getValue()) {
                            controller.stop();
                            return;
                        }
                        // The speed_test_agreed flag lives in the PREFERENCE shared preferences.
                        // While it is false, the test only starts from the dialog's positive
                        // button, which also sets the flag; cancel does nothing.
                        if (!connectedDetailFragment.requireContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("speed_test_agreed", false)) {
                            Intrinsics.checkNotNull(speedGraphView);
                            DialogClickListener dialogClickListener = new DialogClickListener(connectedDetailFragment, speedGraphView, ipAddress, 0);
                            new MaterialAlertDialogBuilder(connectedDetailFragment.requireContext(), R.style.LiquidAlertDialog)
                                    .setTitle(R.string.speed_test_consent_title)
                                    .setMessage(R.string.speed_test_consent_message)
                                    .setPositiveButton(R.string.speed_test_agree, dialogClickListener)
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                            return;
                        }
                        // Clears the graph's old samples and current speed and redraws it before
                        // the new run begins, matching the reset the consent path performs.
                        speedGraphView.samples.clear();
                        speedGraphView.currentSpeed = 0L;
                        speedGraphView.invalidate();
                        controller.start(ipAddress);
                        return;
                    }
                }
                // Reached for a missing connection or unusable IP; the button is disabled here and
                // nothing in this method enables it again.
                materialButton.setText(connectedDetailFragment.getString(R.string.speed_test_no_ip));
                materialButton.setEnabled(false);
                return;
            default:
                ProjectDetailFragment projectDetailFragment = (ProjectDetailFragment) this.host;
                RunHandView runHandView = (RunHandView) this.targetView;
                WifiChannelEntity entity = (WifiChannelEntity) this.payload;
                // The file name falls back from ssid to mac to the literal heatmap, each step
                // taken only when the previous value is null.
                String name = entity.ssid;
                if (name == null) {
                    name = entity.mac;
                    if (name == null) {
                        name = "heatmap";
                    }
                }
                // Render the heatmap into a PNG in the cache and open it in a viewer.
                try {
                    // A zero-width or zero-height canvas skips the export entirely, since
                    // Bitmap.createBitmap rejects non-positive dimensions.
                    if (runHandView.getCanvasWidth() > 0 && runHandView.getCanvasHeight() > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(runHandView.getCanvasWidth(), runHandView.getCanvasHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Lays the view out at its current bounds before drawing it into the
                        // off-screen bitmap canvas.
                        runHandView.layout(runHandView.getLeft(), runHandView.getTop(), runHandView.getRight(), runHandView.getBottom());
                        runHandView.draw(canvas);
                        File previewDir = new File(projectDetailFragment.requireContext().getCacheDir(), "heatmap_preview");
                        previewDir.mkdirs();
                        // Every character outside letters, digits, underscore and hyphen becomes
                        // an underscore, e.g. an ssid of "Home WiFi!" gives
                        // preview_Home_WiFi_.png. Names that reduce to the same string write to
                        // one file, and the later export truncates the earlier.
                        Pattern unsafeChars = Pattern.compile("[^a-zA-Z0-9_-]");
                        String safeName = unsafeChars.matcher(name).replaceAll("_");
                        File previewFile = new File(previewDir, "preview_" + safeName + ".png");
                        FileOutputStream fileOutputStream = new FileOutputStream(previewFile);
                        // If compress throws, closeFinally closes the stream while preserving that
                        // failure, which is then rethrown; on success the stream is closed right
                        // after this block.
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 95, fileOutputStream);
                        } catch (Throwable failure) {
                            CloseableKt.closeFinally(fileOutputStream, failure);
                            throw failure;
                        }
                        fileOutputStream.close();
                        // The authority is the package name plus .fileprovider; getUriForFile
                        // throws if no provider with that authority covers the cache path.
                        Uri uri = FileProvider.getUriForFile(projectDetailFragment.requireContext(), projectDetailFragment.requireContext().getPackageName() + ".fileprovider", previewFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "image/png");
                        // The read grant lets the viewer open the content URI, and NEW_TASK lets
                        // it start in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Any exception from this call or earlier in the export, such as no app
                        // being able to view a PNG, is caught and ignored, so the click then has
                        // no visible effect.
                        projectDetailFragment.startActivity(intent);
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
