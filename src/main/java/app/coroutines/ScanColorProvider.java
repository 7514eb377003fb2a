/*
 * Returns a boxed color int from the fragment's context: mode 0 gives wifiGreen, and any other
 * mode gives wifiAmber.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.LanScanFragment;


public final class ScanColorProvider implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final LanScanFragment fragment;

    public ScanColorProvider(LanScanFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // requireContext throws if the fragment is detached when this is invoked.
                return Integer.valueOf(this.fragment.requireContext().getColor(R.color.wifiGreen));
            default:
                return Integer.valueOf(this.fragment.requireContext().getColor(R.color.wifiAmber));
        }
    }
}
