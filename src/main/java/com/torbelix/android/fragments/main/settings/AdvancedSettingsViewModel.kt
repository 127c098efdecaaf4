package com.torbelix.android.fragments.main.settings

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.main.SecurityPresetDefaults
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.ui.R
import com.torbelix.android.utils.AppExecutor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Advanced settings of one zone (the fragment sets zoneId from its arguments before building the
 * screen): the zone's screenshot masking, the global download-without-asking flag, the DNS in use,
 * and clearing the zone's cookies.
 */
@HiltViewModel
class AdvancedSettingsViewModel @Inject constructor(
    private val prefPropsRepository: PrefPropsRepository,
    private val analyticsManager: AnalyticsManager,
    private val metaFsManager: MetaFsManager
) : ViewModel() {

    /** -1 until the fragment sets it. */
    var zoneId: Long = -1L

    /** The DNS the app uses now (DNS_ID, the default DNS when none is stored). */
    val dnsId: Long?
        get() = prefPropsRepository.getLong(PrefLiterals.DNS_ID, SecurityPresetDefaults.DEFAULT_DNS_ID)

    /** A per-zone preference name: the zone id put into the key's %d. */
    fun getKey(key: String, zoneId: Long): String = key.format(Locale.US, zoneId)

    /** The zone's masking switch; unset, it is on only for the secure private zone. */
    fun loadPreventScreenshotStateFlow(): StateFlow<Boolean?> =
        prefPropsRepository.loadBool(
            getKey(PrefLiterals.ZONE_MASK_CONTENT_SWITCH, zoneId),
            zoneId == ZoneSecurityPreset.SECURE_PRIVATE.id.toLong()
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val downloadWithoutAskingStateFlow: StateFlow<Boolean?> =
        prefPropsRepository.loadBool(PrefLiterals.DOWNLOAD_WITHOUT_ASKING, false)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** Clears the zone's cookies on the sync thread and tells the user on view. */
    fun nukeCookies(view: View) {
        val zone = zoneId
        AppExecutor.launchOnSyncThread {
            metaFsManager.cookieHelper.nukeZone(zone)
        }
        analyticsManager.recordInteraction(TrackedScreen.AdvancedSettings, "clear_cookies")
        Snackbar.make(view, R.string.progress_clear_zone_cookies, Snackbar.LENGTH_LONG).show()
    }
}
