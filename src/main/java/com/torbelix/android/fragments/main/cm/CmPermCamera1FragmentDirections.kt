/*
 * Named navigation actions for the camera permission page, each one a thin forward to the matching
 * MainNavigationDirections function with its arguments in the same order. Nothing is stored and no
 * argument is checked or changed; the only logic of its own is the default values. Because every
 * call passes all arguments explicitly, these defaults are the ones that take effect, not any
 * defaults on the target functions.
 */
package com.torbelix.android.fragments.main.cm

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The class has no members of its own; all of its actions live in the companion object and are
 * called on the class name.
 */
@StabilityInferred(parameters = 0)
class CmPermCamera1FragmentDirections {
    companion object {
        /**
         * The only action here whose name lacks the Global part; it is forwarded the same way as
         * the others.
         */
        fun actionBrowserlockToLockoptions(): NavDirections =
            MainNavigationDirections.actionBrowserlockToLockoptions()

        /**
         * Defaults to null, which is passed on as is when the caller has no activation code.
         */
        fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
            MainNavigationDirections.actionGlobalToActivationCode(activationCode)

        fun actionGlobalToAdblock(zoneId: Long): NavDirections =
            MainNavigationDirections.actionGlobalToAdblock(zoneId)

        /**
         * -1 is the default zone id here; the target receives -1 rather than choosing its own
         * value.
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
         * All three arguments are required; the title is passed on unchanged alongside the two
         * ids.
         */
        fun actionGlobalToBookmarks(
            zoneId: Long,
            folderId: Long,
            title: String
        ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

        /**
         * Arguments are positional in the forward call, so adding or reordering a parameter must
         * be mirrored there; the two Long ids sit next to each other and a swap would still
         * compile. Example: calling with only zoneId = 5 sends -1, 5, -1, null, null.
         */
        fun actionGlobalToBrowser(
            openAfterOnboarding: Int = -1,
            zoneId: Long = -1,
            tabId: Long = -1,
          contentData: String? = null,
          searchType: String? = null): NavDirections =
            MainNavigationDirections.actionGlobalToBrowser(
              openAfterOnboarding,
              zoneId,
              tabId,
              contentData,
              searchType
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
         * P0D is an ISO-8601 period of zero days, used when no period is given; the string is
         * passed on unparsed.
         */
        fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
            MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

        /**
         * Both values default to 0; description is an Int here, not text.
         */
        fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0): NavDirections
                = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

        /**
         * Same P0D default as the promo code action.
         */
        fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
            MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

        fun actionGlobalToCmRewardsSignIn(): NavDirections =
            MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        fun actionGlobalToCmVpn1(): NavDirections =
            MainNavigationDirections.actionGlobalToCmVpn1()

        fun actionGlobalToCmWebshield1(): NavDirections =
            MainNavigationDirections.actionGlobalToCmWebshield1()

        fun actionGlobalToCmWebshield3(): NavDirections =
            MainNavigationDirections.actionGlobalToCmWebshield3()

        fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
            MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

        fun actionGlobalToDevelopers(): NavDirections =
            MainNavigationDirections.actionGlobalToDevelopers()

        /**
         * Defaults to false when the caller omits the permission state.
         */
        fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
            MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

        /**
         * Both arguments are required; requestCode is a non-null String here, while the pin and
         * tabs actions take a nullable one.
         */
        fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
            MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

        fun actionGlobalToFeedback(): NavDirections =
            MainNavigationDirections.actionGlobalToFeedback()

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

        /**
         * Defaults to false, so no passphrase request is sent unless the caller asks for one.
         */
        fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
            MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

        fun actionGlobalToPasswordManager(): NavDirections =
            MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * requestCode may be null but has no default, so callers must still pass it, even as null;
         * only reason can be left out.
         */
        fun actionGlobalToPin(
            action: String,
            requestCode: String?,
            reason: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

        fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
            MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

        fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
            MainNavigationDirections.actionGlobalToPromoCode(promoCode)

        fun actionGlobalToReferAFriend(): NavDirections =
            MainNavigationDirections.actionGlobalToReferAFriend()

        fun actionGlobalToRewardHistory(): NavDirections =
            MainNavigationDirections.actionGlobalToRewardHistory()

        fun actionGlobalToRewards(): NavDirections =
            MainNavigationDirections.actionGlobalToRewards()

        /**
         * focusAddressbar is the only optional argument; the first three must be given, and
         * searchengineId and zoneId are both Long, so their order matters.
         */
        fun actionGlobalToSearchEngine(
            searchengineId: Long,
            zoneId: Long,
            requestCode: String,
            focusAddressbar: Boolean = false
        ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId,
          zoneId, requestCode, focusAddressbar)

        /**
         * zone must be non-null here, while the settings action below accepts a null zone.
         */
        fun actionGlobalToSecurityscan(
            zone: ZoneModel,
            urlName: String? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

        /**
         * Accepts a null zone, unlike the security scan action; tab and blockedCount fall back to
         * null and 0.
         */
        fun actionGlobalToSettings(
            zone: ZoneModel?,
            tab: TabModel? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

        fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
            MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

        /**
         * A null SpeedDial is the default and is passed on when none is given.
         */
        fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
            MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

        fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
            MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

        /**
         * navSrc has no default, so every caller must name its source as an Int.
         */
        fun actionGlobalToUpsell(navSrc: Int): NavDirections =
            MainNavigationDirections.actionGlobalToUpsell(navSrc)

        /**
         * All three arguments default to null, so calling with none forwards three nulls.
         */
        fun actionGlobalToVault(
            path: String? = null,
            requestCode: String? = null,
            pickerMessage: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode,
          pickerMessage)
    }
}
