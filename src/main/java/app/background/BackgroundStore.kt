/*
 * Stores heat-map sessions, their Wi-Fi networks and measured points through the database's
 * session DAO, and keeps per-session PNG background and thumbnail files under the app's files
 * directory. Every database call casts appDatabase to AppDatabase, so it must hold one before any
 * call. createSession leaves the new session as the only enabled one, and deleteProject removes
 * points, the session row and both image files.
 */
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import info.pelnolor.pro.heatmap.classes.AppDatabase
import java.io.File
import java.io.FileOutputStream
import app.heatmap.HeatMapItemList
import app.heatmap.HeatMapPositionValue
import app.heatmap.WifiChannelEntity
import app.heatmap.WifiSessionEntity

/**
 * The heat-map repository over the session database that it is built with.
 */
class BackgroundStore(@JvmField var appDatabase: Any?) {

    val database: AppDatabase get() = appDatabase as AppDatabase

    suspend fun createSession(name: String?): Long {
        val db = appDatabase as AppDatabase
        // The flags map to useGps false, running false, enabled true, started true, finished
        // false, with active network 0 and export count 0, and both timestamps set to the same
        // epoch second.
        val wifiSessionEntity = WifiSessionEntity(0L, name, false, false, true, true, false, 0, 0, (System.currentTimeMillis() / 1000), (System.currentTimeMillis() / 1000))
        val sessionId = db.sessionDao.insertSession(wifiSessionEntity)
        // Other sessions are disabled first, so the enable that follows leaves this session
        // enabled.
        db.sessionDao.disableOtherSessions(sessionId)
        db.sessionDao.enableSession(sessionId)
        return sessionId
    }

    suspend fun getSession(sessionId: Long) = (appDatabase as AppDatabase).sessionDao.getSession(sessionId)

    suspend fun querySession(sessionId: Long) = getSession(sessionId)

    suspend fun getAllSessions() = database.sessionDao.getAllSessions()

    suspend fun insertWifiEntry(entry: WifiChannelEntity) = database.sessionDao.insertWifiEntry(entry)

    suspend fun getWifiEntriesSnapshot(sessionId: Long) = database.sessionDao.getAllNetworks(sessionId)

    /** Makes [wifiId] the session's active network. */
    suspend fun setWifiEntryAsCurrentPage(sessionId: Long, wifiId: Long) {
        // An unknown session id returns without any change.
        val s = getSession(sessionId) ?: return
        // Every field is copied unchanged except the active network id.
        database.sessionDao.updateSession(WifiSessionEntity(s.id, s.title, s.useGps, s.running, s.enabled, s.started, s.finished, wifiId.toInt(), s.exportCount, s.utimeFirst, s.utimeLast))
    }

    /** Writes [bitmap] as the session's thumbnail, files/thumb/th-<id>.png, the picture of the project list. */
    fun saveThumbnail(context: Context, sessionId: Long, bitmap: Bitmap) {
        val dir = File(context.filesDir, "thumb").apply { mkdirs() }
        // An existing thumbnail for the same id is overwritten.
        FileOutputStream(File(dir, "th-$sessionId.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    suspend fun loadPoints(wifiId: Long): HeatMapItemList {
        // Each stored point is turned into a position and quality entry, keeping the order the DAO
        // returns.
        val points = (appDatabase as AppDatabase).sessionDao.getAllHeatMapPoints(wifiId)
        return HeatMapItemList().apply {
            points.forEach {
                items.add(HeatMapPositionValue(it.posX, it.posY, it.quality))
            }
        }
    }

    suspend fun deleteProject(sessionId: Long, context: Context) {
        val db: AppDatabase = appDatabase as AppDatabase
        db.sessionDao.deleteAllHeatMapPoints(sessionId)
        db.sessionDao.deleteSession(sessionId)
        // A missing image file is skipped, because the result of delete is ignored.
        File(context.filesDir, "bg/bg-$sessionId.png").delete()
        File(context.filesDir, "thumb/th-$sessionId.png").delete()
    }

    companion object {
        fun backgroundFile(context: Context, sessionId: Long): File {
            // The directory is created here so callers can write the returned file directly.
            val dir = File(context.filesDir, "bg").apply { mkdirs() }
            return File(dir, "bg-$sessionId.png")
        }

        /**
         * Returns null when no background file exists for the session.
         */
        fun loadBackground(context: Context, sessionId: Long): Bitmap? {
            return backgroundFile(context, sessionId)
                .takeIf { it.exists() }
                ?.let { BitmapFactory.decodeFile(it.absolutePath) }
        }
    }
}
