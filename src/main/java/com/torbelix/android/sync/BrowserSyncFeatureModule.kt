/*
 * Wires sync into the Hilt singleton graph: one in-memory SyncState, the empty SyncRepository, and
 * a BrowserSyncManager built from those two. Hilt creates each once, so the manager shares the
 * same state and repository that other injected code gets. Code that is not injected reaches the
 * manager through the entry point below and retrieveBrowserSyncManager.
 */
package com.torbelix.android.sync

import android.content.Context
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.sync.repo.SyncRepositoryEmpty
import com.torbelix.android.sync.repo.SyncState
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sync in this build: no sync server is set up, so the feature is not available, the repository
 * is the empty one (sync stays off) and no sync work is made. The confirmation state is kept in
 * memory.
 */
@Module
@InstallIn(SingletonComponent::class)
object BrowserSyncFeatureModule {
    @Provides
    @Singleton
    @JvmName("provideSyncState\$sync_api_gaAtRelease")
    internal fun provideSyncState(): SyncState = object : SyncState {
        // Starts at 0, the not-yet-confirmed value. Nothing persists it, so it returns to 0 when
        // the process restarts.
        private val state = MutableStateFlow(0)
        // Exposed read-only; only the two methods below write the value.
        override val syncConfirmationState: StateFlow<Int> = state
        override fun saveSyncConfirmationState(state: Int) {
            // The this prefix is needed because the parameter named state shadows the field.
            this.state.value = state
        }
        override fun clearSyncConfirmationState() {
            // Goes back to the same 0 the flow starts with.
            state.value = 0
        }
    }

    @Provides
    @Singleton
    fun provideSyncRepository(): SyncRepository = SyncRepositoryEmpty()

    @Provides
    @Singleton
    @JvmName("provideSyncManager\$sync_api_gaAtRelease")
    internal fun provideSyncManager(state: SyncState, repository: SyncRepository): BrowserSyncManager =
        object : BrowserSyncManager {
            // Reports the feature as unavailable, matching the job factories below, which all
            // return null.
            override val available = false
            // Hands out the injected singletons, so the state seen through the manager and through
            // SyncState is the same object.
            override val syncRepository = repository
            override val syncState = state
            override fun createInstantUpdateJob(targetZoneId: Long): SyncJob? = null
            override fun createScheduleUpdateJob(targetZoneId: Long): SyncJob? = null
            override fun createSetCustomPassphraseJob(targetZoneId: Long, passphrase: String?): SyncJob? = null
        }
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface BrowserSyncFeatureEntryPoint {
    fun browserSyncManager(): BrowserSyncManager
}

/**
 * Goes through applicationContext, so any Context, such as an Activity, reaches the singleton
 * component. This needs an application set up with Hilt.
 */
fun retrieveBrowserSyncManager(context: Context): BrowserSyncManager =
    EntryPointAccessors.fromApplication(context.applicationContext, BrowserSyncFeatureEntryPoint::class.java)
        .browserSyncManager()
