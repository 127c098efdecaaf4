/*
 * Exposes the global navigation actions for the disabled-custom-mode choice screen by forwarding
 * every call to MainNavigationDirections with the same arguments in the same order. Each method
 * returns the NavDirections built there, so callers get the same result whether they go through
 * this class or the shared one. Defaults are applied here before forwarding, so a caller that
 * omits an argument gets the value declared in this file. No state is kept, and the methods can be
 * called in any order.
 */
package com.torbelix.android.fragments.main.cm

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * Has no instance members; all behavior is in the companion object, which callers reach through
 * the class name without creating an instance.
 */
class CmDisabledCustomModeChoiceFragmentDirections {
    companion object {
        /**
         * permissionState defaults to false, so a bare call forwards false.
         */
        public fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections = MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

        /**
         * requestCode has no default and must be passed even when it is null, while reason may be
         * omitted and then forwards null.
         */
        public fun actionGlobalToPin(
            action: String,
            requestCode: String?,
            reason: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

        public fun actionGlobalToFeedback(): NavDirections = MainNavigationDirections.actionGlobalToFeedback()

        /**
         * zone is required but nullable, and tab and blockedCount are optional, so
         * actionGlobalToSettings(zone) forwards (zone, null, 0).
         */
        public fun actionGlobalToSettings(
            zone: ZoneModel?,
            tab: TabModel? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

        /**
         * Unlike the settings action, zone is non-null here, so the compiler rejects a null zone
         * at the call site.
         */
        public fun actionGlobalToSecurityscan(
            zone: ZoneModel,
            urlName: String? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

        public fun actionGlobalToCmPermStorage(): NavDirections = MainNavigationDirections.actionGlobalToCmPermStorage()

        public fun actionGlobalToCmPermCamera1(): NavDirections = MainNavigationDirections.actionGlobalToCmPermCamera1()

        public fun actionGlobalToCmDefaultApp(): NavDirections = MainNavigationDirections.actionGlobalToCmDefaultApp()

        public fun actionGlobalToCmModesReworkNotice(): NavDirections = MainNavigationDirections.actionGlobalToCmModesReworkNotice()

        /**
         * All three vault arguments are optional, so a bare call forwards (null, null, null).
         */
        public fun actionGlobalToVault(
            path: String? = null,
            requestCode: String? = null,
            pickerMessage: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

        public fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections = MainNavigationDirections.actionGlobalToActivationCode(activationCode)

        public fun actionGlobalToManageSubs(): NavDirections = MainNavigationDirections.actionGlobalToManageSubs()

        public fun actionGlobalToHistory(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToHistory(zoneId)

        public fun actionGlobalToPasswordManager(): NavDirections = MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * The default "P0D" is forwarded as a plain string. The referrer action repeats the same
         * default, so changing one without the other makes the two entry points differ.
         */
        public fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

        /**
         * monthCount and description both default to 0, and both are Int, so description is
         * forwarded as a number rather than text.
         */
        public fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

        public fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

        public fun actionGlobalToCmRewardsSignIn(): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        public fun actionGlobalToCmVpn1(): NavDirections = MainNavigationDirections.actionGlobalToCmVpn1()

        public fun actionGlobalToCmWebshield1(): NavDirections = MainNavigationDirections.actionGlobalToCmWebshield1()

        public fun actionGlobalToCmWebshield3(): NavDirections = MainNavigationDirections.actionGlobalToCmWebshield3()

        public fun actionGlobalToRewardHistory(): NavDirections = MainNavigationDirections.actionGlobalToRewardHistory()

        public fun actionGlobalToSiteTrackers(urlName: String): NavDirections = MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

        public fun actionGlobalToAppwidgets(): NavDirections = MainNavigationDirections.actionGlobalToAppwidgets()

        public fun actionGlobalToAntitrackStats(): NavDirections = MainNavigationDirections.actionGlobalToAntitrackStats()

        public fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections = MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

        public fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections = MainNavigationDirections.actionGlobalToPromoCode(promoCode)

        public fun actionGlobalToDevelopers(): NavDirections = MainNavigationDirections.actionGlobalToDevelopers()

        /**
         * Every bookmark argument is required, so callers must always supply a zone id, a folder
         * id and a title.
         */
        public fun actionGlobalToBookmarks(
            zoneId: Long,
            folderId: Long,
            title: String
        ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

        /**
         * An omitted zoneId forwards -1 unchanged.
         */
        public fun actionGlobalToAdvancedSettings(zoneId: Long = -1): NavDirections = MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

        public fun actionGlobalToManageSync(): NavDirections = MainNavigationDirections.actionGlobalToManageSync()

        public fun actionGlobalToAdblock(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToAdblock(zoneId)

        /**
         * zoneId is required and requestCode is optional, so actionGlobalToTabs(3) forwards (3,
         * null).
         */
        public fun actionGlobalToTabs(
            zoneId: Long,
            requestCode: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

        /**
         * Uses a browserlock prefix instead of the global one, but it still delegates to
         * MainNavigationDirections like every other method here.
         */
        public fun actionBrowserlockToLockoptions(): NavDirections = MainNavigationDirections.actionBrowserlockToLockoptions()

        /**
         * Both arguments are required and non-null, so this action has no argument-free form.
         */
        public fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections = MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

        public fun actionGlobalToBrowservpn(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

        public fun actionGlobalToLogin(requestCode: String): NavDirections = MainNavigationDirections.actionGlobalToLogin(requestCode)

        /**
         * focusAddressbar is the only optional argument and defaults to false. searchengineId and
         * zoneId are both Long, so a positional call that swaps them still compiles.
         */
        public fun actionGlobalToSearchEngine(
            searchengineId: Long,
            zoneId: Long,
            requestCode: String,
            focusAddressbar: Boolean = false
        ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)

        public fun actionGlobalToCmCustomModes(): NavDirections = MainNavigationDirections.actionGlobalToCmCustomModes()

        public fun actionGlobalToManagePassword(): NavDirections = MainNavigationDirections.actionGlobalToManagePassword()

        public fun actionGlobalToAntiTrackSettings(): NavDirections = MainNavigationDirections.actionGlobalToAntiTrackSettings()

        /**
         * Every argument is optional. The three numeric fields fall back to -1 and the two strings
         * to null, so actionGlobalToBrowser(zoneId = 5) forwards (-1, 5, -1, null, null). Use
         * named arguments, because zoneId and tabId are both Long and a positional mix-up
         * compiles.
         */
        public fun actionGlobalToBrowser(
            openAfterOnboarding: Int = -1,
            zoneId: Long = -1,
            tabId: Long = -1,
            contentData: String? = null,
            searchType: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData, searchType)

        public fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections = MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

        /**
         * navSrc is a required Int with no default, so each caller must choose a value.
         */
        public fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

        public fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

        public fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections = MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

        public fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

        public fun actionGlobalToReferAFriend(): NavDirections = MainNavigationDirections.actionGlobalToReferAFriend()

        /**
         * Targets this choice destination itself, and it is built through the shared directions
         * like the rest.
         */
        public fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections = MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()
    }
}
