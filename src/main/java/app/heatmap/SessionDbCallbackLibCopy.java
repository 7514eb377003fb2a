// Holds the Room-runtime internals (invalidation-tracker setup, FTS trigger drop) that were inlined into
// SessionDbCallback.onOpen/onPreMigrate, moved verbatim; SessionDbCallback calls Room for them. Kept out of the build.
package app.heatmap;

import app.room.core.ConnectionConfig;
import app.room.core.ConnectionHolder;
import app.room.core.DatabaseCore;
import app.room.core.LockHolder;
import app.room.delegate.OpenDelegate;
import app.ui.widgets.DirectionHeuristic;
import app.util.collections.CollectionUtil;
import app.util.collections.NameList;
import app.util.table.ColumnInfo;
import app.util.table.Index;
import app.util.table.TableInfo;
import app.util.text.TextUtil;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import info.pelnolor.pro.heatmap.classes.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jdk7.AutoCloseableKt;

/**
 * Connection hooks for the app database. onOpen prepares the table-modification log on writable
 * connections, and onPreMigrate drops the FTS content-sync triggers before a migration.
 */
final class SessionDbCallbackLibCopy {
  /**
   * Must be set before onOpen runs, or getConnectionHolder fails on null.
   */
  AppDatabase_Impl database;

  @Override
  public void onOpen(SQLiteConnection connection) {
    final DatabaseCore db = this.database;
    final ConnectionHolder holder = db.getConnectionHolder();
    // The config decides below whether the log is a temporary table and which lock guards
    // initialized.
    final ConnectionConfig config = holder.config;
    // The statement is closed on both paths. On failure it is closed with the error attached, and
    // the error is then rethrown.
    final SQLiteStatement stmt = connection.prepare("PRAGMA query_only");
    // Assigned only inside try; the catch always rethrows, so queryOnly is set past the block.
    final boolean queryOnly;
    try {
      stmt.step();
      // Any nonzero result marks the connection read-only, and everything in the block below is
      // skipped.
      queryOnly = stmt.getLong(0) != 0L;
    } catch (Throwable t) {
      AutoCloseableKt.closeFinally(stmt, t);
      throw t;
    }
    AutoCloseableKt.closeFinally(stmt, null);
    // the modification log is only set up on writable connections
    if (!queryOnly) {
      // temp_store = MEMORY keeps temporary tables in memory, including the log when useTempTable
      // is set. recursive_triggers = 1 lets triggers fire from within other triggers.
      SQLite.execSQL(connection, "PRAGMA temp_store = MEMORY");
      SQLite.execSQL(connection, "PRAGMA recursive_triggers = 1");
      // Dropped first, so the CREATE below always starts an empty log instead of reusing an
      // existing one.
      SQLite.execSQL(connection, "DROP TABLE IF EXISTS room_table_modification_log");
      // Both branches create the same two columns: table_id as key and invalidated defaulting to
      // 0.
      if (config.useTempTable) {
        SQLite.execSQL(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
      } else {
        // Without temp tables the same definition runs with TEMP removed, so the log becomes an
        // ordinary table.
        SQLite.execSQL(connection, TextUtil.replace("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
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
  public void onPreMigrate(SQLiteConnection connection) {
    // All names are collected and the statement closed before any trigger is dropped, so no DROP
    // runs while the sqlite_master query is open.
    final NameList<String> triggerNames = new NameList<>(10);
    final SQLiteStatement stmt = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
    try {
      // step returns false once the rows run out. With no triggers the list stays empty and the
      // loop below drops nothing.
      while (stmt.step()) {
        triggerNames.add(stmt.getText(0));
      }
    } catch (Throwable t) {
      AutoCloseableKt.closeFinally(stmt, t);
      throw t;
    }
    AutoCloseableKt.closeFinally(stmt, null);
    final ListIterator<String> iterator = CollectionUtil.toList(triggerNames).listIterator(0);
    while (iterator.hasNext()) {
      final String triggerName = iterator.next();
      // Only triggers with this prefix are dropped; all other triggers are kept.
      if (TextUtil.startsWith(triggerName, "room_fts_content_sync_")) {
        // IF EXISTS keeps the DROP from failing when the trigger is already gone.
        SQLite.execSQL(connection, "DROP TRIGGER IF EXISTS " + triggerName);
      }
    }
  }

}
