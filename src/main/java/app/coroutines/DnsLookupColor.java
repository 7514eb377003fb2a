/*
 * Maps a variant number to a colour resource, resolved through the fragment's context on every
 * call.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import info.pelnolor.pro.networktools.ui.DnsLookupFragment;

/**
 * Status colour of the DNS screen, read when first needed: 0 good, 1 warning, 2 error, other
 * values neutral. requireContext throws if the fragment is not attached.
 */
public final class DnsLookupColor {
    public final DnsLookupFragment fragment;
    public final int variant;

    public DnsLookupColor(DnsLookupFragment fragment, int variant) {
        this.fragment = fragment;
        this.variant = variant;
    }

    public final int resolveColor() {
        switch (this.variant) {
            case 0:
                return this.fragment.requireContext().getColor(R.color.test_passed);
            case 1:
                return this.fragment.requireContext().getColor(R.color.test_warning);
            case 2:
                return this.fragment.requireContext().getColor(R.color.test_failed);
            // For example, variant 3 or -1 gives text_secondary.
            default:
                return this.fragment.requireContext().getColor(R.color.text_secondary);
        }
    }
}
