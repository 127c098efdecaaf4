/*
 * Backs the settings screen by turning preference repositories, feature managers and the
 * SavedStateHandle into StateFlows and getters for the UI, and by writing the user's changes back
 * to them. Host-level ad-block state (visibility, on/off, host name, blocked count) is kept under
 * SavedStateHandle keys, so it survives recreation of the ViewModel; update() derives it from the
 * ad-block profile and whitelist flags. resetMode() puts a zone's preferences, both VPNs, ad
 * block, web shield and window masking back to defaults taken from the zone's preset, then saves
 * the zone in a coroutine. Night mode is stored in the default SharedPreferences and applied
 * through AppCompatDelegate. Flows from outside this class go through stateIn with
 * WhileSubscribed(5000), so their upstream stays collected for five seconds after the last
 * collector leaves.
 */
package com.torbelix.android.fragments.main.settings

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.avast.android.core.account.AccountState
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.components.cm.CmWebShieldHelper
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.securityscanner.SecurityScanManager
import com.torbelix.android.sync.BrowserSyncManager
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.ui.R
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.DayNightViewModel
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.android.widgets.AppWidgetManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

/**
 * Hilt builds this ViewModel and supplies the SavedStateHandle and every repository and manager it
 * reads.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val prefPropsRepo: PrefPropsRepository,
    private val globalPropsRepo: GlobalPropsRepository,
    private val mimicVpnRepository: MimicVpnRepository,
    private val syncRepository: SyncRepository,
    private val zoneRepository: ZoneRepository,
    private val vpnCenterRepositoryImpl: VpnCenterRepositoryImpl,

    private val webShieldManager: WebShieldManager,
    private val vpnManager: VpnFeatureManager,
    private val adBlockManager: AdBlockManager,
    private val securityScanManager: SecurityScanManager,
    private val syncManager: BrowserSyncManager,
    private val mediaVaultManager: MediaVaultManager,
    private val appWidgetManager: AppWidgetManager,
    private val analyticsManager: AnalyticsManager,
    browserSyncManager: BrowserSyncManager,
    private val clientVM: ClientVM,

    @ApplicationContext app: Context
) : ViewModel() {

    /**
     * Passed as the screen argument in every analytics call this class makes.
     */
    val screen: TrackedScreen = TrackedScreen.Settings

    /**
     * Set by the caller. resetMode() does nothing, and records no analytics, while this is null.
     */
    var zone: ZoneModel? = null

    /**
     * Holds only the enforced night-mode flag. The other settings go through the props
     * repositories.
     */
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

    //sync stuff
    val syncConfirmationState: StateFlow<Int> = browserSyncManager.syncState.syncConfirmationState

    /** Tells if adBlock is on for the host shown in the host-level toggle */
    private val hostAdBlockedOnState = savedStateHandle.getStateFlow(SK_HOST_AD_BLOCKED_ON, false)

    /** Tells if the host-level ad-blocker switcher is visible or not */
    private val showHostAdBlockState = savedStateHandle.getStateFlow(SK_SHOW_HOST_AD_BLOCK, false)

    /** Host name shown in the host-level blocker */
    private val currentHostState = savedStateHandle.getStateFlow(SK_CURRENT_HOST, "")

    /**
     * Blocked-ad count for the current host, 0 until update() stores a value. It shares its key
     * with hostBlockedAdsCount, so writes through that property reach this flow.
     */
    private val hostBlockedAdsCountState = savedStateHandle.getStateFlow(SK_HOST_BLOCKED_ADSCOUNT, 0)

    /**
     * Follows whatever setDefaultBrowser() last wrote, false before the first write.
     */
    private val isDefaultBrowserState = savedStateHandle.getStateFlow(SK_IS_DEFAULT_BROWSER, false)

    /**
     * Starts from the ad-block manager's current profileOrdinal, so collectors get a valid value
     * before the profile flow emits.
     */
    private val adBlockProfileState =
        adBlockManager.state.run {
            profileOrdinalFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), profileOrdinal)
        }

    /**
     * Nullable view of the same saved-state entry that backs hostBlockedAdsCountState.
     */
    private var hostBlockedAdsCount: Int?
        get() = savedStateHandle[SK_HOST_BLOCKED_ADSCOUNT]
        set(value) {
            savedStateHandle[SK_HOST_BLOCKED_ADSCOUNT] = value
        }

    /**
     * Writes to this key also reach currentHostState. Reads return null until update() stores a
     * host.
     */
    private var currentHost: String?
        get() = savedStateHandle[SK_CURRENT_HOST]
        set(value) {
            savedStateHandle[SK_CURRENT_HOST] = value
        }

    /**
     * Both the stored default and the initial value are true, so suggestions appear on until the
     * preference says otherwise.
     */
    private val searchSuggestionsState =
        prefPropsRepo.loadBool(SearchSuggestionsManager.SHOW_SEARCH_SUGGESTIONS, true)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    private val webShieldOnState =
        webShieldManager.state.flow
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), webShieldManager.state.isOn)

    /**
     * The initial value comes from the seId getter, which reads the same SE_ID key synchronously.
     */
    private val seIdState = prefPropsRepo.loadLong(PrefLiterals.SE_ID, 1L)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), seId)

    private val browserVpnState =
        vpnManager
            .browserVpnManager.state.flow
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                vpnManager.browserVpnManager.state.isOn
            )

    /**
     * Shows a "coming soon" toast and changes no state.
     */
    fun onNotifications(context: Context) {
        Toast.makeText(context, R.string.comingsoon, Toast.LENGTH_SHORT).show()
    }

    fun getDwVpnLocation(context: Context): Location? = mimicVpnRepository.getActiveLocation(context)

    /**
     * Builds a new StateFlow on each call. Its first value comes from isVpnOn(context) before
     * loadDwOn() emits.
     */
    fun loadDwVpnOnStateFlow(context: Context): StateFlow<Boolean> =
        mimicVpnRepository.loadDwOn().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            mimicVpnRepository.isVpnOn(context)
        )

    /**
     * context is used for the device-wide VPN service and activity for window masking.
     */
    fun resetMode(context: Context, activity: Activity) {
        zone?.let {
            // Work on a copy of the zone, reset to its preset's values
            val zoneModel = ZoneModel(it)
            // Every value below that depends on the preset, such as do-not-track, delete tabs,
            // content masking and window masking, comes from this one preset.
            val preset = zoneModel.preset
            zoneModel.isDoNotTrack = preset.doNotTrack
            zoneModel.isDeleteTabs = preset.deleteTabs

            //Search engine
            prefPropsRepo.set(PrefLiterals.SE_ID, 1L)
            // These preference writes are global, apart from the content-mask switch, whose key is
            // specific to the preset.
            prefPropsRepo.set(PrefLiterals.DNS_ID, 6)
            // The key is the format string filled with the preset id. Locale.US keeps the digits
            // ASCII whatever the device locale is. The value is true only for SECURE_PRIVATE.
            prefPropsRepo.set(
                PrefLiterals.ZONE_MASK_CONTENT_SWITCH.format(
                    Locale.US,
                    preset.id.toLong()
                ), preset == ZoneSecurityPreset.SECURE_PRIVATE
            )

            //dl behavior
            prefPropsRepo.set(PrefLiterals.DOWNLOAD_WITHOUT_ASKING, false)

            // Search suggestions
            prefPropsRepo.set(SearchSuggestionsManager.SHOW_SEARCH_SUGGESTIONS, true)

            //Saved passwords
            prefPropsRepo.set(PrefLiterals.PM_SAVE_PASSWORDS, true)

            //Show stats
            prefPropsRepo.set("SHOW_STATS", "1")

            // The browser VPN is switched off, and ad blocking is set to BALANCED whatever it was
            // before.
            vpnManager.browserVpnManager.state.isOn = false
            adBlockManager.state.profileOrdinal = AdBlockProfile.BALANCED.ordinal

            // The VPN service is refreshed only when setVpnOn reports true.
            if (MimicVpnService.setVpnOn(context, false)) {
                MimicVpnService.refreshVpn(context, "vpnToggle")
            }

            webShieldManager.state.isOn = false

            //Window masking
            ActivityUtils.toggleWindowMasking(
                activity,
                preset == ZoneSecurityPreset.SECURE_PRIVATE
            )

            // The zone is saved in a coroutine, so the method returns before the write ends. The
            // write is cancelled if the ViewModel is cleared first.
            viewModelScope.launch {
                zoneRepository.updateZone(zoneModel)
            }

            // Recorded right after the save is launched, without waiting for it to finish.
            analyticsManager.recordInteraction(screen, "restore_defaults")
        }
    }

    /**
     * Each availability flag reads its manager on every access, so it reflects the manager's state
     * at that moment.
     */
    val isAppWidgetAvailable: Boolean get() = appWidgetManager.available

    val isBrowserVpnAvailable: Boolean get() = vpnManager.browserVpnManager.available

    val isDwVpnAvailable: Boolean get() = vpnManager.deviceWideVpnManager.available

    val isSecurityScanAvailable: Boolean get() = securityScanManager.available

    val isWebShieldAvailable: Boolean get() = webShieldManager.available

    val isAdBlockAvailable: Boolean get() = adBlockManager.available

    val isSyncAvailable: Boolean get() = syncManager.available

    val isMediaVaultAvailable: Boolean get() = mediaVaultManager.available

    /**
     * Exposes clientVM's own mutable flow, not a read-only copy.
     */
    val accountState: MutableSharedFlow<AccountState>
        get() = clientVM.state

    val storedAccountState: AccountState?
        get() = clientVM.storedAccount?.state

    val proFlow: StateFlow<Boolean> get() = clientVM.getProFlow()

    /**
     * False until toggleDarkMode() has stored a value.
     */
    val isNightModeEnforced: Boolean
        get() = sharedPreferences.getBoolean(
            ENFORCED_NIGHT_MODE, false
        )

    /** Turn Night mode */
    fun toggleDarkMode(isChecked: Boolean) {
        // apply() writes to disk in the background, while the mode below takes effect at once.
        sharedPreferences.edit().putBoolean(
            ENFORCED_NIGHT_MODE, isChecked
        ).apply()

        // Example: unchecked on API 28 gives MODE_NIGHT_AUTO_BATTERY, and unchecked on API 29 or
        // later follows the system. Checked always forces night.
        val mode = when {
            isChecked -> AppCompatDelegate.MODE_NIGHT_YES
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

        // Describes the night-mode switch
        val switchDescription: () -> String = {
            "switching night mode ${if (isChecked) "ON" else "OFF"}: " +
                "${DayNightViewModel.modeString(AppCompatDelegate.getDefaultNightMode())} -> " +
                DayNightViewModel.modeString(mode)
        }

        // AppCompat recreates started activities when the default night mode changes.
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    //------------ search engine --------------

    val seId: Long get() = prefPropsRepo.getLong(PrefLiterals.SE_ID, 1L)!!

    /**
     * Read-only view of seIdState, which follows the SE_ID preference.
     */
    val seIdStateFlow: StateFlow<Long> get() = seIdState

    /**
     * Passes the id straight to the repository. A null id, or no match for it, can give null.
     */
    fun getSe(id: Long?): SearchEngine? = vpnCenterRepositoryImpl.getSearchEngine(id)

    //------------ search suggestions --------------

    val searchSuggestionsDefaultValue: Boolean
        get() = prefPropsRepo.getBool(SearchSuggestionsManager.SHOW_SEARCH_SUGGESTIONS, true) == true

    val searchSuggestionsStateFlow: StateFlow<Boolean> get() = searchSuggestionsState

    /**
     * The preference write and the analytics label both use the same flag. The label is "ON" or
     * "OFF" with no feature name.
     */
    fun setSearchSuggestionsOn(on: Boolean) {
        prefPropsRepo.set(SearchSuggestionsManager.SHOW_SEARCH_SUGGESTIONS, on)
        analyticsManager.recordInteraction(screen, if (on) "ON" else "OFF")
    }

    /**
     * Writing to saved state makes isDefaultBrowserStateFlow emit the new value.
     */
    fun setDefaultBrowser(on: Boolean) {
        savedStateHandle[SK_IS_DEFAULT_BROWSER] = on
    }

    /**
     * Together with setHostAdBlockedOn, this is called from update() and can also be called
     * directly.
     */
    fun setShowHostAdBlock(hostAdBlock: Boolean) {
        savedStateHandle[SK_SHOW_HOST_AD_BLOCK] = hostAdBlock
    }

    fun setHostAdBlockedOn(isAdsSwitchOn: Boolean) {
        savedStateHandle[SK_HOST_AD_BLOCKED_ON] = isAdsSwitchOn
    }

    /**
     * This and the two getters below treat a key that was never set (null) as false.
     */
    val hostAdBlockedOn: Boolean get() = savedStateHandle.get<Boolean>(SK_HOST_AD_BLOCKED_ON) == true

    val showHostAdBlock: Boolean get() = savedStateHandle.get<Boolean>(SK_SHOW_HOST_AD_BLOCK) == true

    val isDefaultBrowser: Boolean get() = savedStateHandle.get<Boolean>(SK_IS_DEFAULT_BROWSER) == true

    val isDefaultBrowserStateFlow: StateFlow<Boolean> get() = isDefaultBrowserState

    val hostAdBlockedOnStateFlow: StateFlow<Boolean> get() = hostAdBlockedOnState

    val showHostAdBlockStateFlow: StateFlow<Boolean> get() = showHostAdBlockState

    val currentHostStateFlow: StateFlow<String> get() = currentHostState

    val hostBlockedAdsCountStateFlow: StateFlow<Int> get() = hostBlockedAdsCountState

    val adBlockProfileStateFlow: StateFlow<Int> get() = adBlockProfileState

    /**
     * Defaults to -1L when no zone was recorded as last active.
     */
    val activeZoneId: Long get() = globalPropsRepo.getLong(ZONE_LAST_ACTIVE, -1L)!!

    /**
     * Values for the ads count and host are optional. A null one leaves the saved value as it was.
     */
    fun update(
        whitelistedGlobally: Boolean,
        whitelistedLocally: Boolean,
        hostBlockedAdsCount: Int? = null,
        currentHost: String? = null
    ) {
        // Any profile whose ordinal is above OFF counts as enabled. For example, BALANCED passes,
        // and OFF turns off both flags below.
        val isAdsEnabled = adBlockManager.state.profileOrdinal > AdBlockProfile.OFF.ordinal
        // The toggle is shown only when the host held in saved state is not blank and ads are
        // enabled.
        setShowHostAdBlock(StringUtils.isNotBlank(this.currentHost) && isAdsEnabled)
        // Blocking shows as on only when the host is whitelisted neither globally nor locally and
        // a blocking profile is active.
        setHostAdBlockedOn(!whitelistedGlobally && !whitelistedLocally && isAdsEnabled)

        // Stored through the properties, so the matching StateFlows emit the new values.
        hostBlockedAdsCount?.let { this.hostBlockedAdsCount = hostBlockedAdsCount }
        currentHost?.let { this.currentHost = currentHost }
    }

    /**
     * The interaction is recorded before the state changes.
     */
    fun setWebShieldOn(on: Boolean) {
        analyticsManager.recordInteraction(
            screen,
            "web_shield",
            if (on) "ON" else "OFF"
        )
        webShieldManager.state.isOn = on

        // The helper is told only when the shield is switched on, never when it is switched off.
        if (on) CmWebShieldHelper.newInstance().setWebShieldTurnedOn()
    }

    val webShieldOnStateFlow: StateFlow<Boolean> get() = webShieldOnState

    val browserVpnStateFlow: StateFlow<Boolean> get() = browserVpnState

    /**
     * Read from the sync repository on every access, not cached.
     */
    val isSyncOn: Boolean get() = syncRepository.isSyncOn

    val browserVpnLocation: Location?
        get() {
            // Throws if the repository has no browser VPN location id. The lookup itself may
            // return null.
            val browserVpnLocationId = vpnCenterRepositoryImpl.browserVpnLocationId!!
            return vpnCenterRepositoryImpl.getLocation(browserVpnLocationId)
        }

    /**
     * The SK_ keys name SavedStateHandle entries. ZONE_LAST_ACTIVE is read from the global props
     * and ENFORCED_NIGHT_MODE from the default SharedPreferences.
     */
    companion object {
        private const val SK_HOST_AD_BLOCKED_ON = "Key.SettingsViewModel.HostAdBlockedOn"
        private const val SK_SHOW_HOST_AD_BLOCK = "Key.SettingsViewModel.ShowHostAdBlock"
        private const val SK_CURRENT_HOST = "Key.SettingsViewModel.CurrentHost"
        private const val SK_HOST_BLOCKED_ADSCOUNT = "Key.SettingsViewModel.HostBlockedAdsCount"
        private const val SK_IS_DEFAULT_BROWSER = "Key.SettingsViewModel.IsDefaultBrowser"
        private const val ZONE_LAST_ACTIVE = "zone.last.active"
        private const val ENFORCED_NIGHT_MODE = "Tenta.Key.NightMode.Enforced"
    }
}
