/*
 * Bundles several unrelated one-argument callbacks into one Function1: the int variant picks the
 * behaviour and target holds the object it acts on. Variant 0 fills a LinearLayout with the
 * device's interface addresses for a NetworkInfoFragment. Variant 1 opens a tapped Wi-Fi network
 * from a ListFragment, and 2 opens the list filtered to a channel from an OverviewFragment.
 * Variant 5 runs a session UPDATE on a SQLite connection, and every other value drives point
 * placement in a MeasureFragment. Each branch casts both target and arg without checking, so the
 * argument passed to invoke must match what the variant expects; NetworkInfoLoadAction creates the
 * variant 0 instance.
 */
package app.coroutines;

import info.pelnolor.pro.R;
import android.os.Vibrator;
import android.widget.LinearLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import info.pelnolor.pro.MainActivity;
import info.pelnolor.pro.heatmap.HeatMapActivity;
import info.pelnolor.pro.heatmap.ui.measure.MeasureFragment;
import info.pelnolor.pro.networktools.ui.NetworkInfoFragment;
import info.pelnolor.pro.ui.list.ListFragment;
import info.pelnolor.pro.ui.overview.OverviewFragment;

public final class FragmentCallback implements Function1 {
    /**
     * Picks the branch in invoke; any value other than 0, 1, 2 and 5 falls into the
     * MeasureFragment branch.
     */
    public final int variant;
    /**
     * The object the chosen branch casts and acts on, so it must be the type that branch expects
     * or invoke throws ClassCastException.
     */
    public final Object target;

