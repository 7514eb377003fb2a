/*
 * A dialog button handler whose kind picks one of two actions. Kind 0 is the positive button of
 * the speed-test consent dialog: it records agreement in shared preferences, resets the speed
 * graph and starts the test on the given IP address. Any other kind launches a HeatMapCoroutine on
 * the MeasureFragment's lifecycle scope, passing the bottom sheet dialog and the chosen channel
 * item.
 */
package app.ui.actions;

import app.coroutines.HeatMapCoroutine;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment;
import info.pelnolor.pro.ui.detail.ConnectedDetailFragment;
import info.pelnolor.pro.ui.detail.SpeedGraphView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.heatmap.WifiChannelItemEntity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Fragment host;
    /**
     * Both views and dialogs implement KeyEvent.Callback, so source can hold the SpeedGraphView or
     * the BottomSheetDialog; each branch casts it back to the type it expects.
     */
    public final KeyEvent.Callback source;

    public DialogClickListener(Fragment host, KeyEvent.Callback source, Object payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.source = source;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ConnectedDetailFragment connectedDetailFragment = (ConnectedDetailFragment) this.host;
                SpeedGraphView speedGraphView = (SpeedGraphView) this.source;
                String ipAddress = (String) this.payload;
                SharedPreferences.Editor editor = connectedDetailFragment.requireContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
                editor.putBoolean("speed_test_agreed", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later consent checks already see true without delaying the start.
                editor.apply();
                speedGraphView.samples.clear();
                speedGraphView.currentSpeed = 0L;
                speedGraphView.invalidate();
                connectedDetailFragment.speedTest.start(ipAddress);
                return;
            default:
                MeasureFragment measureFragment = (MeasureFragment) this.host;
                BottomSheetDialog measureDialog = (BottomSheetDialog) this.source;
                WifiChannelItemEntity item = (WifiChannelItemEntity) this.payload;
                // Launched on the fragment's lifecycle scope, the coroutine is cancelled when that
                // lifecycle is destroyed instead of outliving the screen.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(measureFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeatMapCoroutine(measureDialog, measureFragment, item, null, 9));
                return;
        }
    }
}
