/*
 * Backs the sync settings screens: turning sync on and off, toggling per-datatype sync flags, and
 * entering a custom passphrase. Passphrase-entry state lives in the SavedStateHandle under the
 * companion keys, so it survives process recreation; it is written through private properties and
 * read through StateFlows. The repository persists profiles and starts or cancels sync jobs, while
 * the sync manager builds work jobs and holds the confirmation state. syncSession must be assigned
 * before confirmSyncOn runs, and every flag change is reported to analytics.
 */
package com.torbelix.android.repo.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.client.model.Session
import com.torbelix.android.repo.AppVM
import com.torbelix.android.sync.BrowserSyncManager
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.sync.repo.SyncDataTypes
import com.torbelix.android.sync.repo.SyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@HiltViewModel
class SyncViewModel @Inject constructor(
    private val browserSyncManager: BrowserSyncManager,
    val repository: SyncRepository,
    val savedStateHandle: SavedStateHandle,
    private val clientVM: ClientVM,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Must be set before confirmSyncOn, or the lateinit read throws
     * UninitializedPropertyAccessException; its email and uuid are force-unwrapped there.
     */
    lateinit var syncSession: Session

    /**
     * Replays the latest profile to late subscribers and keeps the upstream alive for 5 seconds
     * after the last subscriber leaves, for example across a configuration change.
     */
    val defaultSyncProfileFlow =
        this.repository.loadDefaultSyncProfile()
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1)

    /**
     * Calls loadDefaultSyncProfile separately rather than reusing defaultSyncProfileFlow, so it
     * has its own upstream subscription; it reads false until the first profile arrives.
     */
    val needsCustomPassphrase =
        this.repository.loadDefaultSyncProfile()
            .map {
                // The consumed flag is read as each profile is mapped, so setting it affects only
                // values emitted afterwards.
                it != null &&
                    it.isEnabled() &&
                    it.needsCustomPassphrase() &&
                    savedStateHandle.get<Boolean>(NEEDS_CUSTOM_PASSPHRASE_CONSUMED) != true
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Read-only views of the keys written through the private properties below.
     */
    val syncPassphraseValueStateFlow =
        savedStateHandle.getStateFlow<String?>(KEY_SYNC_PASSPHRASE_VALUE, null)

    val isValidSyncPassphraseStateFlow =
        savedStateHandle.getStateFlow(KEY_SYNC_IS_VALID_PASSPHRASE, false)

    fun turnSyncOff(clearConfirmationState: Boolean) {
        this.repository.turnSyncOff(clearConfirmationState)
    }

    /**
     * Cancels jobs for this profile's zone first, then turns sync off and keeps the confirmation
     * state by passing false.
     */
    fun turnSyncOff(syncProfile: SyncProfile) {
        val syncTargetZoneId = syncProfile.profile.targetZoneId

        this.repository.cancelSyncJobs(syncTargetZoneId)
        this.repository.turnSyncOff(false)
    }

    // Passphrase requested

    private var syncRequestedPassphraseValue: String?
        get() = savedStateHandle.get<String>(KEY_SYNC_PASSPHRASE_VALUE)
        set(value) = savedStateHandle.set(KEY_SYNC_PASSPHRASE_VALUE, value)

    /**
     * Reads false when the key has never been written.
     */
    private var isValidSyncRequestedPassphrase: Boolean
        set(value) = savedStateHandle.set(KEY_SYNC_IS_VALID_PASSPHRASE, value)
        get() = savedStateHandle[KEY_SYNC_IS_VALID_PASSPHRASE] ?: false

    var syncPassphraseRequested: Boolean
        get() = this.savedStateHandle.get<Boolean>(KEY_SYNC_REQUESTED_PASSPHRASE) ?: false
        set(value) = this.savedStateHandle.set(KEY_SYNC_REQUESTED_PASSPHRASE, value)

    fun clearSyncConfirmationState() {
        this.browserSyncManager.syncState.clearSyncConfirmationState()
    }

    /**
     * The profile from ensureSyncProfile is force-unwrapped, so a null result throws. Sync is
     * turned on with no datatype flags, each datatype is then enabled from its argument, and jobs
     * are started for the zone with no datatype filter.
     */
    fun confirmSyncOn(syncBookmarks: Boolean, syncHistory: Boolean) {
        val syncProfile =
            repository.ensureSyncProfile(0, syncSession.email!!, syncSession.uuid!!)!!

        this.repository.turnSyncOn(syncProfile, *intArrayOf())

        this.repository.enableSyncFor(
            syncProfile.profile.id,
            SyncDataTypes.BOOKMARKS,
            syncBookmarks
        )

        this.repository.enableSyncFor(
            syncProfile.profile.id,
            SyncDataTypes.HISTORY,
            syncHistory
        )

        this.startSyncJobs(syncProfile.profile.targetZoneId)

        saveSyncConfirmationState(1)
    }

    /**
     * Only flips the flag; needsCustomPassphrase applies it to later emissions.
     */
    fun consumeNeedsCustomPassphrase() {
        savedStateHandle[NEEDS_CUSTOM_PASSPHRASE_CONSUMED] = true
    }

    /** Default Sync profile */
    val defaultSyncProfile get() = this.repository.getDefaultSyncProfile()

    val defaultSyncTargetZoneId get() = this.repository.getDefaultSyncTargetZoneId()

    val isSyncAvailable get() = this.browserSyncManager.available

    val isSyncOn get() = this.repository.isSyncOn

    /**
     * Validity here only means non-empty, so "  " counts as valid, while updateSyncPassphrase
     * rejects blank values.
     */
    fun onSyncPassphraseRequestedChange(passphrase: String) {
        this.syncRequestedPassphraseValue = passphrase
        this.isValidSyncRequestedPassphrase = passphrase.isNotEmpty()
    }

    fun saveSyncConfirmationState(state: Int) {
        this.browserSyncManager.syncState.saveSyncConfirmationState(state)
    }

    /**
     * Takes only the first non-null value, so each call enqueues at most one job. The returned Job
     * lets a caller cancel the wait, and clearing the ViewModel cancels it as well.
     */
    fun scheduleUpdate(targetZoneId: Long, datatypeId: Int): Job = viewModelScope.launch {
        repository.loadSyncOn(datatypeId)
            .filterNotNull()
            .take(1)
            .collect(ScheduleUpdateCollector(browserSyncManager, targetZoneId))
    }

    /**
     * Runs two repository steps, first with the passphrase and then on the resulting copy; a null
     * from either returns null before any job is enqueued.
     */
    fun setupWithCustomPassphrase(
        profile: SyncProfile,
        passphrase: String?
    ): SyncProfile? {
        var copyOfSyncProfile =
            this.repository.addNigoriWithCustomPassphrase(profile, passphrase) ?: return null

        copyOfSyncProfile =
            this.repository.addNigoriWithCustomPassphrase(copyOfSyncProfile)
                ?: return null

        // The zone comes from the input profile, not from the copy.
        val syncTargetZoneId = profile.profile.targetZoneId

        this.browserSyncManager.createSetCustomPassphraseJob(syncTargetZoneId, passphrase)
            ?.enqueueWork(AppVM.app)

        return copyOfSyncProfile
    }

    fun startSyncJobs(targetZoneId: Long, vararg forDataTypes: Int) {
        this.repository.startSyncJobs(targetZoneId, *forDataTypes)
    }

    /**
     * Starts the toggle from the profile's prior enabled state and compares it with the state
     * after enableSyncFor, so sync jobs start or cancel only when the overall enabled state flips.
     */
    fun updateSyncFlag(
        currentSyncProfile: SyncProfile?,
        flag: Int,
        on: Boolean,
        screen: TrackedScreen,
        analyticsAction: String,
    ) {
        var currentSyncProfile = currentSyncProfile
        var fromProfileEnabledState: Boolean? = null
        // When switching on with no profile, a profile is created from the client session if there
        // is one. The default profile is then reloaded and treated as previously disabled; if the
        // session is null and no default exists, only analytics runs.
        if (on && currentSyncProfile == null) {
            val session = clientVM.client.session
            if (session != null) {
                val syncProfile =
                    repository.ensureSyncProfile(0, session.email!!, session.uuid!!)!!

                repository.turnSyncOn(syncProfile, *intArrayOf(flag))
                startSyncJobs(syncProfile.profile.targetZoneId)

                saveSyncConfirmationState(1)
            }

            currentSyncProfile = this.defaultSyncProfile
            fromProfileEnabledState = false
        }
        if (currentSyncProfile != null) {
            // An explicit prior state set above takes precedence; otherwise the profile's current
            // isEnabled is used.
            val fromProfileEnabled =
                fromProfileEnabledState.takeIf { it != null } ?: currentSyncProfile.isEnabled()
            val profileId = currentSyncProfile.profile.id
            val profileTargetZoneId = currentSyncProfile.profile.targetZoneId

            this.repository.enableSyncFor(profileId, flag, on)

            val targetProfile = this.repository.getSyncProfile(profileTargetZoneId)
            val targetProfilePrefsEnabled = targetProfile?.isEnabled() ?: false

            // For example, enabled before and disabled after cancels jobs; disabled before and
            // enabled after starts them; an unchanged state does nothing.
            if (fromProfileEnabled && !targetProfilePrefsEnabled) {
                this.repository.cancelSyncJobs(profileTargetZoneId)
            } else if (!fromProfileEnabled && targetProfilePrefsEnabled) {
                this.startSyncJobs(profileTargetZoneId)
            }
        }

        // Recorded on every call, even when no profile was changed.
        this.analyticsManager.recordInteraction(
            screen,
            analyticsAction,
            if (on) "ON" else "OFF"
        )
    }

    /**
     * Returns false for a null profile, or for a blank or missing passphrase, which also clears
     * validity. Otherwise it returns true once the save has been attempted, even if
     * saveCustomPassphrase returned null.
     */
    fun updateSyncPassphrase(syncProfile: SyncProfile?): Boolean {
        if (syncProfile == null) {
            return false
        }
        if (syncRequestedPassphraseValue.isNullOrBlank()) {
            isValidSyncRequestedPassphrase = false
            return false
        } else {
            val copyOfSyncProfile =
                repository.saveCustomPassphrase(
                    syncProfile,
                    syncRequestedPassphraseValue
                )

            // Reconfigures only when the saved copy no longer needs a custom passphrase.
            if (copyOfSyncProfile != null && !copyOfSyncProfile.needsCustomPassphrase()) {
                this.repository.reconfigure(copyOfSyncProfile.profile.targetZoneId)
            }

            return true
        }
    }

    /**
     * SavedStateHandle keys shared by the properties and flows above.
     */
    companion object {
        private const val KEY_SYNC_REQUESTED_PASSPHRASE = "Key.Sync.PassphraseRequested"

        private const val KEY_SYNC_PASSPHRASE_VALUE = "Key.Sync.PassphraseValue"

        private const val KEY_SYNC_IS_VALID_PASSPHRASE = "Key.Sync.IsValidPassphrase"

        private const val NEEDS_CUSTOM_PASSPHRASE_CONSUMED = "Key.Sync.NeedsCustomPassphrase.Consumed"
    }
}
