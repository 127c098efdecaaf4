/*
 * Provides navigation actions for the CmWebShield1 page by forwarding each call to the function of
 * the same name on MainNavigationDirections. Callers reach these functions through the companion
 * object, with no instance. Arguments pass through unchanged and in the same order; the only thing
 * this file adds is Kotlin default values. Each result is whatever MainNavigationDirections
 * returns, so the route and any argument checks belong there. A caller that relies on a default
 * gets the value written in this file, so these defaults must stay in step with the target.
 */
package com.torbelix.android.fragments.main.cm

import androidx.compose.runtime.internal.StabilityInferred
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The class has no fields and no constructor arguments; all of its behavior lives in the companion
 * object below.
 */
@StabilityInferred(parameters = 0)
class CmWebShield1FragmentDirections {

    /**
     * Each function is a single expression that delegates to MainNavigationDirections, so call
     * sites can write CmWebShield1FragmentDirections.actionX(...) without creating an object.
     */
    companion object {

        fun actionBrowserlockToLockoptions() = MainNavigationDirections.actionBrowserlockToLockoptions()

        /**
         * activationCode defaults to null, so calling with no arguments forwards null, not an
         * empty string.
         */
        fun actionGlobalToActivationCode(activationCode: String? = null) = MainNavigationDirections.actionGlobalToActivationCode(
            activationCode
        )

        fun actionGlobalToAdblock(zoneId: Long) = MainNavigationDirections.actionGlobalToAdblock(
            zoneId
        )

        /**
         * zoneId defaults to -1 here, although actionGlobalToAdblock requires it; the -1 is
         * forwarded as is, and the target decides what it means.
         */
        fun actionGlobalToAdvancedSettings(zoneId: Long = -1) = MainNavigationDirections.actionGlobalToAdvancedSettings(
            zoneId
        )

        fun actionGlobalToAntiTrackSettings() = MainNavigationDirections.actionGlobalToAntiTrackSettings()

        fun actionGlobalToAntitrackStats() = MainNavigationDirections.actionGlobalToAntitrackStats()

        fun actionGlobalToAppwidgets() = MainNavigationDirections.actionGlobalToAppwidgets()

        fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String) = MainNavigationDirections.actionGlobalToBookmarks(
            zoneId,
            folderId,
            title
        )

        /**
         * Every parameter has a default, so actionGlobalToBrowser() forwards (-1, -1, -1, null,
         * null). Naming one argument, such as tabId = 7, forwards (-1, -1, 7, null, null).
         */
        fun actionGlobalToBrowser(
                openAfterOnboarding: Int = -1,
                zoneId: Long = -1,
                tabId: Long = -1,
                contentData: String? = null,
                searchType: String? = null
        ) = MainNavigationDirections.actionGlobalToBrowser(
                openAfterOnboarding,
                zoneId,
                tabId,
                contentData,
                searchType
        )

        fun actionGlobalToBrowservpn(zoneId: Long) = MainNavigationDirections.actionGlobalToBrowservpn(
            zoneId
        )

        fun actionGlobalToCmCustomModes() = MainNavigationDirections.actionGlobalToCmCustomModes()

        fun actionGlobalToCmDefaultApp() = MainNavigationDirections.actionGlobalToCmDefaultApp()

        fun actionGlobalToCmDisabledCustomModeChoice() = MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

        fun actionGlobalToCmModesReworkNotice() = MainNavigationDirections.actionGlobalToCmModesReworkNotice()

        fun actionGlobalToCmPermCamera1() = MainNavigationDirections.actionGlobalToCmPermCamera1()

        fun actionGlobalToCmPermStorage() = MainNavigationDirections.actionGlobalToCmPermStorage()

        /**
         * period defaults to "P0D", the ISO-8601 form of a zero-day period, and is passed on
         * unchanged; actionGlobalToCmRewardsReferrer uses the same default.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D") = MainNavigationDirections.actionGlobalToCmRewardsPromoCode(
            period
        )

        /**
         * Both Int arguments default to 0, so a bare call forwards (0, 0).
         */
        fun actionGlobalToCmRewardsReferee(
                monthCount: Int = 0,
                description: Int = 0
        ) = MainNavigationDirections.actionGlobalToCmRewardsReferee(
                monthCount,
                description
        )

        fun actionGlobalToCmRewardsReferrer(period: String = "P0D") = MainNavigationDirections.actionGlobalToCmRewardsReferrer(
            period
        )

        fun actionGlobalToCmRewardsSignIn() = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        fun actionGlobalToCmVpn1() = MainNavigationDirections.actionGlobalToCmVpn1()

        fun actionGlobalToCmWebshield1() = MainNavigationDirections.actionGlobalToCmWebshield1()

