/*
 * Supplies the NavDirections objects used to navigate away from the DNS selector screen. A
 * NavDirections pairs an actionId, which names the navigation action, with an arguments Bundle for
 * the target. The action to the DNS editor is built here by a nested data class that packs an
 * optional Dns into that Bundle under the key "dns". Every other factory in the companion forwards
 * its arguments unchanged to MainNavigationDirections and returns what that call returns.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import java.io.Serializable

/**
 * Acts only as a namespace: it holds no state, and its members are reached through the nested
 * class and the companion object.
 */
class DnsSelectorFragmentDirections {

    /**
     * Directions to the editor, where dns may be null; because this is a data class, two instances
     * with equal dns compare equal and share a hash code.
     */
    data class ActionDnsselectorToEditor(val dns: Dns?) : NavDirections {
        /**
         * Resource id of the action from this selector to the editor, taken from the core module's
         * R.
         */
        override val actionId = R.id.action_dnsselector_to_editor

        /**
         * Built anew on every read rather than cached, so each access yields a separate Bundle;
         * the suppression silences deprecation warnings raised inside this getter.
         */
        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                // The check runs on the Dns class, not on the value, so every call takes the same
                // branch. A null dns is still stored: putParcelable("dns", null) leaves the key
                // present with a null value.
                if (Parcelable::class.java.isAssignableFrom(Dns::class.java)) {
                    result.putParcelable("dns", dns as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Dns::class.java)) {
                    // Reached only when Dns is not Parcelable; if Dns is neither Parcelable nor
                    // Serializable, no branch runs and the Bundle comes back empty, with no "dns"
                    // key.
                    result.putSerializable("dns", dns as Serializable?)
                }
                return result
            }
    }

    /**
     * Factories for the selector's directions. Only actionDnsselectorToEditor creates its object
     * here; each of the others passes its arguments in the same order to the matching
     * MainNavigationDirections function.
     */
    companion object {
        fun actionBrowserlockToLockoptions(): NavDirections =
            MainNavigationDirections.actionBrowserlockToLockoptions()

        /**
         * Called with no argument, the editor action carries dns = null, which still puts a "dns"
         * key into the Bundle when Dns is Parcelable or Serializable.
         */
        fun actionDnsselectorToEditor(
            dns: Dns? = null
        ): NavDirections = ActionDnsselectorToEditor(dns)

        fun actionGlobalToActivationCode(
            activationCode: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToActivationCode(activationCode)

        fun actionGlobalToAdblock(
            zoneId: Long
        ): NavDirections = MainNavigationDirections.actionGlobalToAdblock(zoneId)

        /**
         * Here zoneId defaults to -1, whereas actionGlobalToAdblock, actionGlobalToHistory and
         * actionGlobalToBrowservpn require it.
         */
        fun actionGlobalToAdvancedSettings(
            zoneId: Long = -1
        ): NavDirections = MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

        fun actionGlobalToAntiTrackSettings(): NavDirections =
            MainNavigationDirections.actionGlobalToAntiTrackSettings()

        fun actionGlobalToAntitrackStats(): NavDirections =
            MainNavigationDirections.actionGlobalToAntitrackStats()

        fun actionGlobalToAppwidgets(): NavDirections =
            MainNavigationDirections.actionGlobalToAppwidgets()

        fun actionGlobalToBookmarks(
            zoneId: Long,
            folderId: Long,
            title: String
        ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

        /**
         * Every parameter is optional: the three numeric ones default to -1 and the two strings to
         * null, so actionGlobalToBrowser() forwards (-1, -1, -1, null, null).
         */
        fun actionGlobalToBrowser(
            openAfterOnboarding: Int = -1,
            zoneId: Long = -1,
            tabId: Long = -1,
            contentData: String? = null,
            searchType: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData, searchType)

        fun actionGlobalToBrowservpn(
            zoneId: Long
        ): NavDirections = MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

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
         * The default "P0D" is an ISO-8601 duration of zero days, forwarded as a plain String;
         * actionGlobalToCmRewardsReferrer uses the same default.
         */
        fun actionGlobalToCmRewardsPromoCode(
            period: String = "P0D"
        ): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

        /**
         * Both Int arguments default to 0, so a call with no arguments forwards (0, 0).
         */
        fun actionGlobalToCmRewardsReferee(
            monthCount: Int = 0,
            description: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

        fun actionGlobalToCmRewardsReferrer(
            period: String = "P0D"
        ): NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

        fun actionGlobalToCmRewardsSignIn(): NavDirections =
            MainNavigationDirections.actionGlobalToCmRewardsSignIn()

        fun actionGlobalToCmVpn1(): NavDirections =
            MainNavigationDirections.actionGlobalToCmVpn1()

        fun actionGlobalToCmWebshield1(): NavDirections =
            MainNavigationDirections.actionGlobalToCmWebshield1()

        fun actionGlobalToCmWebshield3(): NavDirections =
            MainNavigationDirections.actionGlobalToCmWebshield3()

        fun actionGlobalToConfirmAccount(
            confirmationCode: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

        fun actionGlobalToDevelopers(): NavDirections =
            MainNavigationDirections.actionGlobalToDevelopers()

        fun actionGlobalToDeviceWide(
            permissionState: Boolean = false
        ): NavDirections = MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

        /**
         * Both dnsId and requestCode are required here, unlike the optional dns of the editor
         * action.
         */
        fun actionGlobalToDnsselector(
            dnsId: Long,
            requestCode: String
        ): NavDirections = MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

        fun actionGlobalToFeedback(): NavDirections =
            MainNavigationDirections.actionGlobalToFeedback()

        fun actionGlobalToHistory(
            zoneId: Long
        ): NavDirections = MainNavigationDirections.actionGlobalToHistory(zoneId)

        fun actionGlobalToLogin(
            requestCode: String
        ): NavDirections = MainNavigationDirections.actionGlobalToLogin(requestCode)

        fun actionGlobalToManagePassword(): NavDirections =
            MainNavigationDirections.actionGlobalToManagePassword()

        fun actionGlobalToManageSubs(): NavDirections =
            MainNavigationDirections.actionGlobalToManageSubs()

        fun actionGlobalToManageSync(): NavDirections =
            MainNavigationDirections.actionGlobalToManageSync()

        fun actionGlobalToMyAccount(
            passphraseRequest: Boolean = false
        ): NavDirections = MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

        fun actionGlobalToPasswordManager(): NavDirections =
            MainNavigationDirections.actionGlobalToPasswordManager()

        /**
         * requestCode is nullable but has no default, so callers must pass it, even if only as
         * null; reason is the only parameter that may be left out.
         */
        fun actionGlobalToPin(
            action: String,
            requestCode: String?,
            reason: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

        fun actionGlobalToPrivacyStatistics(
            zoneId: Long
        ): NavDirections = MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

        fun actionGlobalToPromoCode(
            promoCode: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToPromoCode(promoCode)

        fun actionGlobalToReferAFriend(): NavDirections =
            MainNavigationDirections.actionGlobalToReferAFriend()

        fun actionGlobalToRewardHistory(): NavDirections =
            MainNavigationDirections.actionGlobalToRewardHistory()

        fun actionGlobalToRewards(): NavDirections =
            MainNavigationDirections.actionGlobalToRewards()

        /**
         * The three leading arguments are required; only focusAddressbar may be omitted, and it
         * then defaults to false.
         */
        fun actionGlobalToSearchEngine(
            searchengineId: Long,
            zoneId: Long,
            requestCode: String,
            focusAddressbar: Boolean = false
        ): NavDirections =
            MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)

        /**
         * zone must be non-null here, while actionGlobalToSettings accepts a null ZoneModel.
         */
        fun actionGlobalToSecurityscan(
            zone: ZoneModel,
            urlName: String? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

        fun actionGlobalToSettings(
            zone: ZoneModel?,
            tab: TabModel? = null,
            blockedCount: Int = 0
        ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

        fun actionGlobalToSiteTrackers(
            urlName: String
        ): NavDirections = MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

        fun actionGlobalToSpeeddialeditor(
            speedDial: SpeedDial? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

        fun actionGlobalToTabs(
            zoneId: Long,
            requestCode: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

        fun actionGlobalToUpsell(
            navSrc: Int
        ): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

        /**
         * All three strings default to null, so actionGlobalToVault() forwards three nulls.
         */
        fun actionGlobalToVault(
            path: String? = null,
            requestCode: String? = null,
            pickerMessage: String? = null
        ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)
    }
}
