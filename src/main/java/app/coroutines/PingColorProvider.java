/*
 * Supplies a status colour from resources for a PingFragment: variant 0 gives the passed colour, 1
 * the warning colour and any other value the failed colour. The colour is looked up on each invoke
 * through requireContext, which throws IllegalStateException when the fragment is not attached,
 * and is returned as a boxed Integer.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.PingFragment;

public final class PingColorProvider implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final PingFragment fragment;

    public PingColorProvider(PingFragment pingFragment, int variant) {
        this.variant = variant;
        this.fragment = pingFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.fragment.requireContext().getColor(R.color.test_passed);
            case 1:
                return this.fragment.requireContext().getColor(R.color.test_warning);
            default:
                return this.fragment.requireContext().getColor(R.color.test_failed);
        }
    }
}
