package app.coroutines;

import app.heatmap.WifiSessionEntity;
import app.channel.ChannelInfo;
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

    /**
     * The database argument is not stored; this constructor only selects case 6.
     */
    public ResultMapper(p0.v_2 database) {
        this.caseIndex = 6;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str;
        switch (this.caseIndex) {
            case 0:
                return p2.c_2.w0((String) obj).toString();
            case 1:
                ChannelInfo channelInfo = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo, "it");
                return String.valueOf(channelInfo.number);
            case 2:
                ChannelInfo channelInfo2 = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo2, "it");
                return String.valueOf(channelInfo2.number);
            case 3:
                ChannelInfo channelInfo3 = (ChannelInfo) obj;
                Intrinsics.checkNotNullParameter(channelInfo3, "it");
                return String.valueOf(channelInfo3.number);
            case 4:
                Intrinsics.checkNotNullParameter(obj, "it");
                k2.e.b.getClass();
                // 2147418112 + 65536 = 2^31, so with an exclusive bound the result lies in
                // 65536..Integer.MAX_VALUE and the addition cannot overflow.
                return Integer.valueOf(k2.e.c.a().nextInt(2147418112) + 65536);
            case 5:
                // Returns true only for null input.
                if (obj == null) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 6:
                Intrinsics.checkNotNullParameter((p0.a_2) obj, "config");
                // This case never returns: after the config check it always throws.
                throw new T1.e();
            case 7:
                w0.c_2 sqliteStatement = (w0.c_2) obj;
                Intrinsics.checkNotNullParameter(sqliteStatement, "it");
                return Boolean.valueOf(sqliteStatement.x());
            case 8:
                w0.c_2 sqliteStatement2 = (w0.c_2) obj;
                Intrinsics.checkNotNullParameter(sqliteStatement2, "statement");
                V1.i iVar = new V1.i();
                while (sqliteStatement2.x()) {
                    // Column 0 is read as a long and narrowed to int, so values beyond int range
                    // wrap.
                    iVar.add(Integer.valueOf((int) sqliteStatement2.getLong(0)));
                }
                return T1.c_2.i(iVar);
            case 9:
                w0.c_2 prepare = ((w0.a_2) obj).B("SELECT * FROM sess WHERE started=1 OR finished=1 ORDER BY utime_first DESC");
                try {
                    // Column indices are resolved once by name, so the row loop does not depend on
                    // the column order of SELECT *.
                    int columnIndex = r1.c_2.m(prepare, "_id");
                    int columnIndex2 = r1.c_2.m(prepare, "title");
                    int columnIndex3 = r1.c_2.m(prepare, "use_gps");
                    int columnIndex4 = r1.c_2.m(prepare, "running");
                    int columnIndex5 = r1.c_2.m(prepare, "enabled");
                    int columnIndex6 = r1.c_2.m(prepare, "started");
                    int columnIndex7 = r1.c_2.m(prepare, "finished");
                    int columnIndex8 = r1.c_2.m(prepare, "active_wc");
                    int columnIndex9 = r1.c_2.m(prepare, "export_count");
                    int columnIndex10 = r1.c_2.m(prepare, "utime_first");
                    int columnIndex11 = r1.c_2.m(prepare, "utime_last");
                    ArrayList arrayList = new ArrayList();
                    while (prepare.x()) {
                        long j = prepare.getLong(columnIndex);
                        // title may be NULL and stays null in the entity. The other columns are
                        // read without a null check.
                        if (prepare.isNull(columnIndex2)) {
                            str = null;
                        } else {
                            str = prepare.k(columnIndex2);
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
