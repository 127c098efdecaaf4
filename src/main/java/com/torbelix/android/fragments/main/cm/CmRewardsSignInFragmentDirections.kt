/*
 * Exposes the app-wide navigation actions for the rewards sign-in screen by forwarding every call
 * unchanged to MainNavigationDirections, so callers can reach global destinations through this
 * screen's own Directions type. Each method passes its arguments in the same order to the
 * same-named method there and returns that result. The default values declared here are what a
 * caller gets when it omits arguments, so they have to stay in step with what the target
 * destinations expect.
 */
package com.torbelix.android.fragments.main.cm

import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The private constructor together with the companion object makes the class only a namespace, so
 * every member is called on the class name and no instance is ever created.
 */
class CmRewardsSignInFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToAdblock(zoneId: Long) = MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * requestCode has no default and must be passed even when it is null, while reason falls back
     * to null.
     */
    fun actionGlobalToPin(
      action: String,
      requestCode: String?,
      reason: String? = null,
    ) = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    fun actionGlobalToBrowservpn(zoneId: Long) =
        MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false) =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null) =
        MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    fun actionGlobalToDevelopers() = MainNavigationDirections.actionGlobalToDevelopers()

    fun actionGlobalToPasswordManager() = MainNavigationDirections.actionGlobalToPasswordManager()

    fun actionGlobalToAntiTrackSettings() =
        MainNavigationDirections.actionGlobalToAntiTrackSettings()

    /**
     * zone may be null, and with the defaults the settings action carries no tab and a
     * blockedCount of 0.
     */
    fun actionGlobalToSettings(
      zone: ZoneModel?,
      tab: TabModel? = null,
      blockedCount: Int = 0,
    ) = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

    /**
     * When no zone id is given, the value forwarded is -1.
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1) =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    /**
     * Unlike the settings action, zone is non-null here, so a caller must already hold a zone
     * before opening the security scan.
     */
    fun actionGlobalToSecurityscan(
      zone: ZoneModel,
      urlName: String? = null,
      blockedCount: Int = 0,
    ) = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    fun actionBrowserlockToLockoptions() =
        MainNavigationDirections.actionBrowserlockToLockoptions()

    /**
     * Only focusAddressbar has a default, and requestCode is non-null here, unlike in the pin and
     * tabs actions.
     */
    fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false,
    ) =
        MainNavigationDirections.actionGlobalToSearchEngine(
            searchengineId, zoneId, requestCode, focusAddressbar)

    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String) =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    fun actionGlobalToSiteTrackers(urlName: String) =
        MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    fun actionGlobalToManageSubs() = MainNavigationDirections.actionGlobalToManageSubs()

    fun actionGlobalToLogin(requestCode: String) =
        MainNavigationDirections.actionGlobalToLogin(requestCode)

    /**
     * Every argument is optional, so calling actionGlobalToBrowser() with no arguments forwards
     * -1, -1, -1, null, null.
     */
    fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1,
      tabId: Long = -1,
      contentData: String? = null,
      searchType: String? = null,
    ) =
        MainNavigationDirections.actionGlobalToBrowser(
            openAfterOnboarding, zoneId, tabId, contentData, searchType)

    fun actionGlobalToFeedback() = MainNavigationDirections.actionGlobalToFeedback()

    fun actionGlobalToHistory(zoneId: Long) =
        MainNavigationDirections.actionGlobalToHistory(zoneId)

    fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String) =
        MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    fun actionGlobalToAppwidgets() = MainNavigationDirections.actionGlobalToAppwidgets()

    fun actionGlobalToDeviceWide(permissionState: Boolean = false) =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    fun actionGlobalToUpsell(navSrc: Int) =
        MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * This action and the promo-code and activation-code actions below each default their single
     * String argument to null.
     */
    fun actionGlobalToConfirmAccount(confirmationCode: String? = null) =
        MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

    fun actionGlobalToPromoCode(promoCode: String? = null) =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    /**
     * The action that leads to the rewards sign-in destination itself is also exposed, so a caller
     * holding this type can target it too.
     */
    fun actionGlobalToCmRewardsSignIn() = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

    /**
     * P0D is an ISO 8601 period of zero days, and it is the default for both this action and the
     * promo-code action below.
     */
    fun actionGlobalToCmRewardsReferrer(period: String = "P0D") =
        MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

    fun actionGlobalToCmRewardsPromoCode(period: String = "P0D") =
        MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    /**
     * Both values are plain Ints that default to 0, and any value is forwarded exactly as given.
     */
    fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0) =
        MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

    fun actionGlobalToPrivacyStatistics(zoneId: Long) =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    fun actionGlobalToAntitrackStats() = MainNavigationDirections.actionGlobalToAntitrackStats()

    fun actionGlobalToRewards() = MainNavigationDirections.actionGlobalToRewards()

    /**
     * All three vault arguments are optional and default to null.
     */
    fun actionGlobalToVault(
      path: String? = null,
      requestCode: String? = null,
      pickerMessage: String? = null,
    ) = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

    fun actionGlobalToReferAFriend() = MainNavigationDirections.actionGlobalToReferAFriend()

    /**
     * When no SpeedDial is passed, null is forwarded.
     */
    fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null) =
        MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    fun actionGlobalToManagePassword() = MainNavigationDirections.actionGlobalToManagePassword()

    fun actionGlobalToRewardHistory() = MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToManageSync() = MainNavigationDirections.actionGlobalToManageSync()

    fun actionGlobalToActivationCode(activationCode: String? = null) =
        MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    fun actionGlobalToCmCustomModes() = MainNavigationDirections.actionGlobalToCmCustomModes()

    fun actionGlobalToCmDefaultApp() = MainNavigationDirections.actionGlobalToCmDefaultApp()

    fun actionGlobalToCmModesReworkNotice() =
        MainNavigationDirections.actionGlobalToCmModesReworkNotice()

    fun actionGlobalToCmDisabledCustomModeChoice() =
        MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

    fun actionGlobalToCmPermCamera1() = MainNavigationDirections.actionGlobalToCmPermCamera1()

    fun actionGlobalToCmPermStorage() = MainNavigationDirections.actionGlobalToCmPermStorage()

    fun actionGlobalToCmVpn1() = MainNavigationDirections.actionGlobalToCmVpn1()

    fun actionGlobalToCmWebshield1() = MainNavigationDirections.actionGlobalToCmWebshield1()

    fun actionGlobalToCmWebshield3() = MainNavigationDirections.actionGlobalToCmWebshield3()
  }
}
