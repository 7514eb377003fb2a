/*
 * Concrete Room database for the three session tables "sess", "sess_wc" and "sess_wc_item". It
 * tells Room which tables to watch for changes and which to wipe, and hands schema opening to a
 * SessionDbCallback. It declares no auto-migrations and builds at most one HeatMapDao per
 * instance, on first request. The open delegate receives this database so it can call
 * initInvalidationTracker back on each connection it opens.
 */
package info.pelnolor.pro.heatmap.classes;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.heatmap.HeatMapDao;

import app.heatmap.SessionDbCallback;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile HeatMapDao _sessionDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // No shadow or view tables exist, so both maps are empty; only the tables named here can
        // notify change observers, so a new table left off this list would never trigger them.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sess", "sess_wc", "sess_wc_item");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new SessionDbCallback(this);
    }

    @Override
    public void clearAllTables() {
        // Clears the same three tables the tracker watches.
        performClear(false, "sess", "sess_wc", "sess_wc_item");
    }

    /** Lets the open delegate set up the invalidation tracker on a newly opened connection. */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<Migration> _autoMigrations = new ArrayList<>();
        // An empty list means Room has no automatic migrations to run.
        return _autoMigrations;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO uses no type converters, so its list is empty.
        _typeConvertersMap.put(HeatMapDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final HeatMapDao getSessionDao() {
        // Double-checked locking: the volatile field lets this unlocked fast path see a fully
        // built DAO, and the second null check inside the lock stops two threads that both saw
        // null from each building one.
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            synchronized(this) {
                if(_sessionDao == null) {
                    _sessionDao = new HeatMapDao(this);
                }
                return _sessionDao;
            }
        }
    }
}
