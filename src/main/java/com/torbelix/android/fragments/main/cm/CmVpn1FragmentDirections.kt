/*
 * Gives callers on the VPN consent screen a set of navigation actions. Each call is forwarded to
 * the matching MainNavigationDirections function with the same arguments in the same order, so
 * every destination, argument and back-stack rule comes from that shared object. The class keeps
 * no state and needs no instance: callers use the companion functions as static factories and hand
 * the returned NavDirections to a NavController. Defaults declared here apply only when a caller
 * skips an argument, and the resulting value is passed on without checks or conversion.
 */
package com.torbelix.android.fragments.main.cm

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

@StabilityInferred(parameters = 0)
class CmVpn1FragmentDirections {

    /**
     * None of these functions navigate by themselves; each only returns the NavDirections built by
     * the shared directions object.
     */
    companion object {

        fun actionBrowserlockToLockoptions(): NavDirections {
            return MainNavigationDirections.actionBrowserlockToLockoptions()
        }

        /**
         * A missing activation code is forwarded as null, so the target must handle having no
         * code; a caller with a code passes it as the single argument.
         */
        fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToActivationCode(activationCode)
        }

        fun actionGlobalToAdblock(zoneId: Long): NavDirections {
            return MainNavigationDirections.actionGlobalToAdblock(zoneId)
        }

        /**
         * Leaving out zoneId sends -1L, the same default this file uses for the browser action's
         * zone and tab ids, so a caller targeting a real zone must pass its id explicitly.
         */
        fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections {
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
         * Every argument is required, and zoneId, folderId and title are forwarded in that order
         * with no defaults.
         */
        fun actionGlobalToBookmarks(
            zoneId: Long,
            folderId: Long,
            title: String
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)
        }

        /**
         * With no arguments this forwards (-1, -1L, -1L, null, null). Passing only contentData by
         * name, as in actionGlobalToBrowser(contentData = "x"), still sends -1 for
         * openAfterOnboarding and -1L for both ids, with searchType null.
         */
        fun actionGlobalToBrowser(
            openAfterOnboarding: Int = -1,
            zoneId: Long = -1L,
            tabId: Long = -1L,
            contentData: String? = null,
            searchType: String? = null
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToBrowser(
                openAfterOnboarding,
                zoneId,
                tabId,
                contentData,
                searchType
            )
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
         * The default period "P0D" is ISO-8601 duration notation for zero days. The referrer
         * action below uses the same default, so both forward a zero period unless the caller
         * gives a value.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)
        }

        /**
         * Both ints default to 0, so a call with no arguments forwards (0, 0); description is an
         * Int here, not text.
         */
        fun actionGlobalToCmRewardsReferee(
            monthCount: Int = 0,
            description: Int = 0
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)
        }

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

        /**
         * Defaults to false, so the target receives true only when a caller passes it explicitly.
         */
        fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections {
            return MainNavigationDirections.actionGlobalToDeviceWide(permissionState)
        }

        /**
         * Neither argument has a default, and requestCode is a non-null String here, unlike the
         * nullable request codes of the pin, tabs and vault actions.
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

        /**
         * Defaults to false, so a bare call forwards passphraseRequest = false.
         */
        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections {
            return MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)
        }

        fun actionGlobalToPasswordManager(): NavDirections {
            return MainNavigationDirections.actionGlobalToPasswordManager()
        }

        /**
         * requestCode is nullable but has no default, so callers must pass it, even as null.
         * reason may be left out, in which case null is forwarded.
         */
        fun actionGlobalToPin(
            action: String,
            requestCode: String?,
            reason: String? = null
        ): NavDirections {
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
         * Only focusAddressbar has a default (false); the caller must supply searchengineId,
         * zoneId and requestCode, in that order.
         */
        fun actionGlobalToSearchEngine(
            searchengineId: Long,
            zoneId: Long,
            requestCode: String,
            focusAddressbar: Boolean = false
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToSearchEngine(
                searchengineId,
                zoneId,
                requestCode,
                focusAddressbar
            )
        }

        /**
         * zone must be non-null here, whereas the settings action below accepts a null zone;
         * urlName and blockedCount default to null and 0.
         */
        fun actionGlobalToSecurityscan(
            zone: ZoneModel,
            urlName: String? = null,
            blockedCount: Int = 0
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)
        }

        /**
         * zone is nullable yet has no default, so a caller with no zone must pass null explicitly;
         * tab and blockedCount fall back to null and 0.
         */
        fun actionGlobalToSettings(
            zone: ZoneModel?,
            tab: TabModel? = null,
            blockedCount: Int = 0
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)
        }

        fun actionGlobalToSiteTrackers(urlName: String): NavDirections {
            return MainNavigationDirections.actionGlobalToSiteTrackers(urlName)
        }

        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)
        }

        /**
         * zoneId is required, while requestCode defaults to null, so actionGlobalToTabs(5L)
         * forwards (5L, null).
         */
        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections {
            return MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)
        }

        /**
         * navSrc has no default, so every caller must state it.
         */
        fun actionGlobalToUpsell(navSrc: Int): NavDirections {
            return MainNavigationDirections.actionGlobalToUpsell(navSrc)
        }

        /**
         * All three vault arguments default to null, so actionGlobalToVault() forwards (null,
         * null, null).
         */
        fun actionGlobalToVault(
            path: String? = null,
            requestCode: String? = null,
            pickerMessage: String? = null
        ): NavDirections {
            return MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)
        }
    }
}
