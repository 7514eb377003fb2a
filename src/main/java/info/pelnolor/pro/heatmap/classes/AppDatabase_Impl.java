package info.pelnolor.pro.heatmap.classes;

import sqlite.OpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import store.TableTracker;

import app.heatmap.HeatMapDao;

import app.heatmap.SessionDbCallback;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile HeatMapDao _sessionDao;

    @Override
    public final TableTracker createInvalidationTracker() {
        final HashMap<String, String> _valueMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewMap = new HashMap<>(0);
        // Tracks the three tables by name. No views or mapped names are tracked, so both maps stay
        // empty.
        return new TableTracker(this, _valueMap, _viewMap, "sess", "sess_wc", "sess_wc_item");
    }

    @Override
    public final OpenHelper createOpenHelper() {
        return new SessionDbCallback(this);
    }

    @Override
    public final List getMigrations(final LinkedHashMap autoMigrationSpecsMap) {
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        final Set _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getDaoDependencies() {
        final Map<Class<?>, List<Class<?>>> _foreignKeyPairs = new HashMap<>();
        // The DAO depends on no other DAO, so its list is empty.
        _foreignKeyPairs.put(HeatMapDao.class, Collections.emptyList());
        return _foreignKeyPairs;
    }

    /**
     * Double-checked creation builds one HeatMapDao. The volatile field lets later calls skip the
     * lock, and the second null check under the lock stops two threads from each building one.
     */
    @Override
    public final HeatMapDao getSessionDao() {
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
