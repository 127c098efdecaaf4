/*
 * Mirrors the global navigation actions under this fragment's own name. Every function in the
 * companion object forwards its arguments unchanged to the function of the same name on
 * MainNavigationDirections and returns that result. Callers holding only this class can therefore
 * reach any global destination. Default values declared here are applied before forwarding, so a
 * caller that omits an argument passes these defaults rather than any declared on the target.
 */
package com.torbelix.android.fragments.main.cm

import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * Holds no instance state; all entries live in the companion object and are called on the class
 * name, as in CmCustomModesFragmentDirections.actionGlobalToRewards().
 */
class CmCustomModesFragmentDirections {

    companion object {

        fun actionBrowserlockToLockoptions() = MainNavigationDirections.actionBrowserlockToLockoptions()

        fun actionGlobalToActivationCode(activationCode: String? = null) = MainNavigationDirections.actionGlobalToActivationCode(activationCode)

        fun actionGlobalToAdblock(zoneId: Long) = MainNavigationDirections.actionGlobalToAdblock(zoneId)

        /**
         * zoneId defaults to -1 when omitted, the same sentinel the browser action uses for its
         * numeric arguments.
         */
        fun actionGlobalToAdvancedSettings(zoneId: Long = -1) = MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

        fun actionGlobalToAntiTrackSettings() = MainNavigationDirections.actionGlobalToAntiTrackSettings()

        fun actionGlobalToAntitrackStats() = MainNavigationDirections.actionGlobalToAntitrackStats()

        fun actionGlobalToAppwidgets() = MainNavigationDirections.actionGlobalToAppwidgets()

        fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String) = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

        /**
         * All five arguments are optional: openAfterOnboarding, zoneId and tabId default to -1 and
         * the two strings to null, and they are forwarded in this order.
         */
        fun actionGlobalToBrowser(openAfterOnboarding: Int = -1, zoneId: Long = -1, tabId: Long = -1, contentData: String? = null, searchType: String? = null) = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData, searchType)

        fun actionGlobalToBrowservpn(zoneId: Long) = MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

        fun actionGlobalToCmCustomModes() = MainNavigationDirections.actionGlobalToCmCustomModes()

        fun actionGlobalToCmDefaultApp() = MainNavigationDirections.actionGlobalToCmDefaultApp()

        fun actionGlobalToCmDisabledCustomModeChoice() = MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

        fun actionGlobalToCmModesReworkNotice() = MainNavigationDirections.actionGlobalToCmModesReworkNotice()

        fun actionGlobalToCmPermCamera1() = MainNavigationDirections.actionGlobalToCmPermCamera1()

        fun actionGlobalToCmPermStorage() = MainNavigationDirections.actionGlobalToCmPermStorage()

        /**
         * When no period is given, the default string P0D is forwarded; the referrer action below
         * uses the same default.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D") = MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

        /**
         * Both monthCount and description default to 0, and description is an Int, not text.
         */
        fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0) = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

        fun actionGlobalToCmRewardsReferrer(period: String = "P0D") = MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

        fun actionGlobalToCmRewardsSignIn() = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        fun actionGlobalToCmVpn1() = MainNavigationDirections.actionGlobalToCmVpn1()

        fun actionGlobalToCmWebshield1() = MainNavigationDirections.actionGlobalToCmWebshield1()

        fun actionGlobalToCmWebshield3() = MainNavigationDirections.actionGlobalToCmWebshield3()

        /**
         * confirmationCode is optional and defaults to null.
         */
        fun actionGlobalToConfirmAccount(confirmationCode: String? = null) = MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

        fun actionGlobalToDevelopers() = MainNavigationDirections.actionGlobalToDevelopers()

        /**
         * permissionState defaults to false when the caller gives none.
         */
        fun actionGlobalToDeviceWide(permissionState: Boolean = false) = MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

        /**
         * Neither dnsId nor requestCode has a default, so both must always be supplied.
         */
        fun actionGlobalToDnsselector(dnsId: Long, requestCode: String) = MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

        fun actionGlobalToFeedback() = MainNavigationDirections.actionGlobalToFeedback()

        fun actionGlobalToHistory(zoneId: Long) = MainNavigationDirections.actionGlobalToHistory(zoneId)

        fun actionGlobalToLogin(requestCode: String) = MainNavigationDirections.actionGlobalToLogin(requestCode)

        fun actionGlobalToManagePassword() = MainNavigationDirections.actionGlobalToManagePassword()

        fun actionGlobalToManageSubs() = MainNavigationDirections.actionGlobalToManageSubs()

        fun actionGlobalToManageSync() = MainNavigationDirections.actionGlobalToManageSync()

        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false) = MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

        fun actionGlobalToPasswordManager() = MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * action is required, and requestCode is nullable but has no default, so callers must pass
         * it even when it is null; only reason may be left out.
         */
        fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null) = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

        fun actionGlobalToPrivacyStatistics(zoneId: Long) = MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

        fun actionGlobalToPromoCode(promoCode: String? = null) = MainNavigationDirections.actionGlobalToPromoCode(promoCode)

        fun actionGlobalToReferAFriend() = MainNavigationDirections.actionGlobalToReferAFriend()

        fun actionGlobalToRewardHistory() = MainNavigationDirections.actionGlobalToRewardHistory()

        fun actionGlobalToRewards() = MainNavigationDirections.actionGlobalToRewards()

        /**
         * searchengineId, zoneId and requestCode are required; only focusAddressbar may be
         * omitted, defaulting to false.
         */
        fun actionGlobalToSearchEngine(searchengineId: Long, zoneId: Long, requestCode: String, focusAddressbar: Boolean = false) = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)

        /**
         * Takes a whole ZoneModel rather than a zone id; urlName defaults to null and blockedCount
         * to 0.
         */
        fun actionGlobalToSecurityscan(zone: ZoneModel, urlName: String? = null, blockedCount: Int = 0) = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

        /**
         * zone is nullable yet has no default, so it must be passed; tab and blockedCount may be
         * omitted.
         */
        fun actionGlobalToSettings(zone: ZoneModel?, tab: TabModel? = null, blockedCount: Int = 0) = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

        fun actionGlobalToSiteTrackers(urlName: String) = MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

        /**
         * speedDial defaults to null when omitted.
         */
        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null) = MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

        /**
         * zoneId is required, while requestCode defaults to null.
         */
        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null) = MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

        /**
         * navSrc has no default; CmCustomModesFragment passes its own screen id here.
         */
        fun actionGlobalToUpsell(navSrc: Int) = MainNavigationDirections.actionGlobalToUpsell(navSrc)

        /**
         * All three arguments default to null, so this action can be called with none.
         */
        fun actionGlobalToVault(path: String? = null, requestCode: String? = null, pickerMessage: String? = null) = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)
    }
}
