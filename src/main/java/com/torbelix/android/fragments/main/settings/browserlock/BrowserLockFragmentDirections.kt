package com.torbelix.android.fragments.main.settings.browserlock

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

class BrowserLockFragmentDirections {
  /**
   * Members sit in the companion object, so callers use BrowserLockFragmentDirections.actionX()
   * without making an instance. The class holds no state, and each call returns a new value from
   * MainNavigationDirections. Because the default arguments are Kotlin defaults, Java callers see
   * no overloads and must pass every argument. To add a destination, add a forwarding function
   * with the same parameter names, types and defaults as its MainNavigationDirections counterpart,
   * and keep the KDoc link pointing at the destination fragment.
   */
  companion object {
    /** Action go to [com.torbelix.android.fragments.main.settings.browserlock.LockOptionsFragment].  */
    fun actionBrowserlockToLockoptions(): NavDirections =
      MainNavigationDirections.actionBrowserlockToLockoptions()

    /**
     * Action go to [com.torbelix.android.fragments.main.firstlaunch.ActivationCodeDialog].
     */
    fun actionGlobalToActivationCode(activationCode: String? = null) =
      MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    /**
     * Action go to [com.torbelix.android.ads.adblock.main.AdblockFragment].
     *
     * @param zoneId Zone ID
     */
    fun actionGlobalToAdblock(zoneId: Long) =
      MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.advanced.AdvancedSettingsFragment].
     *
     * @param zoneId Zone ID
     */
    fun actionGlobalToAdvancedSettings(zoneId: Long = -1) =
      MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.antitrack.AntiTrackSettingsFragment].
     */
    fun actionGlobalToAntiTrackSettings() =
      MainNavigationDirections.actionGlobalToAntiTrackSettings()

    /** Action go to [com.torbelix.android.fragments.main.antitrack_stats.AntiTrackStatsFragment].  */
    fun actionGlobalToAntitrackStats() =
      MainNavigationDirections.actionGlobalToAntitrackStats()

    /** Action go to [com.torbelix.android.fragments.main.appwidgets.AppWidgetFragment].  */
    fun actionGlobalToAppwidgets() = MainNavigationDirections.actionGlobalToAppwidgets()

    /**
     * Action go to [com.torbelix.android.fragments.main.bookmarks.BookmarksFragment].
     *
     * @param zoneId Zone ID
     * @param folderId Folder ID containing bookmarks to display
     * @param title Bookmark root folder name
     */
    fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String) =
      MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    /**
     * Action go to [com.torbelix.android.fragments.main.browser.BrowserFragment].
     *
     * @param openAfterOnboarding Action triggered after onboarding
     * @param zoneId Zone ID
     * @param tabId Opened tab ID
     * @param contentData Optional tab content URL
     */
    fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1,
      tabId: Long = -1,
      contentData: String? = null,
      searchType: String? = null
    ) =
      MainNavigationDirections.actionGlobalToBrowser(
        openAfterOnboarding, zoneId, tabId,
        contentData, searchType
      )

    /**
     * Action go to [com.torbelix.android.fragments.main.browservpn.BrowserVPNFragment].
     *
     * @param zoneId Zone ID
     */
    fun actionGlobalToBrowservpn(zoneId: Long) =
      MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    /** Action go to [com.torbelix.android.fragments.main.cm.modes.custom.CmCustomModesFragment].  */
    fun actionGlobalToCmCustomModes() = MainNavigationDirections.actionGlobalToCmCustomModes()

    /**
     * Action go to [com.torbelix.android.fragments.main.cm.startup.CmOnboardingDefaultAppFragment].
     */
    fun actionGlobalToCmDefaultApp() = MainNavigationDirections.actionGlobalToCmDefaultApp()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.modes.disabledcustomchoice.CmDisabledCustomModeChoiceFragment].
     */
    fun actionGlobalToCmDisabledCustomModeChoice() =
      MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.startup.CmModesReworkNoticeFragment].
     */
    fun actionGlobalToCmModesReworkNotice() =
      MainNavigationDirections.actionGlobalToCmModesReworkNotice()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.permissionsexplanation.camera.CmOnboardingCameraRationaleFragment].
     */
    fun actionGlobalToCmPermCamera1() = MainNavigationDirections.actionGlobalToCmPermCamera1()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.permissionsexplanation.camera.CmStorageRationaleFragment].
     */
    fun actionGlobalToCmPermStorage() = MainNavigationDirections.actionGlobalToCmPermStorage()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.rewards.promo.CmRewardsPromoCodeFragment].
     *
     * @param period Rewards current period as ISO 8601
     */
    fun actionGlobalToCmRewardsPromoCode(period: String = "P0D") =
      MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.rewards.referee.CmReferralCongratulationsFragment].
     *
     * @param monthCount Number of months granted by referee
     * @param description Title resource ID for the dialog
     */
    fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0) =
      MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount, description)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.rewards.referrer.CmReferrerFragment].
     *
     * @param period Rewards current period as ISO 8601
     */
    fun actionGlobalToCmRewardsReferrer(period: String = "P0D") =
      MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

    /** Action go to [com.torbelix.android.fragments.main.cm.rewards.CmRewardsNotSignedInFragment].  */
    fun actionGlobalToCmRewardsSignIn() = MainNavigationDirections.actionGlobalToCmRewardsSignIn()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.startup.CmVpnOnboardingFragment].
     */
    fun actionGlobalToCmVpn1() = MainNavigationDirections.actionGlobalToCmVpn1()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.startup.CmWebshieldOnboardingNoProFragment].
     */
    fun actionGlobalToCmWebshield1() = MainNavigationDirections.actionGlobalToCmWebshield1()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.cm.startup.CmWebshieldOnboardingProFragment].
     */
    fun actionGlobalToCmWebshield3() = MainNavigationDirections.actionGlobalToCmWebshield3()

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.account.ConfirmAccountFragment].
     *
     * @param confirmationCode Account confirmation code
     */
    fun actionGlobalToConfirmAccount(confirmationCode: String? = null) =
      MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.developers.DevelopersFragment].
     */
    fun actionGlobalToDevelopers() = MainNavigationDirections.actionGlobalToDevelopers()

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.devicewide.DeviceWideFragment].
     */
    fun actionGlobalToDeviceWide(permissionState: Boolean = false) =
      MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.antitrack.domainmasking.selector.DNSSelectorFragment].
     *
     * @param dnsId DNS service ID
     * @param requestCode Unique code identifying the request
     */
    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String) =
      MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    /** Action go to [com.torbelix.android.fragments.main.feedback.FeedbackFragment].  */
    fun actionGlobalToFeedback() = MainNavigationDirections.actionGlobalToFeedback()

    /**
     * Action go to [com.torbelix.android.fragments.main.history.HistoryFragment].
     *
     * @param zoneId Zone ID
     */
    fun actionGlobalToHistory(zoneId: Long) = MainNavigationDirections.actionGlobalToHistory(zoneId)

    /** Action go to LoginFragment.  */
    fun actionGlobalToLogin(requestCode: String) =
      MainNavigationDirections.actionGlobalToLogin(requestCode)

    /** Action go to ManagePasswordFragment.  */
    fun actionGlobalToManagePassword() = MainNavigationDirections.actionGlobalToManagePassword()

    /** Action go to ManageSubscriptionsFragment.  */
    fun actionGlobalToManageSubs() = MainNavigationDirections.actionGlobalToManageSubs()

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.sync.ManageSyncFragment].
     */
    fun actionGlobalToManageSync() = MainNavigationDirections.actionGlobalToManageSync()

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.account.MyAccountFragment].
     *
     * @param passphraseRequest `true` if the user must be asked for his passphrase immediately
     */
    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false) =
      MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.passwordmanager.PasswordManagerFragment].
     */
    fun actionGlobalToPasswordManager() = MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * Action go to [com.torbelix.android.fragments.main.pin.PinFragment].
     *
     * @param action Menu action to perform if PIN is correct
     * @param requestCode Unique code identifying the request
     * @param reason PIN request reason
     */
    fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null) =
      MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.privacy_statistics.PrivacyStatisticsFragment].
     *
     * @param zoneId Zone ID
     */
    fun actionGlobalToPrivacyStatistics(zoneId: Long) =
      MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.account.promo.PromoCodeFragment].
     *
     * @param promoCode Promo code
     */
    fun actionGlobalToPromoCode(promoCode: String? = null) =
      MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    /** Action go to [com.torbelix.android.fragments.main.settings.account.ReferAFriendFragment].  */
    fun actionGlobalToReferAFriend() = MainNavigationDirections.actionGlobalToReferAFriend()

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.account.RewardHistoryFragment].
     */
    fun actionGlobalToRewardHistory() = MainNavigationDirections.actionGlobalToRewardHistory()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.account.rewards.RewardsFragment].
     */
    fun actionGlobalToRewards() = MainNavigationDirections.actionGlobalToRewards()

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.antitrack.searchengines.selector.SearchEngineSelectorFragment].
     *
     * @param zoneId Zone ID
     * @param searchengineId Search engine ID
     * @param requestCode Unique code identifying the request
     * @param focusAddressbar `true` if we will have to focus the addressbar
     */
    fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false
    ) =
      MainNavigationDirections.actionGlobalToSearchEngine(
        searchengineId, zoneId, requestCode,
        focusAddressbar
      )

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.settings.securityscan.SecurityScanFragment].
     *
     * @param zone Zone
     * @param blockedCount Number of blocked topsites to display
     */
    fun actionGlobalToSecurityscan(zone: ZoneModel, urlName: String? = null, blockedCount: Int = 0) =
      MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)

    /**
     * Action go to [com.torbelix.android.fragments.main.settings.SettingsFragment].
     *
     * @param zone Zone
     * @param tab Active tab
     * @param blockedCount Number of trackers blocked within active tab
     */
    fun actionGlobalToSettings(zone: ZoneModel?, tab: TabModel? = null, blockedCount: Int = 0) =
      MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

    /**
     * Action go to
     * [com.torbelix.android.fragments.main.site_privacy_analysis.SiteAntiTrackFragment].
     *
     * @param urlName Site URL or name
     */
    fun actionGlobalToSiteTrackers(urlName: String) =
      MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    /**
     * Action go to [com.torbelix.android.speeddial.modify.SpeedDialEditorFragment].
     */
    fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null) =
      MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    /**
     * Action go to [com.torbelix.android.fragments.main.tabs.TabsFragment].
     *
     * @param zoneId Zone ID
     * @param requestCode Unique code identifying the request
     */
    fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null) =
      MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    /**
     * Action go to [com.torbelix.android.fragments.main.upsell.UpsellFragment].
     *
     * @param navSrc Source which asked for the upsell screen to be displayed
     */
    fun actionGlobalToUpsell(navSrc: Int) =
      MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * Action go to [com.torbelix.android.fragments.main.vault.picker.VaultPickerFragment].
     *
     * @param path Optional root path for the vault browser
     * @param requestCode Unique code identifying the request
     * @param pickerMessage Optional message to display in the dialog
     */
    fun actionGlobalToVault(path: String? = null, requestCode: String? = null, pickerMessage: String? = null) =
      MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)
  }
}
