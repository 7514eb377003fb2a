/*
 * Shared helpers that let the heat-map tests, and a demo run, drive HeatMapActivity without a
 * device. open builds a fresh activity, run advances the main looper, and block runs the app's
 * Kotlin suspend DAO and repository calls to completion. seedProject, addPoint and hear set up
 * stored data and simulated Wi-Fi scans, while openScreen and measureAt navigate and tap. Most
 * helpers end with run, so that coroutine work posted to the main looper has finished before the
 * caller asserts. Network i is always SSIDS[i] with BSSIDS[i], and seedProject and hear both rely
 * on that pairing.
 */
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
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import app.background.BackgroundStore;
import app.heatmap.HeatMapDao;
import app.heatmap.WifiChannelEntity;
import app.heatmap.WifiChannelItemEntity;
import app.netinfo.UiActionHandler;

import info.pelnolor.pro.Device;
import info.pelnolor.pro.R;
import info.pelnolor.pro.heatmap.classes.AppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The host's part for the heat-map tests and start: a seeded project, simulated scans and taps. */
public final class HeatMapSim {
    /**
     * Entries pair by index with SSIDS. hear therefore accepts at most two levels, one per entry.
     */
    public static final String[] BSSIDS = {"aa:bb:cc:dd:ee:01", "aa:bb:cc:dd:ee:02"};
    public static final String[] SSIDS = {"OfficeNet", "GuestNet"};

    private HeatMapSim() {}

    public static HeatMapActivity open() {
        // Also clears the database singleton, so each call gets a database of its own.
        AppDatabase.instance = null;
        // FileProvider keeps its roots in a static cache; each Robolectric test has another data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Device.grantLocation();
        // Location is granted first, because setup creates and resumes the activity.
        HeatMapActivity a = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        run(300);
        return a;
    }

