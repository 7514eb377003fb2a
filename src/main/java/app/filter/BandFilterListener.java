/*
 * Applies a pick from the network list's sort dialog. The chosen row becomes the fragment's
 * sortOrder by ordinal, and the list is rebuilt at once from the networks value held by
 * MainActivity's view model.
 */
package app.filter;

import android.content.DialogInterface;

import java.util.List;

import app.list.SortOrder;
import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.ui.list.ListFragment;

/**
 * The list's sort dialog: row i selects SortOrder i and redraws the list.
 */
public final class BandFilterListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ListFragment fragment;

    public BandFilterListener(int kind, ListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index past the last SortOrder constant throws ArrayIndexOutOfBoundsException.
        fragment.sortOrder = SortOrder.values()[which];
        fragment.showNetworks(((MainActivity) fragment.requireActivity()).getViewModel().networks.getValue());
    }
}
