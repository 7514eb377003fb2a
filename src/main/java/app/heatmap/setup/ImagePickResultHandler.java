/*
 * Applies the result of an image request to the setup fragment's floor plan, with kind choosing
 * how the output is read. Kind 0 treats the output as a content Uri, opens it through the
 * fragment's ContentResolver and decodes the stream into a bitmap. Any other kind treats the
 * output as an ActivityResult and takes a bitmap from its "data" extra. In both paths a non-null
 * bitmap is stored in floorPlanBitmap, hasFloorPlan is set and imageFloorPlan shows it; otherwise
 * the fragment keeps whatever it had.
 */
package app.heatmap.setup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import info.pelnolor.pro.heatmap.ui.projectsetup.ProjectSetupFragment;

import java.io.InputStream;

public final class ImagePickResultHandler implements ActivityResultCallback {
    public final int kind;
    public final ProjectSetupFragment fragment;

    public ImagePickResultHandler(ProjectSetupFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object output) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) output;
                // A null Uri means the picker returned nothing, so the branch does nothing.
                if (uri != null) {
                    // Any exception from opening or decoding is swallowed, so an unreadable Uri
                    // leaves the current floor plan in place.
                    try {
                        InputStream input = fragment.requireContext().getContentResolver().openInputStream(uri);
                        Bitmap decoded = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            input.close();
                        }
                        // decodeStream returns null for data it cannot decode, which also leaves
                        // the fragment unchanged.
                        if (decoded != null) {
                            fragment.floorPlanBitmap = decoded;
                            fragment.hasFloorPlan = true;
                            fragment.imageFloorPlan.setImageBitmap(decoded);
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            default:
                ActivityResult result = (ActivityResult) output;
                // Cancelled or failed results change nothing.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent intent = result.getData();
                BaseBundle extras;
                // A missing intent, missing extras or a missing "data" key all give null here, and
                // the instanceof check below then yields a null bitmap.
                Object data = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.get("data");
                Bitmap bitmap = data instanceof Bitmap ? (Bitmap) data : null;
                if (bitmap != null) {
                    fragment.floorPlanBitmap = bitmap;
                    fragment.hasFloorPlan = true;
                    fragment.imageFloorPlan.setImageBitmap(bitmap);
                }
                return;
        }
    }
}
