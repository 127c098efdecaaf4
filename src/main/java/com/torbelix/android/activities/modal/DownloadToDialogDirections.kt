/*
 * Exposes a set of navigation actions as companion functions. Each one hands its arguments,
 * unchanged and in the same order, to the matching function of MainNavigationDirections and
 * returns the NavDirections that function builds. No state is kept and no call depends on another.
 * Where a parameter has a default here, Kotlin fills it in at this layer, so the forwarded value
 * is the one written in this class.
 */
package com.torbelix.android.activities.modal

import androidx.navigation.NavDirections

import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * Holds no instance state and every function lives in the companion object, so callers use the
 * class name, for example DownloadToDialogDirections.actionGlobalToRewards().
 */
class DownloadToDialogDirections {
    companion object {
        fun actionBrowserlockToLockoptions(): NavDirections {
            return MainNavigationDirections.actionBrowserlockToLockoptions()
        }

        /**
         * activationCode is nullable and defaults to null, so calling with no argument forwards an
         * explicit null.
         */
        fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToActivationCode(activationCode)
        }

        fun actionGlobalToAdblock(zoneId: Long): NavDirections {
            return MainNavigationDirections.actionGlobalToAdblock(zoneId)
        }

        /**
         * Omitting zoneId forwards -1, so actionGlobalToAdvancedSettings() gives the same
         * directions as actionGlobalToAdvancedSettings(-1).
         */
        fun actionGlobalToAdvancedSettings(zoneId: Long = -1): NavDirections {
            return MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)
        }

        fun actionGlobalToAntiTrackSettings(): NavDirections {
            return MainNavigationDirections.actionGlobalToAntiTrackSettings()
        }

        fun actionGlobalToAntitrackStats(): NavDirections {
            return MainNavigationDirections.actionGlobalToAntitrackStats()
        }

        fun actionGlobalToAppwidgets(): NavDirections {
            return MainNavigationDirections.actionGlobalToAppwidgets()
        }

        /**
         * All three arguments are required and are forwarded in the order zoneId, folderId, title.
         */
        fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String): NavDirections {
            return MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)
        }

        /**
         * The three numeric parameters default to -1 and the two strings to null. With named
         * arguments a caller can set only some of them: actionGlobalToBrowser(zoneId = 5) forwards
         * (-1, 5, -1, null, null).
         */
        fun actionGlobalToBrowser(openAfterOnboarding: Int = -1, zoneId: Long = -1, tabId: Long = -1, contentData: String? = null, searchType: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData, searchType)
        }

        fun actionGlobalToBrowservpn(zoneId: Long): NavDirections {
            return MainNavigationDirections.actionGlobalToBrowservpn(zoneId)
        }

        fun actionGlobalToCmCustomModes(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmCustomModes()
        }

        fun actionGlobalToCmDefaultApp(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmDefaultApp()
        }

        fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()
        }

        fun actionGlobalToCmModesReworkNotice(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmModesReworkNotice()
        }

        fun actionGlobalToCmPermCamera1(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmPermCamera1()
        }

        fun actionGlobalToCmPermStorage(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmPermStorage()
        }

        /**
         * period defaults to the ISO 8601 duration text P0D, meaning zero days. It is passed on as
         * a plain String and is not parsed here.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)
        }

        /**
         * Both parameters default to 0, and description is an Int rather than text.
         */
        fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)
        }

        /**
         * Uses the same P0D default as actionGlobalToCmRewardsPromoCode.
         */
        fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)
        }

        fun actionGlobalToCmRewardsSignIn(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsSignIn()
        }

        fun actionGlobalToCmVpn1(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmVpn1()
        }

        fun actionGlobalToCmWebshield1(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmWebshield1()
        }

        fun actionGlobalToCmWebshield3(): NavDirections {
            return MainNavigationDirections.actionGlobalToCmWebshield3()
        }

        fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)
        }

        fun actionGlobalToDevelopers(): NavDirections {
            return MainNavigationDirections.actionGlobalToDevelopers()
        }

        fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections {
            return MainNavigationDirections.actionGlobalToDeviceWide(permissionState)
        }

        /**
         * Both dnsId and requestCode are required and neither has a default.
         */
        fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections {
            return MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)
        }

        fun actionGlobalToFeedback(): NavDirections {
            return MainNavigationDirections.actionGlobalToFeedback()
        }

        fun actionGlobalToHistory(zoneId: Long): NavDirections {
            return MainNavigationDirections.actionGlobalToHistory(zoneId)
        }

        fun actionGlobalToLogin(requestCode: String): NavDirections {
            return MainNavigationDirections.actionGlobalToLogin(requestCode)
        }

        fun actionGlobalToManagePassword(): NavDirections {
            return MainNavigationDirections.actionGlobalToManagePassword()
        }

        fun actionGlobalToManageSubs(): NavDirections {
            return MainNavigationDirections.actionGlobalToManageSubs()
        }

        fun actionGlobalToManageSync(): NavDirections {
            return MainNavigationDirections.actionGlobalToManageSync()
        }

        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections {
            return MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)
        }

        fun actionGlobalToPasswordManager(): NavDirections {
            return MainNavigationDirections.actionGlobalToPasswordManager()
        }

        /**
         * requestCode has no default but is nullable, so callers must pass it, possibly as null.
         * Only reason can be left out.
         */
        fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)
        }

        fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections {
            return MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)
        }

        fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToPromoCode(promoCode)
        }

        fun actionGlobalToReferAFriend(): NavDirections {
            return MainNavigationDirections.actionGlobalToReferAFriend()
        }

        fun actionGlobalToRewardHistory(): NavDirections {
            return MainNavigationDirections.actionGlobalToRewardHistory()
        }

        fun actionGlobalToRewards(): NavDirections {
            return MainNavigationDirections.actionGlobalToRewards()
        }

        /**
         * Three required arguments come before focusAddressbar, which is the only one that
         * defaults to false.
         */
        fun actionGlobalToSearchEngine(searchengineId: Long, zoneId: Long, requestCode: String, focusAddressbar: Boolean = false): NavDirections {
            return MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)
        }

        /**
         * zone must be a non-null ZoneModel here, while actionGlobalToSettings accepts a nullable
         * one. urlName and blockedCount fall back to null and 0.
         */
        fun actionGlobalToSecurityscan(zone: ZoneModel, urlName: String? = null, blockedCount: Int = 0): NavDirections {
            return MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)
        }

        /**
         * zone is nullable but has no default, so a caller must pass it even when the value is
         * null. tab and blockedCount default to null and 0.
         */
        fun actionGlobalToSettings(zone: ZoneModel?, tab: TabModel? = null, blockedCount: Int = 0): NavDirections {
            return MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)
        }

        fun actionGlobalToSiteTrackers(urlName: String): NavDirections {
            return MainNavigationDirections.actionGlobalToSiteTrackers(urlName)
        }

        /**
         * speedDial defaults to null, so this action can be built without a SpeedDial object.
         */
        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)
        }

        /**
         * zoneId is required, while requestCode may be left out, in which case null is forwarded.
         */
        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)
        }

        /**
         * navSrc is a required Int that is forwarded as given, with no range check here.
         */
        fun actionGlobalToUpsell(navSrc: Int): NavDirections {
            return MainNavigationDirections.actionGlobalToUpsell(navSrc)
        }

        /**
         * All three arguments are nullable and default to null, so actionGlobalToVault() forwards
         * (null, null, null).
         */
        fun actionGlobalToVault(path: String? = null, requestCode: String? = null, pickerMessage: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)
        }
    }
}
