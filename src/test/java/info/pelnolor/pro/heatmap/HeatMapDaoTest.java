/*
 * Checks the session DAO and BackgroundStore against an in-memory Room database that open builds
 * afresh for every test. The suspending calls go through HeatMapSim.block, with a lambda that
 * passes the continuation c along. The helpers session, get and point wrap the most common calls,
 * and points are inserted through UiActionHandler inside DBUtil.performSuspending. The tests then
 * check enabling, the current network, point order and filtering, and what deleting a project
 * removes.
 */
package info.pelnolor.pro.heatmap;

import static info.pelnolor.pro.heatmap.HeatMapSim.block;
import static org.junit.Assert.*;

import android.content.Context;

import androidx.room.Room;
import androidx.room.util.DBUtil;

import app.background.BackgroundStore;
import app.heatmap.HeatMapDao;
import app.heatmap.HeatMapItemList;
import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.heatmap.WifiSessionEntity;
import app.netinfo.UiActionHandler;

import info.pelnolor.pro.heatmap.classes.AppDatabase;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the session DAO and the repository over it. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapDaoTest {
    Context ctx;
    AppDatabase db;
    HeatMapDao dao;
    BackgroundStore repo;

    @Before
    public void open() {
        ctx = RuntimeEnvironment.getApplication();
        // Each test gets its own empty in-memory database, so ids and rows never carry over
        // between tests.
        db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase.class).build();
        dao = db.getSessionDao();
        repo = new BackgroundStore(db);
    }

    long session(String name) {
        return block((s, c) -> repo.createSession(name, c));
    }

    WifiSessionEntity get(long id) {
        return block((s, c) -> repo.getSession(id, c));
    }

    void point(long sess, long wc, int quality, float x, float y, long utime) {
        WifiChannelItemEntity item = new WifiChannelItemEntity(0, sess, wc, quality, x, y, utime, 0f);
        block((s, c) -> DBUtil.performSuspending(dao.database, false, true, new UiActionHandler(dao, 17, item), c));
    }

    @Test
    public void aNewSessionIsStartedAndTheOnlyEnabledOne() {
        long first = session("A");
        long second = session("B");
        // Ids grow with each new session, and only the latest one stays enabled: creating B turns
        // A off.
        assertTrue(second > first);
        assertFalse(get(first).enabled);
        WifiSessionEntity b = get(second);
        assertTrue(b.enabled && b.started && !b.finished);
        assertEquals("B", b.title);
        // An unknown id returns null rather than throwing.
        assertNull(get(99));
    }

    @Test
    public void currentPageChangesOnlyTheActiveNetwork() {
        long id = session("A");
        WifiSessionEntity before = get(id);
        block((s, c) -> repo.insertWifiEntry(new WifiChannelEntity(0, id, null, "Home", "aa:bb", 5, 6), c));
        List<WifiChannelEntity> nets = block((s, c) -> repo.getWifiEntriesSnapshot(id, c));
        assertEquals("aa:bb", nets.get(0).mac);
        block((s, c) -> repo.setWifiEntryAsCurrentPage(id, nets.get(0).id, c));
        WifiSessionEntity after = get(id);
        assertEquals((int) nets.get(0).id, after.activeWc);
        // The whole entity is compared with a copy of the earlier one that differs only in
        // activeWc, so setting the current page must leave every other column unchanged.
        assertEquals(new WifiSessionEntity(before.id, before.title, before.useGps, before.running, before.enabled,
                before.started, before.finished, after.activeWc, before.exportCount, before.utimeFirst, before.utimeLast), after);
    }

    @Test
    public void pointsOfOneNetworkComeInTimeOrderAsPositions() {
        long id = session("A");
        // Network 7 gets two points inserted out of time order (utime 200, then 100) and network 8
        // gets one; loadPoints(7) must return only the two of network 7, earliest first, so item 0
        // is the point at (30, 40) with -40.
        point(id, 7, -60, 10f, 20f, 200);
        point(id, 7, -40, 30f, 40f, 100);
        point(id, 8, -70, 50f, 60f, 150);
        HeatMapItemList list = block((s, c) -> repo.loadPoints(7, c));
        assertEquals(2, list.items.size());
        assertEquals(new app.heatmap.HeatMapPositionValue(30f, 40f, -40), list.items.get(0));
        // Deleting by position removes the (30, 40) point of network 7, leaving its point at (10,
        // 20).
        block((s, c) -> dao.deletePointsAt(id, 30f, 40f, c));
        assertEquals(1, ((List<?>) block((s, c) -> dao.getPointsByWifiId(7, c))).size());
        // deleteNetworkPoints takes the network id first and the session id second.
        block((s, c) -> dao.deleteNetworkPoints(8, id, c));
        assertTrue(((List<?>) block((s, c) -> dao.getPointsByWifiId(8, c))).isEmpty());
    }

    @Test
    public void deletingAProjectRemovesItsPointsRowAndFiles() throws Exception {
        long keep = session("Keep");
        long id = session("Gone");
        point(id, 1, -50, 1f, 1f, 1);
        point(keep, 2, -50, 1f, 1f, 1);
        File bg = BackgroundStore.Companion.backgroundFile(ctx, id);
        // The test creates the background file itself, so that deleteProject has a file to remove.
        assertTrue(bg.createNewFile());
        block((s, c) -> repo.deleteProject(id, ctx, c));
        assertNull(get(id));
        assertFalse(bg.exists());
        assertTrue(((List<?>) block((s, c) -> dao.getPointsByWifiId(1, c))).isEmpty());
        // The kept project's point and session row remain, so the deletion is limited to the one
        // session.
        assertEquals(1, ((List<?>) block((s, c) -> dao.getPointsByWifiId(2, c))).size());
        assertEquals(1, ((List<?>) block((s, c) -> repo.getAllSessions(c))).size());
    }
}
