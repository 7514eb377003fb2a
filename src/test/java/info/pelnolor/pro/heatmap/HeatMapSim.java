package info.pelnolor.pro.heatmap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.room.util.DBUtil;

import app.background.BackgroundStore;
import app.heatmap.HeatMapDao;
import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.netinfo.UiActionHandler;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for the heat-map tests and start: a seeded project, simulated scans and taps. */
public final class HeatMapSim {
    public static final String[] BSSIDS = {"aa:bb:cc:dd:ee:01", "aa:bb:cc:dd:ee:02"};
    public static final String[] SSIDS = {"OfficeNet", "GuestNet"};

    private HeatMapSim() {}

    public static HeatMapActivity open() {
        Device.grantLocation();
        HeatMapActivity a = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        run(300);
        return a;
    }

    /** Lets the main looper's clock run for ms (coroutine delays) while background work finishes. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(15); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a suspend call of the app's repository or DAO to its end. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T block(Function2<CoroutineScope, Continuation<Object>, Object> f) {
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) f);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A project "Office" with two networks (the first active) and an 800x600 floor plan. */
    public static long seedProject(HeatMapActivity a) throws Exception {
        BackgroundStore repo = a.repository;
        long id = HeatMapSim.<Long>block((s, c) -> repo.insertSessionLog("Office", c));
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < BSSIDS.length; i++) {
            WifiChannelEntity e = new WifiChannelEntity(0, id, SSIDS[i], SSIDS[i], BSSIDS[i], now, now);
            block((s, c) -> repo.insertWifiEntry(e, c));
        }
        List<WifiChannelEntity> nets = block((s, c) -> repo.getWifiEntriesSnapshot(id, c));
        block((s, c) -> repo.setWifiEntryAsCurrentPage(id, nets.get(0).id, c));
        Bitmap plan = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(plan);
        cv.drawColor(Color.rgb(236, 236, 228));
        Paint wall = new Paint();
        wall.setColor(Color.DKGRAY);
        wall.setStrokeWidth(8);
        cv.drawLine(20, 20, 780, 20, wall); cv.drawLine(20, 580, 780, 580, wall);
        cv.drawLine(20, 20, 20, 580, wall); cv.drawLine(780, 20, 780, 580, wall);
        cv.drawLine(400, 20, 400, 380, wall);
        try (FileOutputStream o = new FileOutputStream(BackgroundStore.Companion.backgroundFile(a, id))) {
            plan.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return id;
    }

    public static List<WifiChannelEntity> networks(HeatMapActivity a, long id) {
        return block((s, c) -> a.repository.getWifiEntriesSnapshot(id, c));
    }

    public static List<WifiChannelItemEntity> points(HeatMapActivity a, long wcId) {
        HeatMapDao dao = a.db.getSessionDao();
        return block((s, c) -> dao.getPByWifiId(wcId, c));
    }

    /** Stores a measurement through the app's insert (UiActionHandler 17). */
    public static void addPoint(HeatMapActivity a, long id, long wcId, int quality, float x, float y) {
        HeatMapDao dao = a.db.getSessionDao();
        WifiChannelItemEntity item = new WifiChannelItemEntity(0, id, wcId, quality, x, y, System.currentTimeMillis() / 1000, 0f);
        block((s, c) -> DBUtil.performSuspending(dao.database, false, true, new UiActionHandler(dao, 17, item), c));
    }

    /** What the device's Wi-Fi hears now: the project's networks at these levels (dBm). */
    public static void hear(int... levels) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = new ArrayList<>();
        for (int i = 0; i < levels.length; i++) {
            ScanResult r = new ScanResult();
            r.SSID = SSIDS[i];
            r.BSSID = BSSIDS[i];
            r.level = levels[i];
            r.frequency = 2437;
            r.capabilities = "[WPA2-PSK-CCMP][ESS]";
            list.add(r);
        }
        shadowOf(wm).setScanResults(list);
    }

    public static void openScreen(HeatMapActivity a, int dest, long sessionId, boolean measureMode) {
        Bundle args = new Bundle();
        args.putLong("sessionId", sessionId);
        args.putBoolean("measureMode", measureMode);
        a.navController.navigate(dest, args);
        run(1500);
    }

    /** A finger tap on the view at (x, y); the scan that it starts hears the networks at these levels. */
    public static void measureAt(HeatMapActivity a, float x, float y, int... levels) {
        View canvas = a.findViewById(R.id.canvasView);
        hear(levels);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y, 0));
        run(2000);
    }
}
