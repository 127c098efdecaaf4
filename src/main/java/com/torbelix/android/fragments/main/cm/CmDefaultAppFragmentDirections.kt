/*
 * Provides navigation actions for the cm default-app screen. Each action returns a NavDirections
 * by passing its arguments, unchanged and in the same order, to the function of the same name in
 * MainNavigationDirections. Nothing is stored between calls, so the functions can be called in any
 * order. Only parameter order, nullability and default values are decided here.
 */
package com.torbelix.android.fragments.main.cm

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The private constructor means no instance can be created, so callers use the functions through
 * the companion object.
 */
class CmDefaultAppFragmentDirections private constructor() {
    companion object {
        fun actionBrowserlockToLockoptions(): NavDirections = MainNavigationDirections.actionBrowserlockToLockoptions()

        fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections = MainNavigationDirections.actionGlobalToActivationCode(activationCode)

        fun actionGlobalToAdblock(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToAdblock(zoneId)

        /**
         * Every argument is passed explicitly to MainNavigationDirections. So when the caller
         * leaves out zoneId, the -1L default declared here is what the action receives, not any
         * default MainNavigationDirections may have.
         */
        fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections = MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

        fun actionGlobalToAntiTrackSettings(): NavDirections = MainNavigationDirections.actionGlobalToAntiTrackSettings()

        fun actionGlobalToAntitrackStats(): NavDirections = MainNavigationDirections.actionGlobalToAntitrackStats()

        fun actionGlobalToAppwidgets(): NavDirections = MainNavigationDirections.actionGlobalToAppwidgets()

        /**
         * All three arguments are required and are forwarded as zoneId, folderId, title. Swapping
         * the two Long values would still compile, so callers must keep their order straight.
         */
        fun actionGlobalToBookmarks(
            zoneId: Long,
            folderId: Long,
            title: String
        ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId,
                title)

        /**
         * Example: actionGlobalToBrowser(zoneId = 5) forwards (-1, 5, -1, null, null). The named
         * argument fills only zoneId, and the other four take the defaults declared here.
         */
        fun actionGlobalToBrowser(
            openAfterOnboarding: Int = -1,
            zoneId: Long = -1,
            tabId: Long = -1,
            contentData: String? = null,
            searchType: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding,
                zoneId, tabId, contentData, searchType)

        fun actionGlobalToBrowservpn(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

        fun actionGlobalToCmCustomModes(): NavDirections = MainNavigationDirections.actionGlobalToCmCustomModes()

        fun actionGlobalToCmDefaultApp(): NavDirections = MainNavigationDirections.actionGlobalToCmDefaultApp()

        fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections = MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

        fun actionGlobalToCmModesReworkNotice(): NavDirections = MainNavigationDirections.actionGlobalToCmModesReworkNotice()

        fun actionGlobalToCmPermCamera1(): NavDirections = MainNavigationDirections.actionGlobalToCmPermCamera1()

        fun actionGlobalToCmPermStorage(): NavDirections = MainNavigationDirections.actionGlobalToCmPermStorage()

        /**
         * The period is a plain String that defaults to "P0D", an ISO-8601 duration of zero days.
         * It is forwarded without parsing, so nothing here checks that its format is valid.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

        /**
         * Both Int arguments default to 0 and are forwarded by position, monthCount first and then
         * description. A call with only one unnamed value sets monthCount.
         */
        fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0):
                NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount,
                description)

        fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

        fun actionGlobalToCmRewardsSignIn(): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        fun actionGlobalToCmVpn1(): NavDirections = MainNavigationDirections.actionGlobalToCmVpn1()

        fun actionGlobalToCmWebshield1(): NavDirections = MainNavigationDirections.actionGlobalToCmWebshield1()

        fun actionGlobalToCmWebshield3(): NavDirections = MainNavigationDirections.actionGlobalToCmWebshield3()

        /**
         * The confirmation code may be null and defaults to null, so the action can be built
         * without a code.
         */
        fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
                MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

        fun actionGlobalToDevelopers(): NavDirections = MainNavigationDirections.actionGlobalToDevelopers()

        fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
                MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

        fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
                MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

        fun actionGlobalToFeedback(): NavDirections = MainNavigationDirections.actionGlobalToFeedback()

        fun actionGlobalToHistory(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToHistory(zoneId)

        fun actionGlobalToLogin(requestCode: String): NavDirections = MainNavigationDirections.actionGlobalToLogin(requestCode)

        fun actionGlobalToManagePassword(): NavDirections = MainNavigationDirections.actionGlobalToManagePassword()

        fun actionGlobalToManageSubs(): NavDirections = MainNavigationDirections.actionGlobalToManageSubs()

        fun actionGlobalToManageSync(): NavDirections = MainNavigationDirections.actionGlobalToManageSync()

        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
                MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

        fun actionGlobalToPasswordManager(): NavDirections = MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * requestCode is nullable but has no default, so every caller must supply it, even if only
         * as null. Only reason can be left out, in which case null is forwarded.
         */
        fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null):
                NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode,
                reason)

        fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

        fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
                MainNavigationDirections.actionGlobalToPromoCode(promoCode)

        fun actionGlobalToReferAFriend(): NavDirections = MainNavigationDirections.actionGlobalToReferAFriend()

        fun actionGlobalToRewardHistory(): NavDirections = MainNavigationDirections.actionGlobalToRewardHistory()

        fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

        /**
         * searchengineId, zoneId and requestCode are required. Only focusAddressbar has a default,
         * false, which is forwarded when the caller omits it.
         */
        fun actionGlobalToSearchEngine(
            searchengineId: Long,
            zoneId: Long,
            requestCode: String,
            focusAddressbar: Boolean = false
        ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId,
                zoneId, requestCode, focusAddressbar)

        /**
         * Here zone is a non-null ZoneModel, so a null zone does not compile.
         * actionGlobalToSettings below accepts a null zone.
         */
        fun actionGlobalToSecurityscan(
            zone: ZoneModel,
            urlName: String? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName,
                blockedCount)

        /**
         * zone has no default and must always be passed, though it may be null. tab defaults to
         * null and blockedCount to 0, so actionGlobalToSettings(null) forwards (null, null, 0).
         */
        fun actionGlobalToSettings(
            zone: ZoneModel?,
            tab: TabModel? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

        fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
                MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

        /**
         * When called with no argument, null is forwarded as speedDial.
         */
        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
                MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

        /**
         * zoneId is required, while requestCode defaults to null. So actionGlobalToTabs(3)
         * forwards (3, null).
         */
        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
                MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

        /**
         * navSrc is an Int with no default and is forwarded unchanged. This function does not
         * check its range.
         */
        fun actionGlobalToUpsell(navSrc: Int): NavDirections =
                MainNavigationDirections.actionGlobalToUpsell(navSrc)

        /**
         * All three String arguments are nullable and default to null, so actionGlobalToVault()
         * with no arguments forwards (null, null, null).
         */
        fun actionGlobalToVault(
            path: String? = null,
            requestCode: String? = null,
            pickerMessage: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode,
                pickerMessage)
    }
}
