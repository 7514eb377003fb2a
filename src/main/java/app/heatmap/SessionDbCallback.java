package app.heatmap;

import app.db.util.AccessPointFilter;
import app.room.core.ConnectionConfig;
import app.room.core.ConnectionHolder;
import app.room.core.DatabaseCore;
import app.room.core.LockHolder;
import app.room.delegate.OpenDelegate;
import app.room.sqlite.SqliteConnection;
import app.room.sqlite.SqliteStatement;
import app.ui.widgets.DirectionHeuristic;
import app.util.collections.CollectionUtil;
import app.util.collections.NameList;
import app.util.io.ByteRange;
import app.util.table.ColumnInfo;
import app.util.table.Index;
import app.util.table.TableInfo;
import app.util.text.TextUtil;
import info.pelnolor.pro.heatmap.classes.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Opens, creates, migrates and validates the session database. The tables made in createAllTables
 * and the expectations in onValidateSchema must describe the same columns and index.
 */
public final class SessionDbCallback extends OpenDelegate {

  public final AppDatabase_Impl database;

  public SessionDbCallback(AppDatabase_Impl database) {
    // Schema version 3. The first hash must equal the identity_hash written into room_master_table
    // in createAllTables, so change both together whenever the schema changes.
    super(3, "ce729fe72b3b2a64d1c92305c7ec3eff", "aa471a215c5cc86068a0d5ab67f7a6f4");
    this.database = database;
  }

