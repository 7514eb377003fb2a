package app.heatmap.setup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment;

import java.io.InputStream;

/**
 * Handles both floor-plan results: kind 0 expects a Uri, any other kind an ActivityResult whose
 * extras hold a Bitmap under "data".
 */
public final class ImagePickResultHandler implements ActivityResultCallback {
    public final int kind;
    public final ProjectSetupFragment fragment;

    public ImagePickResultHandler(ProjectSetupFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                ProjectSetupFragment projectSetupFragment = this.fragment;
                // A null Uri means nothing was picked, so the fragment is left unchanged.
                if (uri != null) {
                    try {
                        // Any exception while opening or decoding is swallowed, leaving the
                        // previous floor plan in place.
                        InputStream openInputStream = projectSetupFragment.requireContext().getContentResolver().openInputStream(uri);
                        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        // decodeStream returns null for data it cannot decode; only a decoded
                        // bitmap sets hasFloorPlan.
                        if (decodeStream != null) {
                            projectSetupFragment.floorPlanBitmap = decodeStream;
                            projectSetupFragment.hasFloorPlan = true;
                            ImageView imageView = projectSetupFragment.imageFloorPlan;
                            imageView.setImageBitmap(decodeStream);
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            default:
                ActivityResult result = (ActivityResult) obj;
                // -1 is Activity.RESULT_OK; cancelled or failed results change nothing.
                if (result.getResultCode() != -1) {
                    return;
                }
                Intent intent = result.getData();
                BaseBundle extras;
                // A missing intent, missing extras or a non-Bitmap "data" value all skip the
                // update.
                Object obj3 = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.get("data");
                Bitmap bitmap = obj3 instanceof Bitmap ? (Bitmap) obj3 : null;
                if (bitmap != null) {
                    ProjectSetupFragment projectSetupFragment2 = this.fragment;
                    projectSetupFragment2.floorPlanBitmap = bitmap;
                    projectSetupFragment2.hasFloorPlan = true;
                    ImageView imageView2 = projectSetupFragment2.imageFloorPlan;
                    imageView2.setImageBitmap(bitmap);
                }
                return;
        }
    }
}
