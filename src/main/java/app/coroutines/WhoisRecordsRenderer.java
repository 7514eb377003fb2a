package app.coroutines;

import android.widget.LinearLayout;

import info.pelnolor.pro.networktools.ui.WhoisFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fills a section layout with WHOIS rows. caseIndex fixes what rows holds: label/value Pairs in
 * case 0, plain strings otherwise. A mismatched element type fails at the cast.
 */
public final class WhoisRecordsRenderer implements Function1 {
    public final int caseIndex;
    public final ArrayList rows;
    public final WhoisFragment fragment;

    public WhoisRecordsRenderer(ArrayList arrayList, WhoisFragment whoisFragment, int i) {
        this.caseIndex = i;
        this.rows = arrayList;
        this.fragment = whoisFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Iterator it;
        int i = this.caseIndex;
        LinearLayout linearLayout = (LinearLayout) obj;
        ArrayList arrayList = this.rows;
        WhoisFragment whoisFragment = this.fragment;
        switch (i) {
            case 0:
                it = arrayList.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    String str = (String) pair.getFirst();
                    String str2 = (String) pair.getSecond();
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, str, str2);
                }
                return Unit.INSTANCE;
            case 1:
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    String str3 = (String) it2.next();
                    // Each name server gets its own row, and every row is labelled "NS".
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, "NS", str3);
                }
                return Unit.INSTANCE;
            default:
                it = arrayList.iterator();
                while (it.hasNext()) {
                    String str4 = (String) it.next();
                    // Rows are added with an empty label. An empty list adds nothing.
                    WhoisFragment.addInfoRow(whoisFragment, linearLayout, "", str4);
                }
                return Unit.INSTANCE;
        }
    }
}
