/*
 * Room data access for survey sessions, their networks and their measured points. Every method
 * hands a query body to performSuspending on database. Reads pass read-only with no transaction,
 * writes pass writable inside a transaction, and the untyped result is cast to the declared return
 * type. The insert adapters bind entity fields to positional parameters in column order. The
 * companion's helpers share one session binding between insert and update, and the last three
 * writes run inline SQL.
 */
package app.heatmap

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.coroutines.FragmentCallback
import app.coroutines.ResultMapper
import app.meter.SessionQueryTask
import app.netinfo.UiActionHandler

/**
 * The session DAO over sess, sess_wc and sess_wc_item. Each method runs one of the query bodies
 * that stand in SessionQueryTask, ResultMapper (9), FragmentCallback (5) and UiActionHandler (17-19)
 * on a connection of [database].
 */
class HeatMapDao(@JvmField val database: RoomDatabase) {

    /**
     * Binds through bindColumns, the same helper bindSession uses for updates, so insert and
     * update keep one column order.
     */
    @JvmField
    val sessionInserter = object : EntityInsertAdapter<WifiSessionEntity>() {
        // nullif(?, 0) binds an id of 0 as NULL, so an entity left at id 0 never writes 0 into
        // _id. OR ABORT makes a constraint conflict throw and undo this statement.
        override fun createQuery() = "INSERT OR ABORT INTO `sess` (`_id`,`title`,`use_gps`,`running`,`enabled`,`started`,`finished`,`active_wc`,`export_count`,`utime_first`,`utime_last`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: WifiSessionEntity) = bindColumns(statement, entity)
    }

