package info.pelnolor.pro.heatmap.classes;

import androidx.room.RoomDatabase;

import app.heatmap.HeatMapDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile so every thread sees the database instance once it has been published.
     */
    public static volatile AppDatabase instance;
    /** The lock that the one-time build of instance is made under. */
    public static final Object lock = new Object();
    public abstract HeatMapDao getSessionDao();
}
