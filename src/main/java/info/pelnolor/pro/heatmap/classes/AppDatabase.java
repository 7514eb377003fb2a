package info.pelnolor.pro.heatmap.classes;

import store.DatabaseBase;
import store.SessionStatementBinder;

import app.heatmap.HeatMapDao;

public abstract class AppDatabase extends DatabaseBase {
    /**
     * Volatile so every thread sees the database instance once it has been published.
     */
    public static volatile AppDatabase instance;
    public static final SessionStatementBinder migrationContainer = new SessionStatementBinder();
    public abstract HeatMapDao getSessionDao();
}
