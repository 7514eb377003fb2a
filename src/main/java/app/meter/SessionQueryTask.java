package app.meter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.heatmap.WifiSessionEntity;

import w0.a_2;
import w0.c_2;

import info.pelnolor.pro.metertest.ui.MeterTestActivity;

import java.util.ArrayList;

/**
 * One function object that handles several queries. queryId chooses the query and argument holds
 * the single value it is compared against. Every statement is closed in finally, even if reading
 * throws.
 */
public final class SessionQueryTask implements Function1 {
    public final int queryId;
    public final long argument;

    public SessionQueryTask(int queryId, long argument) {
        this.queryId = queryId;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object driver) {
        Object result = switch (queryId) {
            // The input is a Long timestamp. The result is true only when it is older than
            // argument. For example, argument = now - 3,600,000 marks times over one hour old.
            case 0 -> {
                long timestamp = (Long) driver;
                int requestCode = MeterTestActivity.REQUEST_CODE_NONE;
                yield timestamp < argument;
            }
            case 1 -> {
                a_2 db = (a_2)driver;

                // Columns are read by position, so the getter indexes must keep the order of this
                // SELECT list. The rows come back sorted by utime, oldest first.
                c_2 stmt = db.B("SELECT _id, idsess, idwc, quality, pos_x, pos_y, utime, lock FROM sess_wc_item WHERE idwc = ? ORDER BY utime ASC");
                try {
                    stmt.d(1, (long) argument);
                    ArrayList output = new ArrayList();
                    while (stmt.x()) {
                        WifiChannelItemEntity entity = new WifiChannelItemEntity(
                                (long) stmt.getLong(0), (long) stmt.getLong(1), (long) stmt.getLong(2), (int) stmt.getLong(3), (float) stmt.getDouble(4), (float) stmt.getDouble(5), (long) stmt.getLong(6), (float) stmt.getDouble(7)
                        );
                        output.add(entity);
                    }
                    yield output;
                } finally {
                    stmt.close();
                }

            }
            case 2 -> {
                a_2 db = (a_2)driver;
                // This sets enabled only on the given session. Case 8 clears it on all the others.
                c_2 stmt = db.B("UPDATE sess SET enabled = 1 WHERE _id = ?");
                try {
                    stmt.d(1, (long) argument);
                    stmt.x();
                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 3 -> {
                a_2 db = (a_2)driver;
                c_2 stmt = db.B("SELECT * FROM sess WHERE _id = ?");
                try {
                    stmt.d(1, (long) argument);
                    // The result stays null unless a matching sess row is read.
                    WifiSessionEntity output = null;
                    // Columns are looked up by name, so this does not depend on the column order
                    // of sess.
                    var col1 = r1.c_2.m(stmt, "_id");
                    var col2 = r1.c_2.m(stmt, "title");
                    var col3 = r1.c_2.m(stmt, "use_gps");
                    var col4 = r1.c_2.m(stmt, "running");
                    var col5 = r1.c_2.m(stmt, "enabled");
                    var col6 = r1.c_2.m(stmt, "started");
                    var col7 = r1.c_2.m(stmt, "finished");
                    var col8 = r1.c_2.m(stmt, "active_wc");
                    var col9 = r1.c_2.m(stmt, "export_count");
                    var col10 = r1.c_2.m(stmt, "utime_first");
                    var col11 = r1.c_2.m(stmt, "utime_last");

                    if (stmt.x()) {
                        long id = (long) stmt.getLong(col1);
                        String title = stmt.isNull(col2) ? null : stmt.k(col2);
                        // Flags are stored as integers, and any nonzero value reads as true.
                        boolean useGps = (int)stmt.getLong(col3) != 0;
                        boolean running = (int)stmt.getLong(col4) != 0;
                        boolean enabled = (int)stmt.getLong(col5) != 0;
                        boolean started = (int)stmt.getLong(col6) != 0;
                        boolean finished = (int)stmt.getLong(col7) != 0;
                        int activeWc = (int) stmt.getLong(col8);
                        long exportCount = (long) stmt.getLong(col9);
                        long utimeFirst = (long) stmt.getLong(col10);
                        long utimeLast = (long) stmt.getLong(col11);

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
               a_2 db = (a_2)driver;
                // The same id is used for both placeholders. The subquery takes one sess_wc row of
                // the session with LIMIT 1 and no ORDER BY, so with several channels, which one is
                // counted is unspecified.
                c_2 stmt = db.B("SELECT COUNT(*) FROM sess_wc_item WHERE idsess = ? AND idwc = (SELECT _id FROM sess_wc WHERE idsess = ? LIMIT 1)");
                try {
                    stmt.d(1, (long) argument);
                    stmt.d(2, (long) argument);
                    // The count is returned as a nullable Integer. Callers must handle null.
                    Integer value = null;
                    if (stmt.x() && !stmt.isNull(0)) {
                        value = (int) stmt.getLong(0);
                    }

                    yield value;


                } finally {
                    stmt.close();
                }
            }
            case 5 -> {
                a_2 db = (a_2)driver;
                // Only the sess row is deleted here. Its sess_wc_item rows are removed separately
                // by case 6.
                c_2 stmt = db.B("DELETE FROM sess WHERE _id = ?");
                try{
                    stmt.d(1, (long) argument);
                    stmt.x();

                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 6 -> {
                a_2 db = (a_2)driver;
                c_2 stmt = db.B("DELETE FROM sess_wc_item WHERE idsess = ?");
                try {
                    stmt.d(1, (long) argument);
                    stmt.x();
                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 7 -> {
                a_2 db = (a_2)driver;
                c_2 stmt = db.B("UPDATE sess SET finished = 1 WHERE _id = ?");
                try {
                    stmt.d(1, (long) argument);
                    stmt.x();
                } finally {
                    stmt.close();
                }
                yield Unit.INSTANCE;

            }
            case 8 -> {
                a_2 db = (a_2)driver;
                // Every session except the given id gets enabled = 0. The given session's own flag
                // is left unchanged.
                c_2 stmt = db.B("UPDATE sess SET enabled = 0 WHERE _id != ?");
                try{
                    stmt.d(1, (long) argument);
                    stmt.x();
                } finally {
                    stmt.close();
                }

                yield Unit.INSTANCE;
            }
            case 9 -> {
                a_2 db = (a_2)driver;
                c_2 stmt = db.B("SELECT * FROM sess_wc WHERE idsess = ?");
                try {
                    stmt.d(1, (long) argument);
                    int col0 = r1.c_2.m(stmt, "_id");
                    int col1 = r1.c_2.m(stmt, "idsess");
                    int col2 = r1.c_2.m(stmt, "title");
                    int col3 = r1.c_2.m(stmt, "ssid");
                    int col4 = r1.c_2.m(stmt, "mac");
                    int col5 = r1.c_2.m(stmt, "utime_first");
                    int col6 = r1.c_2.m(stmt, "utime_last");

                    ArrayList output = new ArrayList();
                    while (stmt.x()) {
                        long id = (long) stmt.getLong(col0);
                        long sessionId = (long) stmt.getLong(col1);
                        // Only the text columns can be read as null. The numeric columns are read
                        // without a null check.
                        String title = stmt.isNull(col2) ? null : stmt.k(col2);
                        String ssid = stmt.isNull(col3) ? null : stmt.k(col3);
                        String mac = stmt.isNull(col4) ? null : stmt.k(col4);
                        long utimeFirst = (long) stmt.getLong(col5);
                        long utimeLast = (long) stmt.getLong(col6);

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
                a_2 db = (a_2)driver;
                // This uses the same filter as case 1 but has no ORDER BY, so the row order is
                // unspecified. Columns are matched by name instead of by position.
                c_2 stmt = db.B("SELECT * FROM sess_wc_item WHERE idwc = ?");
                try{
                    stmt.d(1, (long) argument);
                    int col0 = r1.c_2.m(stmt, "_id");
                    int col1 = r1.c_2.m(stmt, "idsess");
                    int col2 = r1.c_2.m(stmt, "idwc");
                    int col3 = r1.c_2.m(stmt, "quality");
                    int col4 = r1.c_2.m(stmt, "pos_x");
                    int col5 = r1.c_2.m(stmt, "pos_y");
                    int col6 = r1.c_2.m(stmt, "utime");
                    int col7 = r1.c_2.m(stmt, "lock");

                    ArrayList output = new ArrayList();
                    while (stmt.x()) {
                        long id = (long) stmt.getLong(col0);
                        long sessionId = (long) stmt.getLong(col1);
                        long channelId = (long) stmt.getLong(col2);
                        int quality = (int) stmt.getLong(col3);
                        float x = (float) stmt.getDouble(col4);
                        float y = (float) stmt.getDouble(col5);
                        long utime = (long) stmt.getLong(col6);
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
        return result;
    }

}