    /** Lets the main looper's clock run for ms (coroutine delays) while background work finishes. */
    public static void run(long ms) {
        // Advances in 50 ms steps. Each step moves the looper clock 50 ms, then sleeps 15 ms of
        // real time so work on other threads can post back. For example, run(300) makes six steps:
        // 300 ms of looper time and about 90 ms of real time. An interrupt ends the loop early.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(15); } catch (InterruptedException e) { return; }
        }
        // A final idle runs whatever was posted without delay after the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a suspend call of the app's repository or DAO to its end. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T block(Function2<CoroutineScope, Continuation<Object>, Object> f) {
        try {
            // runBlocking on the calling thread runs the lambda as the coroutine body. The lambda
            // passes its continuation as the last argument of the suspend function, which is how
            // Java calls a Kotlin suspend function. The result is cast unchecked to T, which
            // callers fix by assignment or by an explicit type argument, as in <Long>.
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) f);
        } catch (InterruptedException e) {
            // Wrapped so that callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    /** A project "Office" with two networks (the first active) and an 800x600 floor plan. */
    public static long seedProject(HeatMapActivity a) throws Exception {
        BackgroundStore repo = a.repository;
        long id = HeatMapSim.<Long>block((s, c) -> repo.createSession("Office", c));
        // Timestamps are stored in seconds.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < BSSIDS.length; i++) {
            // Id 0 is given to each new row; the SSID is passed for two fields.
            WifiChannelEntity e = new WifiChannelEntity(0, id, SSIDS[i], SSIDS[i], BSSIDS[i], now, now);
            block((s, c) -> repo.insertWifiEntry(e, c));
        }
        // The stored entries are read back because their ids are only known after insert, and the
        // first one is then made the current network.
        List<WifiChannelEntity> nets = block((s, c) -> repo.getWifiEntriesSnapshot(id, c));
        block((s, c) -> repo.setWifiEntryAsCurrentPage(id, nets.get(0).id, c));
        // The floor plan: a light fill, an 8 px dark border inset by 20 px, and an inner wall at x
        // = 400 running from the top down to y = 380.
        Bitmap plan = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(plan);
        cv.drawColor(Color.rgb(236, 236, 228));
        Paint wall = new Paint();
        wall.setColor(Color.DKGRAY);
        wall.setStrokeWidth(8);
        cv.drawLine(20, 20, 780, 20, wall); cv.drawLine(20, 580, 780, 580, wall);
        cv.drawLine(20, 20, 20, 580, wall); cv.drawLine(780, 20, 780, 580, wall);
        cv.drawLine(400, 20, 400, 380, wall);
        // Written to the path the app computes with backgroundFile, so the app finds it as this
        // project's background.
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
        // Points are looked up by network row id (wcId), not by project id.
        return block((s, c) -> dao.getPointsByWifiId(wcId, c));
    }

    /** Stores a measurement through the app's insert (UiActionHandler 17). */
    public static void addPoint(HeatMapActivity a, long id, long wcId, int quality, float x, float y) {
        HeatMapDao dao = a.db.getSessionDao();
        // Id 0, a timestamp in seconds and a trailing 0f. Running UiActionHandler through DBUtil
        // on the DAO's database stores the point with the app's own code rather than with
        // hand-written SQL.
        WifiChannelItemEntity item = new WifiChannelItemEntity(0, id, wcId, quality, x, y, System.currentTimeMillis() / 1000, 0f);
        block((s, c) -> DBUtil.performSuspending(dao.database, false, true, new UiActionHandler(dao, 17, item), c));
    }

    /** What the device's Wi-Fi hears now: the project's networks at these levels (dBm). */
    public static void hear(int... levels) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = new ArrayList<>();
        // One ScanResult per level. For example, hear(-45, -70) makes OfficeNet heard at -45 and
        // GuestNet at -70, while hear(-45) hears only OfficeNet.
        for (int i = 0; i < levels.length; i++) {
            ScanResult r = new ScanResult();
            r.SSID = SSIDS[i];
            r.BSSID = BSSIDS[i];
            r.level = levels[i];
            // 2437 MHz is a 2.4 GHz channel; all results share it.
            r.frequency = 2437;
            r.capabilities = "[WPA2-PSK-CCMP][ESS]";
            list.add(r);
        }
        // The shadow WifiManager hands this list to the app's next scan-results read.
        shadowOf(wm).setScanResults(list);
    }

    public static void openScreen(HeatMapActivity a, int dest, long sessionId, boolean measureMode) {
        Bundle args = new Bundle();
        args.putLong("sessionId", sessionId);
        args.putBoolean("measureMode", measureMode);
        // Passes the session id and measure mode as destination arguments; run(1500) then lets the
        // screen load its data.
        a.navController.navigate(dest, args);
        run(1500);
    }

    /** A finger tap on the view at (x, y); the scan that it starts hears the networks at these levels. */
    public static void measureAt(HeatMapActivity a, float x, float y, int... levels) {
        View canvas = a.findViewById(R.id.canvasView);
        // Set before the tap, because the scan the tap starts reads these results.
        hear(levels);
        // DOWN at time 0 and UP at 60 ms at the same spot form one short tap. run(2000) leaves
        // time for the scan and the stored point.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y, 0));
        run(2000);
    }
    /**
     * The start's heat-map part: a project measured at five places with varying signal; then, by
     * screen, its points list, the project detail, the export (share) or the rendered map.
     */
    public static void demo(HeatMapActivity a, String screen) throws Exception {
        long id = seedProject(a);
        openScreen(a, R.id.mapFragment, id, true);
        float[][] at = {{140, 830}, {950, 800}, {560, 1140}, {170, 1440}, {980, 1420}};
        // Per place, OfficeNet falls from -45 to -84 while GuestNet rises from -78 to -46, so the
        // two networks' maps run in opposite directions.
        int[][] levels = {{-45, -78}, {-56, -66}, {-63, -60}, {-71, -52}, {-84, -46}};
        for (int i = 0; i < at.length; i++) measureAt(a, at[i][0], at[i][1], levels[i]);
        // Runs only when the JVM system property "rotate" is "true".
        if (Boolean.getBoolean("rotate")) {
            a.findViewById(R.id.btnRotate).performClick();
            run(1000);
        }
        if (screen.equals("points")) {
            a.findViewById(R.id.btnPointsList).performClick();
            run(800);
            // The points list opens as a dialog; its decor view is printed and then drawn into a
            // bitmap of its current size.
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.println("== points sheet ==\n" + Device.visibleText(sheet));
            Bitmap b = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            sheet.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("target/heatmap-points-sheet.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        // The "measure" and "points" screens end on the map screen.
        if (screen.equals("measure") || screen.equals("points")) return;
        // Finishing returns to the project list, whose first row is the project seeded above.
        a.findViewById(R.id.btnFinish).performClick();
        run(1000);
        RecyclerView projects = a.findViewById(R.id.recyclerView);
        projects.getChildAt(0).performClick();
        run(2500);
        if (screen.equals("export") || screen.equals("map")) {
            a.findViewById(screen.equals("map") ? R.id.btnViewMap : R.id.btnExport).performClick();
            run(2500);
            Intent started = shadowOf(a).getNextStartedActivity();
            if (screen.equals("export")) {
                // The share intent sits inside the chooser as EXTRA_INTENT.
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("share: " + send.getAction() + " " + send.getType() + " " + send.getExtras().get(Intent.EXTRA_STREAM));
                for (File f : new File(a.getFilesDir(), "tables").listFiles()) {
                    System.out.println("== " + f.getName() + " ==\n" + new String(Files.readAllBytes(f.toPath())));
                }
            } else {
                System.out.println("view: " + started.getAction() + " " + started.getData());
                // Takes the first entry of the tables directory as the rendered map image.
                File png = new File(a.getFilesDir(), "tables").listFiles()[0];
                Files.copy(png.toPath(), new File("target/heatmap-map-image.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("rendered map: " + new File("target/heatmap-map-image.png").getAbsolutePath());
            }
        }
    }
}
