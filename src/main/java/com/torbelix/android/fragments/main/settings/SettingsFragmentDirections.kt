/*
 * Builds the navigation requests the settings screen can fire, each as a NavDirections value. Its
 * own two actions carry only their action id as ActionOnlyNavDirections, while every global action
 * forwards its parameters unchanged to the matching MainNavigationDirections function. The private
 * constructor leaves the companion's functions as the only way in.
 */
package com.torbelix.android.fragments.main.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.repo.main.models.ZoneModel

/** The settings screen's actions: its own two (browser lock, about) and the global ones it takes. */
class SettingsFragmentDirections private constructor() {
  /**
   * No state is held here; each function only builds and returns a directions value.
   */
  companion object {
    /**
     * Carries only the action id, so the browser lock destination receives no arguments.
     */
    fun actionSettingsToBrowserlock(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_browserlock)

    fun actionSettingsToAbout(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_about)

    fun actionGlobalToAdblock(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * Without a zone argument, -1L is passed on as the zoneId.
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    /**
     * The whole ZoneModel is passed, not an id; urlName may be null, and blockedCount is 0 when
     * omitted.
     */
    fun actionGlobalToSecurityscan(
      zone: ZoneModel,
      urlName: String? = null,
      blockedCount: Int = 0
    ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    fun actionGlobalToAppwidgets(): NavDirections = MainNavigationDirections.actionGlobalToAppwidgets()

    fun actionGlobalToVault(
      path: String? = null,
      requestCode: String? = null,
      pickerMessage: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

    fun actionGlobalToPasswordManager(): NavDirections = MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * requestCode has no default and must always be given; focusAddressbar stays false unless set.
     */
    fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false
    ): NavDirections =
        MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)

    /**
     * requestCode is nullable but has no default, so callers must pass it explicitly, even as
     * null; only reason may be left out.
     */
    fun actionGlobalToPin(
      action: String,
      requestCode: String?,
      reason: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    fun actionGlobalToDevelopers(): NavDirections = MainNavigationDirections.actionGlobalToDevelopers()

    /**
     * Every argument has a default (-1, -1L, -1L, null, null), so a call with no arguments is
     * valid; a named argument sets one value, e.g. zoneId = 5L keeps openAfterOnboarding at -1.
     */
    fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1L,
      tabId: Long = -1L,
      contentData: String? = null,
      searchType: String? = null
    ): NavDirections =
        MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData, searchType)
  }
}
