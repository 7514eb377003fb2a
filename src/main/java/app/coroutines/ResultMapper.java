package app.coroutines;

import app.heatmap.WifiSessionEntity;
import rating.ChannelInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * A set of small mapping functions chosen by caseIndex. The argument type differs per case, and a
 * wrong type fails at the cast.
 */
public final class ResultMapper implements Function1 {
    public final int caseIndex;

    public ResultMapper(int i) {
        this.caseIndex = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str;
        switch (this.caseIndex) {
            case 0:
                return kotlin.text.StringsKt.trim((CharSequence) obj).toString();
            case 1:
                ChannelInfo channelInfo = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo, "it");
                return String.valueOf(channelInfo.channel);
            case 2:
                ChannelInfo channelInfo2 = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo2, "it");
                return String.valueOf(channelInfo2.channel);
            case 3:
                ChannelInfo channelInfo3 = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo3, "it");
                return String.valueOf(channelInfo3.channel);
            case 9:
                androidx.sqlite.SQLiteStatement prepare = ((androidx.sqlite.SQLiteConnection) obj).prepare("SELECT * FROM sess WHERE started=1 OR finished=1 ORDER BY utime_first DESC");
                try {
                    // Column indices are resolved once by name, so the row loop does not depend on
                    // the column order of SELECT *.
                    int columnIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "_id");
                    int columnIndex2 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "title");
                    int columnIndex3 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "use_gps");
                    int columnIndex4 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "running");
                    int columnIndex5 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "enabled");
                    int columnIndex6 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "started");
                    int columnIndex7 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "finished");
                    int columnIndex8 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "active_wc");
                    int columnIndex9 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "export_count");
                    int columnIndex10 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "utime_first");
                    int columnIndex11 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "utime_last");
                    ArrayList arrayList = new ArrayList();
                    while (prepare.step()) {
                        long j = prepare.getLong(columnIndex);
                        // title may be NULL and stays null in the entity. The other columns are
                        // read without a null check.
                        if (prepare.isNull(columnIndex2)) {
                            str = null;
                        } else {
                            str = prepare.getText(columnIndex2);
                        }
                        boolean z = false;
                        // Any non-zero stored value counts as true.
                        if (((int) prepare.getLong(columnIndex3)) != 0) {
                            z = true;
                        }
                        boolean z2 = ((int) prepare.getLong(columnIndex4)) != 0;
                        boolean z3 = ((int) prepare.getLong(columnIndex5)) != 0;
                        boolean z4 = ((int) prepare.getLong(columnIndex6)) != 0;
                        boolean z5 = ((int) prepare.getLong(columnIndex7)) != 0;
                        int i = (int) prepare.getLong(columnIndex8);
                        long j2 = prepare.getLong(columnIndex9);
                        long j3 = prepare.getLong(columnIndex10);
                        long j4 = prepare.getLong(columnIndex11);
                        arrayList.add(new WifiSessionEntity(j, str, z, z2, z3, z4, z5, i, j2, j3, j4));
                    }
                    return arrayList;
                } finally {
                    prepare.close();
                }
            default:
                Intrinsics.checkNotNullParameter((WifiSessionEntity) obj, "<unused var>");
                return Unit.INSTANCE;
        }
    }
}