  @Override
  public void createAllTables(SqliteConnection connection) {
    // Every statement uses IF NOT EXISTS, so running this on a database that already has the
    // tables leaves their rows alone.
    AccessPointFilter.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `use_gps` INTEGER NOT NULL, `running` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `started` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `active_wc` INTEGER NOT NULL, `export_count` INTEGER NOT NULL, `utime_first` INTEGER NOT NULL, `utime_last` INTEGER NOT NULL)");
    AccessPointFilter.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess_wc` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idsess` INTEGER NOT NULL, `title` TEXT, `ssid` TEXT, `mac` TEXT, `utime_first` INTEGER NOT NULL, `utime_last` INTEGER NOT NULL)");
    AccessPointFilter.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess_wc_item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idsess` INTEGER NOT NULL, `idwc` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `pos_x` REAL NOT NULL, `pos_y` REAL NOT NULL, `utime` INTEGER NOT NULL, `lock` REAL NOT NULL)");
    // onValidateSchema expects exactly this non-unique ascending index named idwc. Renaming or
    // dropping it makes sess_wc_item fail validation.
    AccessPointFilter.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idwc` ON `sess_wc_item` (`idwc`)");
    AccessPointFilter.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE on the fixed id 42 keeps a single row and overwrites any older hash.
    AccessPointFilter.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce729fe72b3b2a64d1c92305c7ec3eff')");
  }

  @Override
  public void dropAllTables(SqliteConnection connection) {
    // Only the three entity tables are dropped; room_master_table stays.
    AccessPointFilter.execSQL(connection, "DROP TABLE IF EXISTS `sess`");
    AccessPointFilter.execSQL(connection, "DROP TABLE IF EXISTS `sess_wc`");
    AccessPointFilter.execSQL(connection, "DROP TABLE IF EXISTS `sess_wc_item`");
  }

  @Override
  public void onOpen(SqliteConnection connection) {
    final DatabaseCore db = this.database;
    final ConnectionHolder holder = db.getConnectionHolder();
    final ConnectionConfig config = holder.config;
    // The statement is closed on both paths. On failure it is closed with the error attached, and
    // the error is then rethrown.
    final SqliteStatement stmt = connection.prepare("PRAGMA query_only");
    final boolean queryOnly;
    try {
      stmt.step();
      // Any nonzero result marks the connection read-only, and everything in the block below is
      // skipped.
      queryOnly = stmt.getLong(0) != 0L;
    } catch (Throwable t) {
      ByteRange.closeFinally(stmt, t);
      throw t;
    }
    ByteRange.closeFinally(stmt, null);
    // the modification log is only set up on writable connections
    if (!queryOnly) {
      AccessPointFilter.execSQL(connection, "PRAGMA temp_store = MEMORY");
      AccessPointFilter.execSQL(connection, "PRAGMA recursive_triggers = 1");
      // Dropped first, so the CREATE below always starts an empty log instead of reusing an
      // existing one.
      AccessPointFilter.execSQL(connection, "DROP TABLE IF EXISTS room_table_modification_log");
      if (config.useTempTable) {
        AccessPointFilter.execSQL(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
      } else {
        // Without temp tables the same definition runs with TEMP removed, so the log becomes an
        // ordinary table.
        AccessPointFilter.execSQL(connection, TextUtil.replace("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
      }
      final LockHolder lockHolder = config.lockHolder;
      final ReentrantLock lock = lockHolder.lock;
      // initialized is set only while the holder's lock is held, so threads taking the same lock
      // see it set.
      lock.lock();
      try {
        lockHolder.initialized = true;
      } finally {
        lock.unlock();
      }
    }
    // waits until no other thread holds the holder's lock
    synchronized (holder.syncLock) {
    }
  }

  @Override
  public void onCreate(SqliteConnection connection) {
  }

  @Override
  public void onPreMigrate(SqliteConnection connection) {
    // All names are collected and the statement closed before any trigger is dropped, so no DROP
    // runs while the sqlite_master query is open.
    final NameList<String> triggerNames = new NameList<>(10);
    final SqliteStatement stmt = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
    try {
      while (stmt.step()) {
        triggerNames.add(stmt.getText(0));
      }
    } catch (Throwable t) {
      ByteRange.closeFinally(stmt, t);
      throw t;
    }
    ByteRange.closeFinally(stmt, null);
    final ListIterator<String> iterator = CollectionUtil.toList(triggerNames).listIterator(0);
    while (iterator.hasNext()) {
      final String triggerName = iterator.next();
      // Only triggers with this prefix are dropped; all other triggers are kept.
      if (TextUtil.startsWith(triggerName, "room_fts_content_sync_")) {
        AccessPointFilter.execSQL(connection, "DROP TRIGGER IF EXISTS " + triggerName);
      }
    }
  }

  @Override
  public void onPostMigrate(SqliteConnection connection) {
  }

  /**
   * Checks sess, sess_wc and sess_wc_item in that order and stops at the first mismatch, returning
   * false with the expected and found descriptions. Only when all three match does it return null
   * and true.
   */
  @Override
  public DirectionHeuristic onValidateSchema(SqliteConnection connection) {
    // Each entry must match createAllTables. The third argument is true exactly for NOT NULL
    // columns, so title is the only false one here.
    final HashMap<String,ColumnInfo> _columnsSess = new HashMap<String,ColumnInfo>(11);
    _columnsSess.put("_id", new ColumnInfo("_id", "INTEGER", true, 1, null, 1));
    _columnsSess.put("title", new ColumnInfo("title", "TEXT", false, 0, null, 1));
    _columnsSess.put("use_gps", new ColumnInfo("use_gps", "INTEGER", true, 0, null, 1));
    _columnsSess.put("running", new ColumnInfo("running", "INTEGER", true, 0, null, 1));
    _columnsSess.put("enabled", new ColumnInfo("enabled", "INTEGER", true, 0, null, 1));
    _columnsSess.put("started", new ColumnInfo("started", "INTEGER", true, 0, null, 1));
    _columnsSess.put("finished", new ColumnInfo("finished", "INTEGER", true, 0, null, 1));
    _columnsSess.put("active_wc", new ColumnInfo("active_wc", "INTEGER", true, 0, null, 1));
    _columnsSess.put("export_count", new ColumnInfo("export_count", "INTEGER", true, 0, null, 1));
    _columnsSess.put("utime_first", new ColumnInfo("utime_first", "INTEGER", true, 0, null, 1));
    _columnsSess.put("utime_last", new ColumnInfo("utime_last", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysSess = new HashSet(0);
    final HashSet<Index> _indicesSess = new HashSet<Index>(0);
    final TableInfo _infoSess = new TableInfo("sess", _columnsSess, _foreignKeysSess, _indicesSess);
    final TableInfo _existingSess = TableInfo.read(connection, "sess");
    if (!_infoSess.equals(_existingSess)) {
      return new DirectionHeuristic("sess(info.pelnolor.pro.heatmap.classes.WifiSessionEntity).\n"
              + " Expected:\n" + _infoSess + "\n"
              + " Found:\n" + _existingSess, false);
    }
    final HashMap<String,ColumnInfo> _columnsSessWc = new HashMap<String,ColumnInfo>(7);
    _columnsSessWc.put("_id", new ColumnInfo("_id", "INTEGER", true, 1, null, 1));
    _columnsSessWc.put("idsess", new ColumnInfo("idsess", "INTEGER", true, 0, null, 1));
    _columnsSessWc.put("title", new ColumnInfo("title", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("ssid", new ColumnInfo("ssid", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("mac", new ColumnInfo("mac", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("utime_first", new ColumnInfo("utime_first", "INTEGER", true, 0, null, 1));
    _columnsSessWc.put("utime_last", new ColumnInfo("utime_last", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysSessWc = new HashSet(0);
    final HashSet<Index> _indicesSessWc = new HashSet<Index>(0);
    final TableInfo _infoSessWc = new TableInfo("sess_wc", _columnsSessWc, _foreignKeysSessWc, _indicesSessWc);
    final TableInfo _existingSessWc = TableInfo.read(connection, "sess_wc");
    if (!_infoSessWc.equals(_existingSessWc)) {
      return new DirectionHeuristic("sess_wc(info.pelnolor.pro.heatmap.classes.WifiChannelEntity).\n"
              + " Expected:\n" + _infoSessWc + "\n"
              + " Found:\n" + _existingSessWc, false);
    }
    final HashMap<String,ColumnInfo> _columnsSessWcItem = new HashMap<String,ColumnInfo>(8);
    _columnsSessWcItem.put("_id", new ColumnInfo("_id", "INTEGER", true, 1, null, 1));
    _columnsSessWcItem.put("idsess", new ColumnInfo("idsess", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("idwc", new ColumnInfo("idwc", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("quality", new ColumnInfo("quality", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("pos_x", new ColumnInfo("pos_x", "REAL", true, 0, null, 1));
    _columnsSessWcItem.put("pos_y", new ColumnInfo("pos_y", "REAL", true, 0, null, 1));
    _columnsSessWcItem.put("utime", new ColumnInfo("utime", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("lock", new ColumnInfo("lock", "REAL", true, 0, null, 1));
    final HashSet _foreignKeysSessWcItem = new HashSet(0);
    final HashSet<Index> _indicesSessWcItem = new HashSet<Index>(1);
    // Must match the CREATE INDEX in createAllTables. A missing index or one with a different
    // column or order fails this table.
    _indicesSessWcItem.add(new Index("idwc", false, Arrays.asList("idwc"), Arrays.asList("ASC")));
    final TableInfo _infoSessWcItem = new TableInfo("sess_wc_item", _columnsSessWcItem, _foreignKeysSessWcItem, _indicesSessWcItem);
    final TableInfo _existingSessWcItem = TableInfo.read(connection, "sess_wc_item");
    if (!_infoSessWcItem.equals(_existingSessWcItem)) {
      return new DirectionHeuristic("sess_wc_item(info.pelnolor.pro.heatmap.classes.WifiChannelItemEntity).\n"
              + " Expected:\n" + _infoSessWcItem + "\n"
              + " Found:\n" + _existingSessWcItem, false);
    }
    return new DirectionHeuristic(null, true);
  }
}