    @JvmField
    val channelInserter = object : EntityInsertAdapter<WifiChannelEntity>() {
        override fun createQuery() = "INSERT OR ABORT INTO `sess_wc` (`_id`,`idsess`,`title`,`ssid`,`mac`,`utime_first`,`utime_last`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: WifiChannelEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.idsess)
            bindText(statement, 3, entity.title)
            bindText(statement, 4, entity.ssid)
            bindText(statement, 5, entity.mac)
            statement.bindLong(6, entity.utimeFirst)
            statement.bindLong(7, entity.utimeLast)
        }
    }

    @JvmField
    val channelItemInserter = object : EntityInsertAdapter<WifiChannelItemEntity>() {
        override fun createQuery() = "INSERT OR ABORT INTO `sess_wc_item` (`_id`,`idsess`,`idwc`,`quality`,`pos_x`,`pos_y`,`utime`,`lock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: WifiChannelItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.idsess)
            statement.bindLong(3, entity.idwc)
            statement.bindLong(4, entity.quality.toLong())
            statement.bindDouble(5, entity.posX.toDouble())
            statement.bindDouble(6, entity.posY.toDouble())
            statement.bindLong(7, entity.utime)
            statement.bindDouble(8, entity.lock.toDouble())
        }
    }

    /**
     * Whatever the body returns is cast to Long, so a body returning another type throws
     * ClassCastException.
     */
    suspend fun insertSession(session: WifiSessionEntity): Long =
        performSuspending(database, false, true, UiActionHandler(this, 19, session)) as Long

    /** Clears enabled on every session but [sessionId]. */
    suspend fun disableOtherSessions(sessionId: Long) {
        performSuspending(database, false, true, SessionQueryTask(8, sessionId))
    }

    /** Sets enabled on [sessionId]. */
    suspend fun enableSession(sessionId: Long) {
        performSuspending(database, false, true, SessionQueryTask(2, sessionId))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getAllNetworks(sessionId: Long): List<WifiChannelEntity> =
        performSuspending(database, true, false, SessionQueryTask(9, sessionId)) as List<WifiChannelEntity>

    /**
     * The nullable cast lets a null body result come back as null instead of throwing.
     */
    suspend fun getSession(sessionId: Long): WifiSessionEntity? =
        performSuspending(database, true, false, SessionQueryTask(3, sessionId)) as WifiSessionEntity?

    @Suppress("UNCHECKED_CAST")
    suspend fun getAllHeatMapPoints(wifiId: Long): List<WifiChannelItemEntity> =
        performSuspending(database, true, false, SessionQueryTask(1, wifiId)) as List<WifiChannelItemEntity>

    @Suppress("UNCHECKED_CAST")
    suspend fun getPointsByWifiId(wifiId: Long): List<WifiChannelItemEntity> =
        performSuspending(database, true, false, SessionQueryTask(10, wifiId)) as List<WifiChannelItemEntity>

    suspend fun deleteAllHeatMapPoints(sessionId: Long) {
        performSuspending(database, false, true, SessionQueryTask(6, sessionId))
    }

    suspend fun deleteSession(sessionId: Long) {
        performSuspending(database, false, true, SessionQueryTask(5, sessionId))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getAllSessions(): List<WifiSessionEntity> =
        performSuspending(database, true, false, ResultMapper(9)) as List<WifiSessionEntity>

    /**
     * Uses the same write path as insertSession with handler code 18, and its result is discarded.
     */
    suspend fun insertWifiEntry(channel: WifiChannelEntity) {
        performSuspending(database, false, true, UiActionHandler(this, 18, channel))
    }

    suspend fun updateSession(session: WifiSessionEntity) {
        performSuspending(database, false, true, FragmentCallback(this, session))
    }

    /** Removes the points measured at one place of the session, for all its networks. */
    suspend fun deletePointsAt(sessionId: Long, x: Float, y: Float) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM sess_wc_item WHERE idsess = ? AND pos_x = ? AND pos_y = ?").use {
                it.bindLong(1, sessionId)
                it.bindDouble(2, x.toDouble())
                it.bindDouble(3, y.toDouble())
                // One step executes the DELETE, and use closes the statement afterwards, also when
                // binding or stepping throws.
                it.step()
            }
        }
    }

    /** Removes every point of one network of the session. */
    suspend fun deleteNetworkPoints(wifiId: Long, sessionId: Long) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM sess_wc_item WHERE idwc = ? AND idsess = ?").use {
                it.bindLong(1, wifiId)
                it.bindLong(2, sessionId)
                it.step()
            }
        }
    }

    /** Turns the session's points with its plan by 90 degrees clockwise; [height] is the plan's height before the turn. */
    suspend fun rotatePoints(sessionId: Long, height: Float) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE sess_wc_item SET pos_x = ? - pos_y, pos_y = pos_x WHERE idsess = ?").use {
                it.bindDouble(1, height.toDouble())
                it.bindLong(2, sessionId)
                it.step()
            }
        }
    }

    companion object {
        /** Binds the eleven sess columns in table order, then the _id again for the UPDATE's WHERE. */
        @JvmStatic
        fun bindSession(statement: SQLiteStatement, entity: WifiSessionEntity) {
            bindColumns(statement, entity)
            statement.bindLong(12, entity.id)
        }

        /**
         * Parameter 1 is _id. The Boolean columns bind as 1 or 0, and activeWc is widened to Long.
         */
        private fun bindColumns(statement: SQLiteStatement, entity: WifiSessionEntity) {
            statement.bindLong(1, entity.id)
            bindText(statement, 2, entity.title)
            statement.bindBoolean(3, entity.useGps)
            statement.bindBoolean(4, entity.running)
            statement.bindBoolean(5, entity.enabled)
            statement.bindBoolean(6, entity.started)
            statement.bindBoolean(7, entity.finished)
            statement.bindLong(8, entity.activeWc.toLong())
            statement.bindLong(9, entity.exportCount)
            statement.bindLong(10, entity.utimeFirst)
            statement.bindLong(11, entity.utimeLast)
        }

        private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
            // Null text binds SQL NULL instead of reaching bindText, whose value parameter is
            // non-null.
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }
    }
}
