/*
 * A single Function1 whose job is picked by caseIndex: 0 trims a CharSequence to a String, 1 to 3
 * turn a ChannelInfo into its channel number as text, 9 reads Wi-Fi session rows from an SQLite
 * connection into WifiSessionEntity objects, and every other index only null-checks a
 * WifiSessionEntity and returns Unit. Indexes 4 to 8 therefore reach the default branch.
 */
package app.coroutines;

import app.heatmap.WifiSessionEntity;
import rating.ChannelInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ResultMapper implements Function1 {
    public final int caseIndex;

    public ResultMapper(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object arg) {
        String title;
        switch (this.caseIndex) {
            case 0:
                // For "  ch 6 " the result is "ch 6"; only leading and trailing whitespace is
                // removed.
                return kotlin.text.StringsKt.trim((CharSequence) arg).toString();
            case 1:
                ChannelInfo channelInfo = (ChannelInfo) arg;
                Intrinsics.checkNotNullParameter(channelInfo, "it");
                // A channel of 11 gives the string "11".
                return String.valueOf(channelInfo.channel);
            case 2:
                ChannelInfo channelInfo2 = (ChannelInfo) arg;
                Intrinsics.checkNotNullParameter(channelInfo2, "it");
                return String.valueOf(channelInfo2.channel);
            case 3:
                ChannelInfo channelInfo3 = (ChannelInfo) arg;
                Intrinsics.checkNotNullParameter(channelInfo3, "it");
                return String.valueOf(channelInfo3.channel);
            case 9:
                // Only sessions with started or finished equal to 1 are read, newest utime_first
                // first.
                androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) arg).prepare("SELECT * FROM sess WHERE started=1 OR finished=1 ORDER BY utime_first DESC");
                try {
                    // Every column index is looked up before the first row, so a missing column
                    // throws before any row is read; the finally still closes the statement.
                    int idColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                    int titleColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                    int useGpsColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "use_gps");
                    int runningColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "running");
                    int enabledColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "enabled");
                    int startedColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "started");
                    int finishedColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finished");
                    int activeWcColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "active_wc");
                    int exportCountColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "export_count");
                    int utimeFirstColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "utime_first");
                    int utimeLastColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "utime_last");
                    ArrayList sessions = new ArrayList();
                    // step advances one row per call and returns false after the last, so an empty
                    // result gives an empty list.
                    while (statement.step()) {
                        long id = statement.getLong(idColumn);
                        // A NULL title becomes a null String rather than being read as text.
                        if (statement.isNull(titleColumn)) {
                            title = null;
                        } else {
                            title = statement.getText(titleColumn);
                        }
                        boolean useGps = false;
                        // Each flag is read as a long and narrowed to int before the test, so only
                        // its low 32 bits decide; 1 gives true and 0 gives false.
                        if (((int) statement.getLong(useGpsColumn)) != 0) {
                            useGps = true;
                        }
                        boolean running = ((int) statement.getLong(runningColumn)) != 0;
                        boolean enabled = ((int) statement.getLong(enabledColumn)) != 0;
                        boolean started = ((int) statement.getLong(startedColumn)) != 0;
                        boolean finished = ((int) statement.getLong(finishedColumn)) != 0;
                        int activeWc = (int) statement.getLong(activeWcColumn);
                        long exportCount = statement.getLong(exportCountColumn);
                        long utimeFirst = statement.getLong(utimeFirstColumn);
                        long utimeLast = statement.getLong(utimeLastColumn);
                        // Arguments follow the order of the column indexes looked up above.
                        sessions.add(new WifiSessionEntity(id, title, useGps, running, enabled, started, finished, activeWc, exportCount, utimeFirst, utimeLast));
                    }
                    return sessions;
                } finally {
                    statement.close();
                }
            default:
                // Only checks that the argument is not null, throwing otherwise; its value is
                // never used.
                Intrinsics.checkNotNullParameter((WifiSessionEntity) arg, "<unused var>");
                return Unit.INSTANCE;
        }
    }
}
