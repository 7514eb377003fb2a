/*
 * Room open delegate for a schema of three tables: sess, sess_wc and sess_wc_item. createAllTables
 * builds the tables, the idwc index and the master row holding the identity hash. dropAllTables
 * removes the three data tables. onValidateSchema rebuilds the expected TableInfo of each table,
 * compares it with what the connection reports, and stops at the first mismatch. The SQL in
 * createAllTables and the expectations in onValidateSchema describe the same schema, so a change
 * to one needs the same change to the other.
 */
package app.heatmap;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import info.pelnolor.pro.heatmap.classes.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class SessionDbCallback extends RoomOpenDelegate {

  /**
   * Used only in onOpen to set up the invalidation tracker on the opened connection.
   */
  public final AppDatabase_Impl database;

  public SessionDbCallback(AppDatabase_Impl database) {
    // Schema version 3 plus two hash strings. The first equals the value createAllTables writes
    // into room_master_table, so the two must be changed together.
    super(3, "ce729fe72b3b2a64d1c92305c7ec3eff", "aaa9990881f01d4609f77b112a6b0031");
    this.database = database;
  }

  @Override
  public void createAllTables(SQLiteConnection connection) {
    // IF NOT EXISTS lets this run on a database that already has the table. Every column except
    // title is NOT NULL, matching the notNull flags expected for sess in onValidateSchema.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `use_gps` INTEGER NOT NULL, `running` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `started` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `active_wc` INTEGER NOT NULL, `export_count` INTEGER NOT NULL, `utime_first` INTEGER NOT NULL, `utime_last` INTEGER NOT NULL)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess_wc` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idsess` INTEGER NOT NULL, `title` TEXT, `ssid` TEXT, `mac` TEXT, `utime_first` INTEGER NOT NULL, `utime_last` INTEGER NOT NULL)");
    // The idsess and idwc columns carry no FOREIGN KEY clause, which is why the validation expects
    // empty foreign key sets for all three tables.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sess_wc_item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idsess` INTEGER NOT NULL, `idwc` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `pos_x` REAL NOT NULL, `pos_y` REAL NOT NULL, `utime` INTEGER NOT NULL, `lock` REAL NOT NULL)");
    // The index name, its single column and its non-unique kind must match the TableInfo.Index
    // expected in onValidateSchema, or validation of sess_wc_item fails.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idwc` ON `sess_wc_item` (`idwc`)");
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running creation again
    // overwrites the stored hash instead of adding a second row.
    SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce729fe72b3b2a64d1c92305c7ec3eff')");
  }

  @Override
  public void dropAllTables(SQLiteConnection connection) {
    // Only the three data tables are dropped. room_master_table is kept, and its row is replaced
    // the next time createAllTables runs. SQLite drops the idwc index together with sess_wc_item.
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sess`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sess_wc`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sess_wc_item`");
  }

  @Override
  public void onOpen(SQLiteConnection connection) {
    // Sets up the invalidation tracker's modification log on this connection.
    database.initInvalidationTracker(connection);
  }

  /**
   * Left empty: no setup beyond createAllTables is done after the database is first created.
   */
  @Override
  public void onCreate(SQLiteConnection connection) {
  }

  @Override
  public void onPreMigrate(SQLiteConnection connection) {
    // Drops the room_fts_content_sync_ triggers before a migration.
    DBUtil.dropFtsSyncTriggers(connection);
  }

  /**
   * Left empty: nothing runs after a migration. Schema checking is left to onValidateSchema.
   */
  @Override
  public void onPostMigrate(SQLiteConnection connection) {
  }

  /**
   * Returns ok only when all three tables match. On the first mismatch it returns false with a
   * message naming the table and its entity class, followed by the expected and found TableInfo,
   * and the remaining tables are not checked.
   */
  @Override
  public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
    // Column arguments are name, SQL type, notNull, primary key position, default value and
    // created-from. For example, _id is notNull with key position 1, while title is nullable TEXT
    // with position 0. The map capacity 11 equals the column count.
    final HashMap<String,TableInfo.Column> _columnsSess = new HashMap<String,TableInfo.Column>(11);
    _columnsSess.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
    _columnsSess.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    _columnsSess.put("use_gps", new TableInfo.Column("use_gps", "INTEGER", true, 0, null, 1));
    _columnsSess.put("running", new TableInfo.Column("running", "INTEGER", true, 0, null, 1));
    _columnsSess.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
    _columnsSess.put("started", new TableInfo.Column("started", "INTEGER", true, 0, null, 1));
    _columnsSess.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
    _columnsSess.put("active_wc", new TableInfo.Column("active_wc", "INTEGER", true, 0, null, 1));
    _columnsSess.put("export_count", new TableInfo.Column("export_count", "INTEGER", true, 0, null, 1));
    _columnsSess.put("utime_first", new TableInfo.Column("utime_first", "INTEGER", true, 0, null, 1));
    _columnsSess.put("utime_last", new TableInfo.Column("utime_last", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysSess = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesSess = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoSess = new TableInfo("sess", _columnsSess, _foreignKeysSess, _indicesSess);
    // Reads the live table's columns, foreign keys and indices from the connection. If the table
    // is missing, the result cannot equal the expected info, so validation fails here.
    final TableInfo _existingSess = TableInfo.read(connection, "sess");
    if (!_infoSess.equals(_existingSess)) {
      return new RoomOpenDelegate.ValidationResult(false, "sess(info.pelnolor.pro.heatmap.classes.WifiSessionEntity).\n"
              + " Expected:\n" + _infoSess + "\n"
              + " Found:\n" + _existingSess);
    }
    // Same pattern for sess_wc: seven columns, only _id as primary key, with title, ssid and mac
    // nullable.
    final HashMap<String,TableInfo.Column> _columnsSessWc = new HashMap<String,TableInfo.Column>(7);
    _columnsSessWc.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
    _columnsSessWc.put("idsess", new TableInfo.Column("idsess", "INTEGER", true, 0, null, 1));
    _columnsSessWc.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
    _columnsSessWc.put("utime_first", new TableInfo.Column("utime_first", "INTEGER", true, 0, null, 1));
    _columnsSessWc.put("utime_last", new TableInfo.Column("utime_last", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysSessWc = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesSessWc = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoSessWc = new TableInfo("sess_wc", _columnsSessWc, _foreignKeysSessWc, _indicesSessWc);
    final TableInfo _existingSessWc = TableInfo.read(connection, "sess_wc");
    if (!_infoSessWc.equals(_existingSessWc)) {
      return new RoomOpenDelegate.ValidationResult(false, "sess_wc(info.pelnolor.pro.heatmap.classes.WifiChannelEntity).\n"
              + " Expected:\n" + _infoSessWc + "\n"
              + " Found:\n" + _existingSessWc);
    }
    // sess_wc_item is the only table expected to carry an index. Its pos_x, pos_y and lock columns
    // are REAL, and every column is NOT NULL.
    final HashMap<String,TableInfo.Column> _columnsSessWcItem = new HashMap<String,TableInfo.Column>(8);
    _columnsSessWcItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
    _columnsSessWcItem.put("idsess", new TableInfo.Column("idsess", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("idwc", new TableInfo.Column("idwc", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("pos_x", new TableInfo.Column("pos_x", "REAL", true, 0, null, 1));
    _columnsSessWcItem.put("pos_y", new TableInfo.Column("pos_y", "REAL", true, 0, null, 1));
    _columnsSessWcItem.put("utime", new TableInfo.Column("utime", "INTEGER", true, 0, null, 1));
    _columnsSessWcItem.put("lock", new TableInfo.Column("lock", "REAL", true, 0, null, 1));
    final HashSet _foreignKeysSessWcItem = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesSessWcItem = new HashSet<TableInfo.Index>(1);
    // Non-unique index named idwc on the single column idwc, ascending, mirroring the CREATE INDEX
    // in createAllTables.
    _indicesSessWcItem.add(new TableInfo.Index("idwc", false, Arrays.asList("idwc"), Arrays.asList("ASC")));
    final TableInfo _infoSessWcItem = new TableInfo("sess_wc_item", _columnsSessWcItem, _foreignKeysSessWcItem, _indicesSessWcItem);
    final TableInfo _existingSessWcItem = TableInfo.read(connection, "sess_wc_item");
    if (!_infoSessWcItem.equals(_existingSessWcItem)) {
      return new RoomOpenDelegate.ValidationResult(false, "sess_wc_item(info.pelnolor.pro.heatmap.classes.WifiChannelItemEntity).\n"
              + " Expected:\n" + _infoSessWcItem + "\n"
              + " Found:\n" + _existingSessWcItem);
    }
    // Reached only when all three tables equal their expected TableInfo. The null message goes
    // with a successful result.
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
