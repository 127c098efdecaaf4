/*
 * Builds navigation actions for the specific blocked trackers screen, each forwarding its
 * arguments unchanged to the matching factory in MainNavigationDirections and returning the
 * NavDirections it gives back. No state is kept and no call order is required. Because every
 * argument is passed on explicitly, the defaults declared on these wrappers are the ones that take
 * effect, not any defaults in MainNavigationDirections.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import androidx.navigation.NavDirections

import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The private constructor stops instantiation, so callers reach every action through the
 * companion, as in SpecificBlockedTrackersFragmentDirections.actionGlobalToHistory(zoneId).
 */
class SpecificBlockedTrackersFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToFeedback(): NavDirections = MainNavigationDirections.actionGlobalToFeedback()

    fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    fun actionGlobalToCmWebshield3(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield3()

    fun actionGlobalToAdblock(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * zone has no default, so callers must still pass it, though null is accepted; tab and
     * blockedCount fall back to null and 0 when omitted.
     */
    fun actionGlobalToSettings(
        zone: ZoneModel?,
        tab: TabModel? = null,
        blockedCount: Int = 0
    ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone,
            tab, blockedCount)

    /**
     * Omitting confirmationCode forwards null rather than leaving the argument out.
     */
    fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

    /**
     * requestCode is nullable but has no default, so every call must supply it, even as null; only
     * reason may be dropped.
     */
    fun actionGlobalToPin(
        action: String,
        requestCode: String?,
        reason: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    /**
     * All five arguments have defaults, so actionGlobalToBrowser() with no arguments forwards -1,
     * -1, -1, null, null in that order; the order here must keep matching the delegated factory's
     * positional parameters.
     */
    fun actionGlobalToBrowser(
        openAfterOnboarding: Int = -1,
        zoneId: Long = -1,
        tabId: Long = -1,
        contentData: String? = null,
        searchType: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(
            openAfterOnboarding, zoneId, tabId, contentData, searchType)

    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    /**
     * focusAddressbar is the only optional argument; a call giving just the three required values
     * forwards false for it.
     */
    fun actionGlobalToSearchEngine(
        searchengineId: Long,
        zoneId: Long,
        requestCode: String,
        focusAddressbar: Boolean = false
    ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId,
            requestCode, focusAddressbar)

    fun actionGlobalToBookmarks(
        zoneId: Long,
        folderId: Long,
        title: String
    ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

    /**
     * Both ints default to 0, so actionGlobalToCmRewardsReferee() sends monthCount 0 and
     * description 0.
     */
    fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0):
        NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

    /**
     * Each string defaults to null on its own, so named arguments can set only pickerMessage, for
     * example, and forward null for the other two.
     */
    fun actionGlobalToVault(
        path: String? = null,
        requestCode: String? = null,
        pickerMessage: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

    fun actionGlobalToPasswordManager(): NavDirections =
        MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * The "P0D" default is written here and again in actionGlobalToCmRewardsPromoCode; changing
     * one leaves the other as it is.
     */
    fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    fun actionGlobalToCmRewardsSignIn(): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsSignIn()

    fun actionGlobalToAppwidgets(): NavDirections =
        MainNavigationDirections.actionGlobalToAppwidgets()

    fun actionGlobalToReferAFriend(): NavDirections =
        MainNavigationDirections.actionGlobalToReferAFriend()

    /**
     * navSrc is required and forwarded as given; no range is checked here.
     */
    fun actionGlobalToUpsell(navSrc: Int): NavDirections =
        MainNavigationDirections.actionGlobalToUpsell(navSrc)

    fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    /**
     * When requestCode is left out, null is forwarded alongside zoneId.
     */
    fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    fun actionGlobalToCmCustomModes(): NavDirections =
        MainNavigationDirections.actionGlobalToCmCustomModes()

    fun actionGlobalToCmModesReworkNotice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmModesReworkNotice()

    fun actionGlobalToCmWebshield1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield1()

    /**
     * Unlike actionGlobalToHistory, zoneId here is optional and becomes -1 when omitted.
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1): NavDirections =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    /**
     * With the null default, the editor action can be built without any SpeedDial.
     */
    fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
        MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    fun actionGlobalToManagePassword(): NavDirections =
        MainNavigationDirections.actionGlobalToManagePassword()

    fun actionGlobalToHistory(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToHistory(zoneId)

    fun actionGlobalToAntiTrackSettings(): NavDirections =
        MainNavigationDirections.actionGlobalToAntiTrackSettings()

    fun actionGlobalToCmDefaultApp(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDefaultApp()

    fun actionGlobalToDevelopers(): NavDirections =
        MainNavigationDirections.actionGlobalToDevelopers()

    fun actionGlobalToManageSubs(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSubs()

    fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

    fun actionGlobalToCmPermStorage(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermStorage()

    fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    fun actionGlobalToRewardHistory(): NavDirections =
        MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToManageSync(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSync()

    fun actionGlobalToCmVpn1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmVpn1()

    /**
     * zone is non-null here, unlike actionGlobalToSettings, so a zone must be at hand before this
     * action can be built; blockedCount defaults to 0 as in the settings action.
     */
    fun actionGlobalToSecurityscan(
        zone: ZoneModel,
        urlName: String? = null,
        blockedCount: Int = 0
    ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    fun actionGlobalToCmPermCamera1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermCamera1()

    fun actionGlobalToLogin(requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToLogin(requestCode)

    /**
     * urlName is a required non-null String, passed through without trimming or checks.
     */
    fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
        MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    fun actionGlobalToAntitrackStats(): NavDirections =
        MainNavigationDirections.actionGlobalToAntitrackStats()

    /**
     * Though its name lacks the Global prefix, this action is delegated to
     * MainNavigationDirections like the rest.
     */
    fun actionBrowserlockToLockoptions(): NavDirections =
        MainNavigationDirections.actionBrowserlockToLockoptions()
  }
}
