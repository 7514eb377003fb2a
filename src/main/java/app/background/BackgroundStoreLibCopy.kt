// Holds the library-copy members (androidx profileinstaller, recyclerview differ, appcompat menu, room
// driver) and the unused updateMeasurements that were moved verbatim out of BackgroundStore.kt; kept out of the build.
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver
import c0.I_2
import info.pelnolor.pro.heatmap.classes.AppDatabase
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import m.D_2
import m.l_2
import m.w_2
import app.background.e
import n.T0_2
import n.k_2
import o0.F_2
import o0.G_2
import app.heatmap.HeatMapItemList
import app.heatmap.HeatMapPositionValue
import app.heatmap.WifiSessionEntity

/**
 * Each method casts target to the type it needs, so an instance only supports the methods matching
 * the object it was built with; any other call throws ClassCastException.
 */
class BackgroundStore(@JvmField var target: Any?) : e, w_2, m.j, G_2, w0.b_2 {

    /**
     * Leaves target null, so every method that casts target throws until target is assigned.
     */
    constructor() : this(null)

    /**
     * Builds a new s0.a_2 from the z() of an x0.b_2 target on every call.
     */
    override fun c(fileName: String): w0.a_2 {
        return s0.a_2((target as x0.b_2).z())
    }

    /**
     * These two sizes bound the positions that the comparison callbacks below receive; a position
     * outside them makes get throw.
     */
    fun getNewListSize(): Int {
        return (target as o0.c_2).newList.size
    }

    fun getOldListSize(): Int {
        return (target as o0.c_2).oldList.size
    }

    /**
     * For example, old "x" and new "x" are judged by b of the item callback; old null and new null
     * give true; old null and new "x" give false.
     */
    fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as o0.c_2

        val oldItem = differ.oldList.get(oldPosition)
        val newItem = differ.newList.get(newPosition)
        if (oldItem != null && newItem != null) {
            // Two null items count as the same content; one null and one present do not.
            return (differ.e.b.d as o0.b_2).b(oldItem, newItem)
        }
        return oldItem == null && newItem == null
    }

    /**
     * Identity check of the diff; the content check comes afterwards, through areContentsTheSame,
     * only for pairs judged the same here.
     */
    fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val differ = target as o0.c_2
        val oldItem = differ.oldList.get(oldPosition)
        val newItem = differ.newList.get(newPosition)
        return if (oldItem != null && newItem != null) {
            (differ.e.b.d as o0.b_2).a(oldItem, newItem)
        } else {
            // Exactly one null item here means the lists disagree on this pair, which is treated
            // as impossible.
            if (oldItem != null || newItem != null) {
                throw AssertionError()
            }
            true
        }
    }

    fun getChangePayload(oldPosition: Int, newPosition: Int) {
        val differ = target as o0.c_2
        val oldItem = differ.oldList.get(oldPosition)
        val newItem = differ.newList.get(newPosition)
        // A payload is only requested for pairs of non-null items.
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        // The item callback is read, but no payload is produced
        val itemCallback = differ.e.b.d
    }

    /**
     * For example, code 7 logs "RESULT_IO_EXCEPTION" at error level with data as its throwable,
     * while code 1 logs "RESULT_INSTALL_SUCCESS" at debug level.
     */
    override fun onResultReceived(resultCode: Int, data: Any?) {
        // Unlisted codes such as 9 log an empty message.
        val result = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }
        // Only these failure codes log at error level, and only for them is data cast to
        // Throwable.
        if (resultCode == 7 || resultCode == 8 || resultCode == 6) {
            // data must be null or a Throwable for these codes, or the cast throws before anything
            // is logged.
            Log.e("ProfileInstaller", result, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", result)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The four list updates pass their positions and counts to target's a unchanged, one call
     * each.
     */
    override fun onRemoved(position: Int, count: Int) {
        (target as F_2).a.f(position, count)
    }

    override fun onInserted(position: Int, count: Int) {
        (target as F_2).a.e(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (target as F_2).a.c(fromPosition, toPosition)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (target as F_2).a.d(position, count, payload)
    }

    /**
     * Does nothing when v is null.
     */
    override fun onMenuModeChange(menu: l_2?) {
        (target as ActionMenuView).v?.onMenuModeChange(menu)
    }

    override fun onOpenSubMenu(menu: l_2?): Boolean {
        val presenter = target as k_2
        // The presenter's own menu d is never handled here.
        if (menu === presenter.d) {
            return false
        }
        // Any other menu must be a D_2, or this cast throws.
        presenter.z = (menu as D_2).A.a
        // With no callback f, opening the submenu reports false.
        val callback = presenter.f
        return callback?.onOpenSubMenu(menu) ?: false
    }

    override fun onMenuItemSelected(menu: l_2?, item: MenuItem?): Boolean {
        val listener = (target as ActionMenuView).A ?: return false
        val providers = (listener as T0_2).b.H.c as CopyOnWriteArrayList<I_2>
        // Stops at the first provider whose p() is true; with no listener or no providers the item
        // is not handled.
        for (provider in providers) {
            if (provider.a.p()) {
                return true
            }
        }
        return false
    }

    override fun onCloseMenu(menu: l_2?, allMenusAreClosing: Boolean) {
        // Only D_2 menus get c(false) before the callback is told.
        if (menu is D_2) {
            menu.z.k().c(false)
        }
        val callback = (target as k_2).f
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Every network of the session gets the same value, RSSI or percent by mode; an empty list
     * changes nothing.
     */
    suspend fun updateMeasurements(sessionId: Long, intensityRss: Int, intensityPercent: Int, isRssiMode: Boolean) {
        val db = target as AppDatabase
        // Each network is written by its own DAO call. For example, three networks in RSSI mode
        // with -55 give three updateNetworkRssi(-55, id) calls, and the percent columns stay
        // untouched.
        val wificeList = db.sessionDao().getAllNetworks(sessionId)
        for (wifiEntity in wificeList) {
            val networkId = wifiEntity.id
            if (isRssiMode) {
                db.sessionDao().updateNetworkRssi(intensityRss, networkId)
            } else {
                db.sessionDao().updateNetworkPercent(intensityPercent, networkId)
            }
        }
    }

}
