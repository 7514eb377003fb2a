/*
 * Packs several small jobs into one Function1, chosen by queryId, with argument as the only
 * parameter. Query 0 is a predicate over a boxed Long timestamp. Every other id expects a
 * SQLiteConnection and runs one SQL statement on the session tables, binding argument as the row
 * or parent id. Each database case prepares, binds, steps and closes its statement in a finally
 * block, so the statement is closed even when reading a row throws. Writes return Unit, and reads
 * return a list, a single entity or null, or an Integer, so callers must cast the result to match
 * the id they passed.
 */
package app.meter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.heatmap.WifiSessionEntity;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class SessionQueryTask implements Function1 {
    /**
     * Selects the branch, and any value outside 0 to 9 falls through to the default item query.
     */
    public final int queryId;
    /**
     * A cutoff time for query 0, and otherwise an id bound into every SQL statement.
     */
    public final long argument;

    public SessionQueryTask(int queryId, long argument) {
        this.queryId = queryId;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        Object result = switch (queryId) {
            case 0 -> {
                // Unboxing throws if input is null or is not a Long.
                long timestamp = (Long) input;
                // Only strictly older entries match, so a timestamp equal to argument is kept.
                yield timestamp < argument;
            }
            case 1 -> {
                SQLiteConnection db = (SQLiteConnection) input;

                // Columns are read by position below, so the order in this SELECT must match
                // getter indexes 0 to 7, and rows come oldest utime first.
                SQLiteStatement stmt = db.prepare("SELECT _id, idsess, idwc, quality, pos_x, pos_y, utime, lock FROM sess_wc_item WHERE idwc = ? ORDER BY utime ASC");
                try {
                    stmt.bindLong(1, argument);
                    ArrayList output = new ArrayList();
                    while (stmt.step()) {
                        // quality is narrowed from long to int, and the three real columns are
                        // narrowed from double to float.
                        WifiChannelItemEntity entity = new WifiChannelItemEntity(
                                stmt.getLong(0), stmt.getLong(1), stmt.getLong(2), (int) stmt.getLong(3), (float) stmt.getDouble(4), (float) stmt.getDouble(5), stmt.getLong(6), (float) stmt.getDouble(7)
                        );
                        output.add(entity);
                    }
                    yield output;
                } finally {
                    stmt.close();
                }

            }
            case 2 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                SQLiteStatement stmt = db.prepare("UPDATE sess SET enabled = 1 WHERE _id = ?");
                try {
                    stmt.bindLong(1, argument);
                    // One step executes the update, and no row is returned.
                    stmt.step();
                } finally {
                    stmt.close();
                }

                // Unit gives Function1 a non-null result for statements that produce no data.
                yield Unit.INSTANCE;
            }
            case 3 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                SQLiteStatement stmt = db.prepare("SELECT * FROM sess WHERE _id = ?");
                try {
                    stmt.bindLong(1, argument);
                    WifiSessionEntity output = null;
                    // Column positions are looked up by name because the query selects every
                    // column, so a missing column throws before any row is read.
                    var col1 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "_id");
                    var col2 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    var col3 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "use_gps");
                    var col4 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "running");
                    var col5 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enabled");
                    var col6 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "started");
                    var col7 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "finished");
                    var col8 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "active_wc");
                    var col9 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "export_count");
                    var col10 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "utime_first");
                    var col11 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "utime_last");

                    // Only the first row is read, and with no match output stays null and null is
                    // returned.
                    if (stmt.step()) {
                        long id = stmt.getLong(col1);
                        // A NULL title stays null instead of being read as text.
                        String title = stmt.isNull(col2) ? null : stmt.getText(col2);
                        // Flags are stored as integers and any nonzero value counts as true, so 2
                        // reads as true and 0 as false.
                        boolean useGps = (int)stmt.getLong(col3) != 0;
                        boolean running = (int)stmt.getLong(col4) != 0;
                        boolean enabled = (int)stmt.getLong(col5) != 0;
                        boolean started = (int)stmt.getLong(col6) != 0;
                        boolean finished = (int)stmt.getLong(col7) != 0;
                        int activeWc = (int) stmt.getLong(col8);
                        long exportCount = stmt.getLong(col9);
                        long utimeFirst = stmt.getLong(col10);
                        long utimeLast = stmt.getLong(col11);

                        WifiSessionEntity entity = new WifiSessionEntity(
                                id, title, useGps, running, enabled, started, finished, activeWc, exportCount, utimeFirst, utimeLast
                        );

                        output = entity;
                    }

                    yield output;

                } finally {
                    stmt.close();
                }
            }
            case 4 -> {
               SQLiteConnection db = (SQLiteConnection) input;
                // The same session id fills both placeholders: the subquery takes one channel of
                // that session, and the outer count is limited to that session and channel.
                SQLiteStatement stmt = db.prepare("SELECT COUNT(*) FROM sess_wc_item WHERE idsess = ? AND idwc = (SELECT _id FROM sess_wc WHERE idsess = ? LIMIT 1)");
                try {
                    stmt.bindLong(1, argument);
                    stmt.bindLong(2, argument);
                    Integer value = null;
                    // COUNT(*) yields one row, and if the session has no channel the subquery
                    // gives NULL, idwc = NULL matches nothing and the count is 0.
                    if (stmt.step() && !stmt.isNull(0)) {
                        // With 12 matching items this yields 12.
                        value = (int) stmt.getLong(0);
                    }

                    yield value;


                } finally {
                    stmt.close();
                }
            }
            case 5 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Deletes the sess row with this id, and no other table is named by this
                // statement.
                SQLiteStatement stmt = db.prepare("DELETE FROM sess WHERE _id = ?");
                try{
                    stmt.bindLong(1, argument);
                    stmt.step();

                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 6 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Clears every item of the session across all its channels, because the filter is
                // idsess alone.
                SQLiteStatement stmt = db.prepare("DELETE FROM sess_wc_item WHERE idsess = ?");
                try {
                    stmt.bindLong(1, argument);
                    stmt.step();
                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 7 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Marks the session finished without changing its other flags.
                SQLiteStatement stmt = db.prepare("UPDATE sess SET finished = 1 WHERE _id = ?");
                try {
                    stmt.bindLong(1, argument);
                    stmt.step();
                } finally {
                    stmt.close();
                }
                yield Unit.INSTANCE;

            }
            case 8 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Disables every other session, so together with query 2 on the same id it leaves
                // that session as the only enabled one.
                SQLiteStatement stmt = db.prepare("UPDATE sess SET enabled = 0 WHERE _id != ?");
                try{
                    stmt.bindLong(1, argument);
                    stmt.step();
                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 9 -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Lists all channels of a session in whatever order SQLite returns them, since
                // there is no ORDER BY.
                SQLiteStatement stmt = db.prepare("SELECT * FROM sess_wc WHERE idsess = ?");
                try {
                    stmt.bindLong(1, argument);
                    int col0 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "_id");
                    int col1 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "idsess");
                    int col2 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int col3 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ssid");
                    int col4 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mac");
                    int col5 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "utime_first");
                    int col6 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "utime_last");

                    ArrayList output = new ArrayList();
                    while (stmt.step()) {
                        long id = stmt.getLong(col0);
                        long sessionId = stmt.getLong(col1);
                        // Nullable text columns are checked first so that SQL NULL maps to a Java
                        // null.
                        String title = stmt.isNull(col2) ? null : stmt.getText(col2);
                        String ssid = stmt.isNull(col3) ? null : stmt.getText(col3);
                        String mac = stmt.isNull(col4) ? null : stmt.getText(col4);
                        long utimeFirst = stmt.getLong(col5);
                        long utimeLast = stmt.getLong(col6);

                        WifiChannelEntity entity = new WifiChannelEntity(
                                id, sessionId, title, ssid, mac, utimeFirst, utimeLast
                        );
                        output.add(entity);
                    }
                    yield output;
                } finally {
                    stmt.close();
                }

            }
            default -> {
                SQLiteConnection db = (SQLiteConnection) input;
                // Returns the same rows as query 1, but with no ORDER BY and with columns found by
                // name, so the row order is not fixed.
                SQLiteStatement stmt = db.prepare("SELECT * FROM sess_wc_item WHERE idwc = ?");
                try{
                    stmt.bindLong(1, argument);
                    int col0 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "_id");
                    int col1 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "idsess");
                    int col2 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "idwc");
                    int col3 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "quality");
                    int col4 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pos_x");
                    int col5 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pos_y");
                    int col6 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "utime");
                    int col7 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lock");

                    ArrayList output = new ArrayList();
                    while (stmt.step()) {
                        long id = stmt.getLong(col0);
                        long sessionId = stmt.getLong(col1);
                        long channelId = stmt.getLong(col2);
                        int quality = (int) stmt.getLong(col3);
                        float x = (float) stmt.getDouble(col4);
                        float y = (float) stmt.getDouble(col5);
                        long utime = stmt.getLong(col6);
                        // Read as double and narrowed to float, like the position columns.
                        float lock = (float) stmt.getDouble(col7);

                        WifiChannelItemEntity entity = new WifiChannelItemEntity(
                                id, sessionId, channelId, quality, x, y, utime, lock
                        );

                        output.add(entity);
                    }

                    yield output;
                } finally {
                    stmt.close();
                }
            }
        };
        // Boxed result: a Boolean for query 0, and otherwise Unit, a list, an entity, an Integer
        // or null.
        return result;
    }

}
