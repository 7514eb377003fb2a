/*
 * Adds rows to a WhoisFragment's LinearLayout from a prepared list whose element type depends on
 * caseIndex. Case 0 expects label and value pairs, case 1 name server strings labelled "NS", and
 * any other index plain lines with an empty label. Rows are added in list order and Unit is
 * returned.
 */
package app.coroutines;

import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.WhoisFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhoisRecordsRenderer implements Function1 {
    public final int caseIndex;
    /**
     * Holds Pairs of strings for case 0 and Strings otherwise; an element of the wrong type fails
     * at the cast.
     */
    public final ArrayList rows;
    public final WhoisFragment fragment;

    public WhoisRecordsRenderer(ArrayList rows, WhoisFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.rows = rows;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        Iterator it;
        int caseIndex = this.caseIndex;
        LinearLayout linearLayout = (LinearLayout) arg;
        ArrayList rows = this.rows;
        WhoisFragment whoisFragment = this.fragment;
        switch (caseIndex) {
            case 0:
                it = rows.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    String label = (String) pair.getFirst();
                    String value = (String) pair.getSecond();
                    // The pair's first element becomes the label and its second the value.
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, label, value);
                }
                return Unit.INSTANCE;
            case 1:
                Iterator it2 = rows.iterator();
                while (it2.hasNext()) {
                    String nameServer = (String) it2.next();
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, "NS", nameServer);
                }
                return Unit.INSTANCE;
            default:
                it = rows.iterator();
                while (it.hasNext()) {
                    // The label is empty, so each line shows as a value only.
                    String line = (String) it.next();
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, "", line);
                }
                return Unit.INSTANCE;
        }
    }
}
