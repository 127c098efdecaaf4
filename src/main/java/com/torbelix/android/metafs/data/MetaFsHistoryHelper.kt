/*
 * Wraps the TentaHistoryStore instance that keeps page history by zone and tab, keyed with the
 * value from getKey. init has to run first, because it fetches the store and sets the store's key.
 * Until then, every other member finds no store. Each operation checks for a missing store first.
 * In that case it writes a Crashlytics log line naming the operation and returns a fixed fallback
 * instead of throwing.
 */
package com.torbelix.android.metafs.data

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.repo.entities.zone.TabSpec
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.TentaHistoryStore
import com.torbelix.xwalk.refactor.XWalkView
import org.chromium.base.Callback

class MetaFsHistoryHelper : AMetaFsHelper("history_pagestate") {
    /*********************************************************************************************
     * member storage
     ********************************************************************************************/
    private var store: TentaHistoryStore? = null

    /**
     * Nothing to release; the store comes from TentaHistoryStore.getInstance in init, and close
     * leaves it untouched.
     */
    override fun close() {
    }

    override fun reKey(oldKey: String, newKey: String) {
        if (store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (reKey)")
            return
        }

        // Rekeying is left to the store, which gets both keys; its result code is only logged and
        // not returned to the caller.
        val err = store!!.rekeyDb(oldKey, newKey);

        Logger.METAFS.i { "changing key of $dbName from $oldKey to $newKey: ${getErrorName(err)}" }
    }

    @Synchronized
    fun init(context: Context) {
        // Assigned even when getInstance returns null, so a failed init also drops any store set
        // by an earlier call.
        store = TentaHistoryStore.getInstance()
        if (store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (init)")
            return
        }

        // The key comes from the base helper using this helper's fixed name, history_pagestate.
        val key = getKey(context)

        Logger.METAFS.i { "initializing $dbName with $key" }

        store!!.setDbKey(key)

        Logger.METAFS.i { "initialized $dbName with $key" }
    }

    fun reset() {
        Logger.METAFS.i { "resetting" }

        if (store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (reset)")
            Logger.METAFS.i { "null history store" }
            return
        }

        store!!.reset()
    }

    fun grind() {
        Logger.METAFS.i { "grinding" }

        if (store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (grind)")
            Logger.METAFS.i { "null history store" }
            return
        }

        store!!.grind()
    }

    @Deprecated("")
    fun restore(web: XWalkView, tab: TabSpec, callback: Callback<Int>): Int {
        if (this.store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (restore)")
            // With no store, 0 is returned and the callback is never passed on; otherwise the
            // store's result comes back unchanged.
            return 0
        }

        val result = this.store!!.restore(tab.zoneId.toLong(), tab.id.toLong(), callback)
        Logger.METAFS.i { "result=$result" }
        return result
    }

    fun clearForZone(zoneId: Long) {
        if (this.store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (clearForZone)")
            return
        }

        Logger.METAFS.i { "clearing history for zone $zoneId" }
        val err = this.store!!.clearForZone(zoneId)
        Logger.METAFS.i { "cleared history for zone $zoneId: ${getErrorName(err)}" }
    }

    fun clearForTab(zoneId: Long, tabId: Long) {
        if (this.store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (clearForTab)")
            return
        }

        Logger.METAFS.i { "clearing history for zone $zoneId tab $tabId" }
        val err = this.store!!.clearForTab(zoneId, tabId);
        Logger.METAFS.i { "cleared history for zone $zoneId tab $tabId: ${getErrorName(err)}" }
    }

    // a missing store counts as corrupted
    val isCorrupted: Boolean
        get() {
            if (this.store == null) {
                FirebaseCrashlytics.getInstance().log("history store is null (isCorrupted)")
                return true
            }

            // Any nonzero state from upgradeCheckDbState counts as corrupted; only 0 reads as
            // healthy.
            val corrupted = (this.store!!.upgradeCheckDbState() != 0)
            Logger.METAFS.i { "history corrupted: $corrupted" }
            return corrupted
        }

    fun nukeUrlDomain(nukeUrl: String?, callback: Callback<LongArray?>): Int {
        if (this.store == null) {
            FirebaseCrashlytics.getInstance().log("history store is null (nukeDomainUrl)")
            // With no store, -20 is returned and the callback is not invoked; otherwise nukeDomain
            // supplies the result.
            return -20
        }

        Logger.METAFS.i { "nuking url=$nukeUrl" }
        return this.store!!.nukeDomain(nukeUrl, callback)
    }
}