    public FragmentCallback(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    /**
     * Fixes the variant at 5 and keeps only the session entity as the target.
     */
    public FragmentCallback(app.heatmap.HeatMapDao heatMapDao, app.heatmap.WifiSessionEntity sessionEntity) {
        this.variant = 5;
        this.target = sessionEntity;
    }

    @Override
    public final Object invoke(Object arg) {
        // the variant selects which callback this instance performs
        switch (this.variant) {
            case 0: {
                NetworkInfoFragment frag = (NetworkInfoFragment) this.target;
                // Rows are added to the LinearLayout passed as arg, one row per listed address.
                LinearLayout rows = (LinearLayout) arg;
                try {
                    java.util.Enumeration<java.net.NetworkInterface> ifaces =
                        java.net.NetworkInterface.getNetworkInterfaces();
                    while (ifaces.hasMoreElements()) {
                        java.net.NetworkInterface iface = ifaces.nextElement();
                        // Loopback and down interfaces are skipped, and loopback addresses on the
                        // rest are skipped too, so only addresses on live non-loopback interfaces
                        // are listed.
                        if (iface.isLoopback() || !iface.isUp()) continue;
                        java.util.Enumeration<java.net.InetAddress> addrs =
                            iface.getInetAddresses();
                        Intrinsics.checkNotNullExpressionValue(addrs, "getInetAddresses(...)");
                        while (addrs.hasMoreElements()) {
                            java.net.InetAddress addr = addrs.nextElement();
                            if (addr.isLoopbackAddress()) continue;
                            String type;
                            if (addr instanceof java.net.Inet4Address) {
                                type = "IPv4";
                            } else if (addr instanceof java.net.Inet6Address) {
                                // Link-local IPv6 addresses get their own label; the row value is
                                // the label, two spaces, then the host address text, with the
                                // interface name as the row title.
                                type = ((java.net.Inet6Address) addr).isLinkLocalAddress()
                                    ? "IPv6 LL" : "IPv6";
                            } else {
                                type = "?";
                            }
                            String name = iface.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            NetworkInfoFragment.addDetailRow(frag, rows, name,
                                type + "  " + addr.getHostAddress());
                        }
                    }
                } catch (Exception e) {
                }
                // Any exception while enumerating ends the listing quietly; rows already added
                // stay and the callback still returns Unit.
                return Unit.INSTANCE;
            }
            case 1: {
                ListFragment listFragment = (ListFragment) this.target;
                int position = ((Integer) arg).intValue();
                NavController nav = NavHostFragment.findNavController(listFragment);
                NavDestination current = nav.getCurrentDestination();
                // A tap is ignored unless the controller is still on the list destination, so a
                // tap that arrives once another screen is showing does not navigate again.
                if (current == null || current.getId() != R.id.listFragment) {
                    return Unit.INSTANCE;
                }
                // position indexes the filtered list, not the full one. It is mapped back to the
                // full list with indexOf before navigating.
                java.util.List<wifi.WifiNetwork> filtered =
                    listFragment.filterNetworks((java.util.List) ((MainActivity) listFragment.requireActivity()).getViewModel().networks.getValue());
                // For example, with a full list [A, B, C, D] filtered to [B, D], position 1 picks
                // D and indexOf in the full list gives 3, which becomes networkIndex; a position
                // past the filtered size returns without action.
                if (position >= filtered.size()) return Unit.INSTANCE;
                wifi.WifiNetwork network = (wifi.WifiNetwork) filtered.get(position);
                // Hidden networks open nothing.
                if (network.hidden) return Unit.INSTANCE;
                try {
                    // The connected network goes to its own detail screen with no arguments; any
                    // other network needs its index in the full list.
                    if (network.connected) {
                        nav.navigate(R.id.connectedDetailFragment, null, null);
                    } else {
                        java.util.List<wifi.WifiNetwork> all =
                            (java.util.List) ((MainActivity) listFragment.requireActivity()).getViewModel().networks.getValue();
                        int index = all.indexOf(network);
                        // indexOf compares with equals, and -1, when the network is no longer in
                        // the current full list, skips navigation.
                        if (index >= 0) {
                            android.os.Bundle args = new android.os.Bundle();
                            args.putInt("networkIndex", index);
                            nav.navigate(R.id.action_list_to_detail, args, null);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // no-op
                }
                // An IllegalArgumentException from navigate is swallowed, so an action the current
                // destination cannot take leaves the screen as it is.
                return Unit.INSTANCE;
            }
            case 2: {
                OverviewFragment overviewFragment = (OverviewFragment) this.target;
                // The channel arrives as an Integer and is handed to the list screen under the key
                // filterChannel; any exception during navigation is swallowed.
                int channel = ((Integer) arg).intValue();
                try {
                    android.os.Bundle args = new android.os.Bundle();
                    args.putInt("filterChannel", channel);
                    NavController nav = NavHostFragment.findNavController(overviewFragment);
                    nav.navigate(R.id.listFragment, args, null);
                } catch (Exception e) {
                    // no-op
                }
                return Unit.INSTANCE;
            }
            case 5: {
                app.heatmap.WifiSessionEntity entity = (app.heatmap.WifiSessionEntity) this.target;
                // The argument is the SQLite connection the UPDATE runs on; checkNotNullParameter
                // throws if it is null.
                androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, "connection");
                // Eleven columns are set and the row is matched by _id, so twelve parameters must
                // be bound, the last being the id in WHERE; OR ABORT makes a constraint violation
                // abort the statement.
                androidx.sqlite.SQLiteStatement statement = db.prepare("UPDATE OR ABORT `sess` SET `_id` = ?,`title` = ?,`use_gps` = ?,`running` = ?,`enabled` = ?,`started` = ?,`finished` = ?,`active_wc` = ?,`export_count` = ?,`utime_first` = ?,`utime_last` = ? WHERE `_id` = ?");
                try {
                    app.heatmap.HeatMapDao.bindSession(statement, entity);
                    // Stepped once, since an UPDATE yields no rows.
                    statement.step();
                } catch (Throwable error) {
                    // On failure the statement is closed with the error attached and the error is
                    // rethrown, so the changed-row count is never read.
                    try {
                        throw error;
                    }
                    finally {
                        kotlin.jdk7.AutoCloseableKt.closeFinally(statement, error);
                    }
                }
                // On success the statement is closed before the changed-row count is queried; that
                // count is discarded and the callback returns Unit.
                kotlin.jdk7.AutoCloseableKt.closeFinally(statement, null);
                androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(db);
                return Unit.INSTANCE;
            }
            default: {
                MeasureFragment measureFragment = (MeasureFragment) this.target;
                // True starts recording the current point; false restarts scanning while a point
                // is still being placed.
                if (((Boolean) arg).booleanValue()) {
                    // Nothing is cancelled or launched unless a point is being placed and the
                    // fragment is attached.
                    if (!measureFragment.placingPoint || !measureFragment.isAdded()) return Unit.INSTANCE;
                    // The rescan job and the scan timer job are both cancelled first, so neither
                    // keeps running while the point is recorded.
                    kotlinx.coroutines.Job job = measureFragment.rescanJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    job = measureFragment.scanningTimerJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    final HeatMapActivity activity = (HeatMapActivity) measureFragment.requireActivity();
                    try {
                        // A missing vibrator throws UninitializedPropertyAccessException, which
                        // the catch below absorbs, so recording goes ahead without the 100 ms
                        // buzz.
                        Vibrator vibrator = activity.vibrator != null
                            ? activity.vibrator : null;
                        if (vibrator != null) {
                            vibrator.vibrate(100L);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vibrator");
                            throw null;
                        }
                    } catch (Exception e) {
                        // no vibration
                    }
                    // recordPoint runs in the fragment's lifecycle scope, so it is cancelled when
                    // that lifecycle is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(measureFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> app.heatmap2.MeasureCoroutineKt.recordPoint(measureFragment, continuation));
                } else if (measureFragment.isAdded() && measureFragment.placingPoint) {
                    // The false case checks the same two conditions as the true case before
                    // restarting the scan.
                    measureFragment.startScan();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
