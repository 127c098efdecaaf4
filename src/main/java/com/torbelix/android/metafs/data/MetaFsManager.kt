/*
 * Creates a fixed set of storage helpers during construction and registers each one under its
 * dbName so it can be looked up, closed in bulk or handed out as a collection. The DOM storage
 * helper is registered only after injectionHelper signals that repos are ready. Until then,
 * domStorageHelper is null and the helpers collection does not contain it. Readiness checks, key
 * lookup and the close-detector service are all passed straight to injectionHelper. The nested
 * counter keeps vault download and encrypt tallies in global properties.
 */
package com.torbelix.android.metafs.data

import android.content.Context
import com.torbelix.fs.MetaFsManager as NativeFsManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@Singleton
class MetaFsManager @Inject constructor(
    @ApplicationContext context: Context,
    injectionHelper: MetaFsInjectionHelper,
) {

    var domStorageHelper: XWalkDomStorageHelper? = null

    var mediaVaultAvailable: Boolean? = null


    ////////////////////////////////////////////////////////////////////////////////////////////////

    val injectionHelper: MetaFsInjectionHelper = injectionHelper

    /**
     * This map must be declared above the helper properties, because registerHelper writes to it
     * while they initialize; declared below them, it would still be null at that point.
     */
    private val helperMap = mutableMapOf<String, AMetaFsHelper>()

    /**
     * Declared after injectionHelper, which this inner instance reads during its own
     * initialization.
     */
    val recentCount = MetaFsRecentCount()


    ////////////////////////////////////////////////////////////////////////////////////////////////

    val faviconHelper =
        registerHelper(MetaFsHelper("favicons", NativeFsManager.FS_BLOCK_SIZE_1K))

    val tabshotsHelper =
        registerHelper(MetaFsHelper("tabshots", NativeFsManager.FS_BLOCK_SIZE_32K))

    val vaultHelper =
        registerHelper(MetaFsHelper("vault", NativeFsManager.FS_BLOCK_SIZE_64K))

    val vaultThumbsHelper =
        registerHelper(MetaFsHelper("vault_thumbs", NativeFsManager.FS_BLOCK_SIZE_4K))

    val grinderHelper =
        registerHelper(MetaFsGrinderHelper())

    val cookieHelper =
        registerHelper(MetaFsCookieHelper())

    val historyHelper =
        registerHelper(MetaFsHistoryHelper())

    init {
        // The callback may run later than construction, so this helper is added to the map after
        // all the others.
        onReposReady {
            domStorageHelper = registerHelper(XWalkDomStorageHelper(context))
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun <H: AMetaFsHelper> registerHelper(helper: H): H = helper.apply {
        // If two helpers share a dbName, the later registration replaces the earlier one in
        // lookups and in closeAll.
        helperMap[dbName] = helper
    }

    val helpers: Collection<AMetaFsHelper> get() = helperMap.values

    /**
     * Each call copies the current values into a new list, so later registrations do not change a
     * list that was already returned.
     */
    fun allHelpers(): IMetaFsHelper.All = IMetaFsHelper.All { ArrayList(helpers) }

    fun closeAll() {
        helpers.forEach {
            it.close()
        }
    }

    /**
     * Because H is erased, this cast is not checked here; a null result only means that no helper
     * is registered under that name.
     */
    @Suppress("unchecked_cast")
    fun <H: AMetaFsHelper> getHelper(dbName: String): H? = helperMap[dbName] as? H


    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun getMetaFsKey(dbName: String): String = injectionHelper.getMetaFsKey(dbName)

    fun isMetaFsReady(): Boolean = injectionHelper.isMetaFsReady()
    fun onMetaFsReady(callback: () -> Unit) {
        injectionHelper.onMetaFsReady(callback)
    }

    fun onReposReady(callback: () -> Unit) {
        injectionHelper.onReposReady(callback)
    }

    fun stopCloseDetectorService() {
        injectionHelper.stopCloseDetectorService()
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////

    inner class MetaFsRecentCount {
        private val lock = Object()
        /**
         * Collects upstream only while there are subscribers, stops 5 seconds after the last one
         * leaves, and holds null until the first value arrives.
         */
        private val unseenDownloadCount = injectionHelper.globalPropsLoadInt("vault.recent.download.count")
            .stateIn(CoroutineScope(Dispatchers.IO), SharingStarted.WhileSubscribed(5000L), null)
        
        fun getUnseenDownloadCount(): StateFlow<Int?> = unseenDownloadCount

        fun addDownloads(count: Int) {
            // Reading and writing inside one lock keeps concurrent increments from being lost:
            // starting from 3, two calls of addDownloads(1) give 5.
            synchronized(lock) {
                injectionHelper.globalPropsSetInt("vault.recent.download.count",
                    injectionHelper.globalPropsGetInt("vault.recent.download.count", 0)!! + count)
            }
        }

        fun addEncrypts(count: Int) {
            synchronized(lock) {
                injectionHelper.globalPropsSetInt("vault.recent.encrypt.count",
                    injectionHelper.globalPropsGetInt("vault.recent.encrypt.count", 0)!! + count)
            }
        }

        fun clearDownloads() {
            synchronized(lock) {
                injectionHelper.globalPropsSetInt("vault.recent.download.count", 0)
            }
        }

        /**
         * Returns the sum of both tallies, for example 2 downloads plus 3 encrypts gives 5;
         * clearDownloads resets only the download part.
         */
        fun getCount(): Int = synchronized(lock) {
            injectionHelper.globalPropsGetInt("vault.recent.download.count", 0)!! +
            injectionHelper.globalPropsGetInt("vault.recent.encrypt.count", 0)!! }
    }

    companion object
}
