/*
 * Builds the navigation actions that the top-tracking-sites screen can trigger. One action belongs
 * to this screen and packs a site name and a stat id into a Bundle. Every other action is passed
 * straight through to MainNavigationDirections. NavDirections pairs an action id with an argument
 * Bundle, which is the form NavController.navigate accepts. Nothing is shared between calls: each
 * factory call returns a new object.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The private constructor means this class is never instantiated and serves only as a namespace.
 * Every entry point lives in the companion object.
 */
@StabilityInferred(parameters = 0)
class TopTrackingSitesFragmentDirections private constructor() {
  /**
   * Because this is a data class, two instances with the same urlName and statId are equal and
   * have the same hash. urlName may be null. statId has no default here; the default of -1L comes
   * only from the companion factory.
   */
  data class ActionTopSitesToSpecificBlockedTrackers(
    val urlName: String?,
    val statId: Long,
  ) : NavDirections {
    /**
     * The id comes from the core module's R class and is the same for every instance, whatever the
     * arguments are.
     */
    override val actionId: Int = R.id.action_top_sites_to_specific_blocked_trackers

    /**
     * This is a getter, so each read builds a new Bundle. Changing a Bundle you got back does not
     * affect later reads or the data-class fields. The receiving side must read the keys "urlName"
     * and "statId" exactly as written here.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so a null urlName is still written under the key as a null value
        // rather than being left out.
        result.putString("urlName", this.urlName)
        // For example, if the factory is called with no arguments, the Bundle holds urlName = null
        // and statId = -1.
        result.putLong("statId", this.statId)
        return result
      }
  }

  /**
   * Every function here except the last forwards its arguments unchanged to
   * MainNavigationDirections and repeats that class's defaults. This lets the screen fire global
   * actions through its own directions class.
   */
  companion object {
    fun actionBrowserlockToLockoptions(): NavDirections =
        MainNavigationDirections.actionBrowserlockToLockoptions()

    fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    fun actionGlobalToAdblock(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * The default zoneId of -1L is passed on as is. Any special handling of -1 happens at the
     * destination, not here.
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    fun actionGlobalToAntiTrackSettings(): NavDirections =
        MainNavigationDirections.actionGlobalToAntiTrackSettings()

    fun actionGlobalToAntitrackStats(): NavDirections =
        MainNavigationDirections.actionGlobalToAntitrackStats()

    fun actionGlobalToAppwidgets(): NavDirections =
        MainNavigationDirections.actionGlobalToAppwidgets()

    fun actionGlobalToBookmarks(
      zoneId: Long,
      folderId: Long,
      title: String,
    ): NavDirections =
        MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    /**
     * All five parameters have defaults. A call with no arguments forwards -1, -1L, -1L, null and
     * null in that order. Because several parameters share a type, named arguments guard against
     * swapping zoneId and tabId.
     */
    fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1L,
      tabId: Long = -1L,
      contentData: String? = null,
      searchType: String? = null,
    ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId,
        tabId, contentData, searchType)

    fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    fun actionGlobalToCmCustomModes(): NavDirections =
        MainNavigationDirections.actionGlobalToCmCustomModes()

    fun actionGlobalToCmDefaultApp(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDefaultApp()

    fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

    fun actionGlobalToCmModesReworkNotice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmModesReworkNotice()

    fun actionGlobalToCmPermCamera1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermCamera1()

    fun actionGlobalToCmPermStorage(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermStorage()

    /**
     * The default period string is forwarded unchanged. This function does not parse or check it,
     * and the referrer variant at 95 uses the same default.
     */
    fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    /**
     * Both values default to 0. The parameter named description is an Int, not text.
     */
    fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

    fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

    fun actionGlobalToCmRewardsSignIn(): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsSignIn()

    fun actionGlobalToCmVpn1(): NavDirections = MainNavigationDirections.actionGlobalToCmVpn1()

    fun actionGlobalToCmWebshield1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield1()

    fun actionGlobalToCmWebshield3(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield3()

    fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

    fun actionGlobalToDevelopers(): NavDirections =
        MainNavigationDirections.actionGlobalToDevelopers()

    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    /**
     * Neither argument has a default, so callers must always pass a dnsId and a requestCode.
     */
    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    fun actionGlobalToFeedback(): NavDirections = MainNavigationDirections.actionGlobalToFeedback()

    fun actionGlobalToHistory(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToHistory(zoneId)

    fun actionGlobalToLogin(requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToLogin(requestCode)

    fun actionGlobalToManagePassword(): NavDirections =
        MainNavigationDirections.actionGlobalToManagePassword()

    fun actionGlobalToManageSubs(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSubs()

    fun actionGlobalToManageSync(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSync()

    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    fun actionGlobalToPasswordManager(): NavDirections =
        MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * requestCode is nullable but has no default, so callers must pass it explicitly even when it
     * is null. Only reason can be left out.
     */
    fun actionGlobalToPin(
      action: String,
      requestCode: String?,
      reason: String? = null,
    ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    fun actionGlobalToReferAFriend(): NavDirections =
        MainNavigationDirections.actionGlobalToReferAFriend()

    fun actionGlobalToRewardHistory(): NavDirections =
        MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

    fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false,
    ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId,
        requestCode, focusAddressbar)

    /**
     * zone is non-null here, while the settings action at 178 accepts a null zone. Callers
     * therefore need a ZoneModel in hand before opening the security scan.
     */
    fun actionGlobalToSecurityscan(
      zone: ZoneModel,
      urlName: String? = null,
      blockedCount: Int = 0,
    ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    fun actionGlobalToSettings(
      zone: ZoneModel?,
      tab: TabModel? = null,
      blockedCount: Int = 0,
    ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

    fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
        MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    /**
     * A null speedDial, the default, is forwarded as null. Whatever meaning the editor gives to a
     * missing item is decided at the destination.
     */
    fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
        MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections =
        MainNavigationDirections.actionGlobalToUpsell(navSrc)

    fun actionGlobalToVault(
      path: String? = null,
      requestCode: String? = null,
      pickerMessage: String? = null,
    ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

    /**
     * This is the only factory that builds the local action class instead of forwarding. With no
     * arguments it yields urlName null and statId -1L. For example,
     * actionTopSitesToSpecificBlockedTrackers("a", 5) produces a Bundle holding urlName "a" and
     * statId 5.
     */
    fun actionTopSitesToSpecificBlockedTrackers(urlName: String? = null, statId: Long = -1L):
        NavDirections = ActionTopSitesToSpecificBlockedTrackers(urlName, statId)
  }
}
