/*
 * Starts up and tracks the main and props database accessors. Construction calls requeue, which
 * prepares the main accessor on the calling thread and then, on an IO coroutine, registers both
 * accessors with the database encryption manager before checking repository integrity. When AppVM
 * reports that repos and metafs are ready, bookmark favicons that are not yet cached are cached on
 * another IO coroutine. ready() gives callers a single LiveData built from both accessors' ready
 * signals.
 */
package com.torbelix.android.repo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.torbelix.android.pincode.encryption.retrieveDatabaseEncryptionManager
import com.torbelix.android.repo.main.MainDatabaseAccessor
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.props.PropsDatabaseAccessor
import com.torbelix.android.repo.utils.retrieveBookmarkRepository
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.utils.livedata.ConditionMergerLiveData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * As a Hilt singleton there is one instance per application component, so its init runs the
 * requeue sequence once for that instance.
 */
@Singleton
class DbBridge @Inject constructor(
        @ApplicationContext private val context: Context,
        val mainDatabaseAccessor: MainDatabaseAccessor,
        val propsDatabaseAccessor: PropsDatabaseAccessor
) {

    init {
        val initMessage = { "DbBridge init" }
        // Database preparation therefore starts as soon as this class is first injected.
        requeue(context)
    }

    /**
     * Each call builds a new merger object over the main accessor's ready field and the props
     * accessor's getReady() result.
     */
    fun ready(): MutableLiveData<Boolean> = ConditionMergerLiveData(
            listOf(mainDatabaseAccessor.ready, propsDatabaseAccessor.getReady())
    )

    fun requeue(application: Context) {
        val requeueMessage = { "Requeuing the database accessors" }

        // prepare runs before the coroutine is launched, so the main accessor is already prepared
        // when registration begins.
        val status = mainDatabaseAccessor.prepare(application)
        val statusMessage = { "Prepared main database accessor: $status" }

        // Repositories are registered and checked off the calling thread
        CoroutineScope(Dispatchers.IO).launch {
            // Both steps run in order inside one coroutine, so the integrity check starts only
            // after both accessors are registered.
            registerRepositories()
            ensureRepoIntegrity()
        }

        // The favicon work waits for AppVM's readiness callback and then runs on a fresh IO scope
        // instead of inside the callback itself.
        AppVM.onReposAndMetafsReady {
            CoroutineScope(Dispatchers.IO).launch {
                val uncachedFavicons = retrieveBookmarkRepository().getUncachedFavicons()
                val cachingMessage = { "Caching favicons: $uncachedFavicons" }
                FaviconUtils.cacheFavicons(uncachedFavicons)
            }
        }

    }

    private fun registerRepositories() {
        val registerMessage = {
            "Registering db accessors from thread: ${Thread.currentThread().name} main = $mainDatabaseAccessor, props = $propsDatabaseAccessor"
        }
        // The props accessor is registered before the main accessor.
        val manager = retrieveDatabaseEncryptionManager(context)
        manager.registerDatabaseAccessor(propsDatabaseAccessor)
        manager.registerDatabaseAccessor(mainDatabaseAccessor)
    }

    // Exits the process when the repositories can't be brought into a consistent state
    private fun ensureRepoIntegrity() {
        val ensureMessage = { "Ensuring database accessors' integrity" }

        try {

            // If this or any later step throws, the remaining steps are skipped and the catch
            // block ends the process.
            retrieveVpnCenterRepository().ensureRemoteModes()

            val zoneRepository = retrieveZoneRepository()
            val globalPropsRepository = retrieveGlobalPropsRepository()

            var zone: Zone? = zoneRepository.getDefaultZone()
            // A zone is created when there is no default zone, so zone is non-null from here on.
            if (zone == null) zone = zoneRepository.createZoneSync("")
            val defaultZoneMessage = { "Default zone is $zone" }
            val savedLastActiveSpaceId = globalPropsRepository.getLong("zone.last.active", -1)!!
            // When the key is unset it reads as -1, and if no zone has the saved id, the default
            // or newly created zone's id is stored in its place.
            if (zoneRepository.getZoneModel(savedLastActiveSpaceId) == null) {
                globalPropsRepository.set("zone.last.active", zone?.id)
            }
            val syncedMessage = { "Database accessors' are synced." }

        } catch (e: Exception) {
            val failureMessage = { "Failed to ensure integrity: $e" }
            // The process exits with status 0 whatever the exception was.
            exitProcess(0)
        }

    }

}