        fun actionGlobalToCmWebshield3() = MainNavigationDirections.actionGlobalToCmWebshield3()

        fun actionGlobalToConfirmAccount(confirmationCode: String? = null) = MainNavigationDirections.actionGlobalToConfirmAccount(
            confirmationCode
        )

        fun actionGlobalToDevelopers() = MainNavigationDirections.actionGlobalToDevelopers()

        fun actionGlobalToDeviceWide(permissionState: Boolean = false) = MainNavigationDirections.actionGlobalToDeviceWide(
            permissionState
        )

        /**
         * Neither argument has a default, so callers must supply both dnsId and requestCode.
         */
        fun actionGlobalToDnsselector(
                dnsId: Long,
                requestCode: String
        ) = MainNavigationDirections.actionGlobalToDnsselector(
                dnsId,
                requestCode
        )

        fun actionGlobalToFeedback() = MainNavigationDirections.actionGlobalToFeedback()

        fun actionGlobalToHistory(zoneId: Long) = MainNavigationDirections.actionGlobalToHistory(
            zoneId
        )

        fun actionGlobalToLogin(requestCode: String) = MainNavigationDirections.actionGlobalToLogin(
            requestCode
        )

        fun actionGlobalToManagePassword() = MainNavigationDirections.actionGlobalToManagePassword()

        fun actionGlobalToManageSubs() = MainNavigationDirections.actionGlobalToManageSubs()

        fun actionGlobalToManageSync() = MainNavigationDirections.actionGlobalToManageSync()

        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false) = MainNavigationDirections.actionGlobalToMyAccount(
            passphraseRequest
        )

        fun actionGlobalToPasswordManager() = MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * requestCode is nullable but has no default, so callers must pass it, even if the value
         * is null; only reason may be left out.
         */
        fun actionGlobalToPin(
                action: String,
                requestCode: String?,
                reason: String? = null
        ) = MainNavigationDirections.actionGlobalToPin(
                action,
                requestCode,
                reason
        )

        fun actionGlobalToPrivacyStatistics(zoneId: Long) = MainNavigationDirections.actionGlobalToPrivacyStatistics(
            zoneId
        )

        fun actionGlobalToPromoCode(promoCode: String? = null) = MainNavigationDirections.actionGlobalToPromoCode(
            promoCode
        )

        fun actionGlobalToReferAFriend() = MainNavigationDirections.actionGlobalToReferAFriend()

        fun actionGlobalToRewardHistory() = MainNavigationDirections.actionGlobalToRewardHistory()

        fun actionGlobalToRewards() = MainNavigationDirections.actionGlobalToRewards()

        /**
         * Only focusAddressbar has a default (false); the other three arguments are required and
         * forwarded in order.
         */
        fun actionGlobalToSearchEngine(
                searchengineId: Long,
                zoneId: Long,
                requestCode: String,
                focusAddressbar: Boolean = false
        ) = MainNavigationDirections.actionGlobalToSearchEngine(
                searchengineId,
                zoneId,
                requestCode,
                focusAddressbar
        )

        /**
         * zone is required and non-null here, unlike actionGlobalToSettings, which accepts a null
         * zone.
         */
        fun actionGlobalToSecurityscan(
                zone: ZoneModel,
                urlName: String? = null,
                blockedCount: Int = 0
        ) = MainNavigationDirections.actionGlobalToSecurityscan(
                zone,
                urlName,
                blockedCount
        )

        /**
         * zone is nullable but has no default, so every caller must pass it explicitly, even when
         * the value is null.
         */
        fun actionGlobalToSettings(
                zone: ZoneModel?,
                tab: TabModel? = null,
                blockedCount: Int = 0
        ) = MainNavigationDirections.actionGlobalToSettings(
                zone,
                tab,
                blockedCount
        )

        fun actionGlobalToSiteTrackers(urlName: String) = MainNavigationDirections.actionGlobalToSiteTrackers(
            urlName
        )

        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null) = MainNavigationDirections.actionGlobalToSpeeddialeditor(
            speedDial
        )

        /**
         * zoneId is required; requestCode may be left out and defaults to null.
         */
        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null) = MainNavigationDirections.actionGlobalToTabs(
            zoneId,
            requestCode
        )

        fun actionGlobalToUpsell(navSrc: Int) = MainNavigationDirections.actionGlobalToUpsell(
            navSrc
        )

        /**
         * All three arguments default to null, so actionGlobalToVault() forwards (null, null,
         * null).
         */
        fun actionGlobalToVault(
                path: String? = null,
                requestCode: String? = null,
                pickerMessage: String? = null
        ) = MainNavigationDirections.actionGlobalToVault(
                path,
                requestCode,
                pickerMessage
        )
    }
}
