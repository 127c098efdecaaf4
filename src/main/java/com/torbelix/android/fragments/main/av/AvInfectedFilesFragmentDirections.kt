/*
 * Builds the navigation actions reachable from the infected-files screen. Every function forwards
 * its arguments unchanged, in the same positional order, to the same-named function on
 * MainNavigationDirections and returns the NavDirections it produces, so no navigation logic lives
 * here. The parameter defaults are declared separately in this class, so a caller that omits an
 * argument gets the value written here, whatever default MainNavigationDirections itself declares.
 * Callers pass the result to a NavController; this class keeps no state, and nothing in it
 * requires calls in a particular order.
 */
package com.torbelix.android.fragments.main.av

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/** AvInfectedFilesFragment navigation directions. */
class AvInfectedFilesFragmentDirections {
  companion object {
    /**
     * Unlike the other functions, this one maps to a browserlock-to-lockoptions action rather than
     * a global one, and it takes no arguments.
     */
    fun actionBrowserlockToLockoptions(): NavDirections =
        MainNavigationDirections.actionBrowserlockToLockoptions()

    fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    fun actionGlobalToAdblock(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * Omitting zoneId passes -1 through. This function differs from actionGlobalToAdblock, where
     * zoneId is required.
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1): NavDirections =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    fun actionGlobalToAntiTrackSettings(): NavDirections =
        MainNavigationDirections.actionGlobalToAntiTrackSettings()

    fun actionGlobalToAntitrackStats(): NavDirections =
        MainNavigationDirections.actionGlobalToAntitrackStats()

    fun actionGlobalToAppwidgets(): NavDirections =
        MainNavigationDirections.actionGlobalToAppwidgets()

    /**
     * All three arguments are required here, so a caller cannot reach bookmarks without naming a
     * zone, a folder and a title.
     */
    fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String): NavDirections =
        MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    /**
     * All five arguments are optional and are forwarded positionally. Reordering parameters on
     * either side would silently swap values of the same type, such as zoneId and tabId, both
     * Long, or contentData and searchType, both String.
     */
    fun actionGlobalToBrowser(
        openAfterOnboarding: Int = -1,
        zoneId: Long = -1,
        tabId: Long = -1,
        contentData: String? = null,
        searchType: String? = null,
    ): NavDirections =
        MainNavigationDirections.actionGlobalToBrowser(
            openAfterOnboarding,
            zoneId,
            tabId,
            contentData,
            searchType,
        )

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
     * The literal "P0D" is the period sent when the caller gives none. It is kept as written and
     * passed straight through.
     */
    fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    /**
     * Both counts fall back to 0. The description is an Int here, not text.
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

    /**
     * The permission state falls back to false when omitted.
     */
    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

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

    fun actionGlobalToManageSync(): NavDirections = MainNavigationDirections.actionGlobalToManageSync()
    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    fun actionGlobalToPasswordManager(): NavDirections =
        MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * requestCode is nullable but has no default, so callers must pass it explicitly, even when it
     * is null. Only reason may be left out.
     */
    fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null):
        NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode,
        reason)

    fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    fun actionGlobalToReferAFriend(): NavDirections =
        MainNavigationDirections.actionGlobalToReferAFriend()

    fun actionGlobalToRewardHistory(): NavDirections =
        MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

    /**
     * searchengineId, zoneId and requestCode must be given. Only focusAddressbar falls back to
     * false.
     */
    fun actionGlobalToSearchEngine(
        searchengineId: Long,
        zoneId: Long,
        requestCode: String,
        focusAddressbar: Boolean = false,
    ): NavDirections =
        MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode,
            focusAddressbar)

    /**
     * The zone must be non-null here, while actionGlobalToSettings accepts a null zone.
     */
    fun actionGlobalToSecurityscan(
        zone: ZoneModel,
        urlName: String? = null,
        blockedCount: Int = 0,
    ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    /**
     * A null zone is accepted but must be passed explicitly. The tab and blockedCount may be
     * omitted.
     */
    fun actionGlobalToSettings(
        zone: ZoneModel?,
        tab: TabModel? = null,
        blockedCount: Int = 0,
    ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

    fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
        MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
        MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections =
        MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * All three vault arguments are nullable and default to null, so calling with no arguments is
     * valid.
     */
    fun actionGlobalToVault(
        path: String? = null,
        requestCode: String? = null,
        pickerMessage: String? = null,
    ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode,
        pickerMessage)
  }
}
