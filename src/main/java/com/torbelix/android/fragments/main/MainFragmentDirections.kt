/*
 * Builds the `NavDirections` objects that the main screen hands to the Navigation component. Every
 * factory in the companion object returns one of three kinds of object. Most forward to
 * `MainNavigationDirections` with their arguments unchanged. A few create one of the private data
 * classes here, which pack their fields into a `Bundle` under fixed keys. The rest wrap a bare
 * action id in `ActionOnlyNavDirections`. No object holds state beyond its constructor values.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

/**
 * The private constructor means instances are never created, so callers go through the companion
 * factories only.
 */
class MainFragmentDirections private constructor() {
  /**
   * Unlike the other global actions, the main reload action is built here instead of being
   * forwarded to `MainNavigationDirections`.
   */
  private data class ActionGlobalToMainReload(
    val zoneId: Long,
    val tabId: Long
  ) : NavDirections {
    /**
     * `actionId` is not a constructor property, so data-class `equals` and `hashCode` compare only
     * `zoneId` and `tabId`.
     */
    override val actionId: Int = R.id.action_global_to_main_reload

    /**
     * This is a getter, so each read of `arguments` creates a new `Bundle`, and changing one
     * returned bundle does not affect later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination reads its arguments by these key strings, so renaming a key here without
        // matching the receiving side loses the value. Ids use snake_case keys, while
        // `requestCode` uses camelCase.
        result.putLong("zone_id", this.zoneId)
        result.putLong("tab_id", this.tabId)
        return result
      }
  }

  /**
   * Carries a non-null request code as its single string argument under the `requestCode` key.
   */
  private data class ActionMainToCmPermCamera2(
    val requestCode: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_main_to_cm_perm_camera_2

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("requestCode", this.requestCode)
        return result
      }
  }

  /**
   * All four strings are non-nullable, so a caller must supply every value. The getter stores them
   * in constructor order.
   */
  private data class ActionMainToDownloadTo(
    val title: String,
    val filename: String,
    val downloadPath: String,
    val requestCode: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_main_to_downloadTo

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("filename", this.filename)
        result.putString("downloadPath", this.downloadPath)
        result.putString("requestCode", this.requestCode)
        return result
      }
  }

  /**
   * The scanner action takes only a zone id, stored as a long under the same `zone_id` key the
   * reload action uses.
   */
  private data class ActionMainToScanner(
    val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_main_to_scanner

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        return result
      }
  }

  /**
   * `requestCode` is nullable here, unlike in the camera and download-to actions.
   */
  private data class ActionMainToTabs(
    val zoneId: Long,
    val requestCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_main_to_tabs

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        // `Bundle.putString` accepts null, so the `requestCode` key is present even when the value
        // is null.
        result.putString("requestCode", this.requestCode)
        return result
      }
  }

  /**
   * Each factory returns the `NavDirections` interface, so callers cannot tell whether the object
   * is forwarded, local, or action-only.
   */
  companion object {
    public fun actionBrowserlockToLockoptions(): NavDirections =
        MainNavigationDirections.actionBrowserlockToLockoptions()

    public fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToActivationCode(activationCode)

    public fun actionGlobalToAdblock(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToAdblock(zoneId)

    /**
     * The default of -1 is passed to `MainNavigationDirections` unchanged. No check on `zoneId`
     * happens here.
     */
    public fun actionGlobalToAdvancedSettings(zoneId: Long = -1): NavDirections =
        MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

    public fun actionGlobalToAntiTrackSettings(): NavDirections =
        MainNavigationDirections.actionGlobalToAntiTrackSettings()

    public fun actionGlobalToAntitrackStats(): NavDirections =
        MainNavigationDirections.actionGlobalToAntitrackStats()

    public fun actionGlobalToAppwidgets(): NavDirections =
        MainNavigationDirections.actionGlobalToAppwidgets()

    /**
     * All three arguments are required with no defaults, and they are forwarded in the same order.
     */
    public fun actionGlobalToBookmarks(
      zoneId: Long,
      folderId: Long,
      title: String
    ): NavDirections = MainNavigationDirections.actionGlobalToBookmarks(zoneId, folderId, title)

    /**
     * Every parameter has a default, so named arguments pick out values. For example,
     * `actionGlobalToBrowser(zoneId = 3)` forwards (-1, 3, -1, null, null).
     */
    public fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1,
      tabId: Long = -1,
      contentData: String? = null,
      searchType: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding, zoneId,
        tabId, contentData, searchType)

    public fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    public fun actionGlobalToCmCustomModes(): NavDirections =
        MainNavigationDirections.actionGlobalToCmCustomModes()

    public fun actionGlobalToCmDefaultApp(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDefaultApp()

    public fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

    public fun actionGlobalToCmModesReworkNotice(): NavDirections =
        MainNavigationDirections.actionGlobalToCmModesReworkNotice()

    public fun actionGlobalToCmPermCamera1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermCamera1()

    public fun actionGlobalToCmPermStorage(): NavDirections =
        MainNavigationDirections.actionGlobalToCmPermStorage()

    /**
     * The default period string is forwarded as is. The referrer factory below uses the same
     * default.
     */
    public fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

    /**
     * Both values are plain ints defaulting to 0, so calling with no arguments forwards (0, 0).
     */
    public fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0):
        NavDirections = MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount,
        description)

    public fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

    public fun actionGlobalToCmRewardsSignIn(): NavDirections =
        MainNavigationDirections.actionGlobalToCmRewardsSignIn()

    public fun actionGlobalToCmVpn1(): NavDirections = MainNavigationDirections.actionGlobalToCmVpn1()

    public fun actionGlobalToCmWebshield1(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield1()

    public fun actionGlobalToCmWebshield3(): NavDirections =
        MainNavigationDirections.actionGlobalToCmWebshield3()

    public fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

    public fun actionGlobalToDevelopers(): NavDirections =
        MainNavigationDirections.actionGlobalToDevelopers()

    public fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    /**
     * Both the DNS id and the request code are required, and the request code is non-null.
     */
    public fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    public fun actionGlobalToFeedback(): NavDirections = MainNavigationDirections.actionGlobalToFeedback()

    public fun actionGlobalToHistory(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToHistory(zoneId)

    public fun actionGlobalToLogin(requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToLogin(requestCode)

    /**
     * Both ids default to -1, and the defaults go into the bundle unchanged. For example,
     * `actionGlobalToMainReload(tabId = 7)` yields `zone_id = -1` and `tab_id = 7`.
     */
    public fun actionGlobalToMainReload(zoneId: Long = -1, tabId: Long = -1): NavDirections =
        ActionGlobalToMainReload(zoneId, tabId)

    public fun actionGlobalToManagePassword(): NavDirections =
        MainNavigationDirections.actionGlobalToManagePassword()

    public fun actionGlobalToManageSubs(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSubs()

    public fun actionGlobalToManageSync(): NavDirections =
        MainNavigationDirections.actionGlobalToManageSync()

    public fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    public fun actionGlobalToPasswordManager(): NavDirections =
        MainNavigationDirections.actionGlobalToPasswordManager()

    /**
     * `requestCode` is nullable but has no default, so callers must pass it explicitly, even as
     * null. Only `reason` may be omitted.
     */
    public fun actionGlobalToPin(
      action: String,
      requestCode: String?,
      reason: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    public fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

    public fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    public fun actionGlobalToReferAFriend(): NavDirections =
        MainNavigationDirections.actionGlobalToReferAFriend()

    public fun actionGlobalToRewardHistory(): NavDirections =
        MainNavigationDirections.actionGlobalToRewardHistory()

    public fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()

    /**
     * Three arguments are required. Only `focusAddressbar` has a default, `false`.
     */
    public fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false
    ): NavDirections = MainNavigationDirections.actionGlobalToSearchEngine(searchengineId, zoneId,
        requestCode, focusAddressbar)

    /**
     * The security scan requires a non-null `ZoneModel`, while the settings factory below accepts
     * a null zone.
     */
    public fun actionGlobalToSecurityscan(
      zone: ZoneModel,
      urlName: String? = null,
      blockedCount: Int = 0
    ): NavDirections = MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName,
        blockedCount)

    public fun actionGlobalToSettings(
      zone: ZoneModel?,
      tab: TabModel? = null,
      blockedCount: Int = 0
    ): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

    public fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
        MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

    /**
     * The speed dial defaults to null, and null is forwarded as is.
     */
    public fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
        MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

    /**
     * This takes the same parameters as `actionMainToTabs` but forwards to the global action. The
     * main-screen variant further down builds its own bundle under `R.id.action_main_to_tabs`.
     */
    public fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

    public fun actionGlobalToUpsell(navSrc: Int): NavDirections =
        MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * All three values default to null, so a bare call forwards (null, null, null).
     */
    public fun actionGlobalToVault(
      path: String? = null,
      requestCode: String? = null,
      pickerMessage: String? = null
    ): NavDirections = MainNavigationDirections.actionGlobalToVault(path, requestCode, pickerMessage)

    /**
     * The second camera permission step is a main-screen action that carries a request code. The
     * first step, `actionGlobalToCmPermCamera1`, takes no arguments.
     */
    public fun actionMainToCmPermCamera2(requestCode: String): NavDirections =
        ActionMainToCmPermCamera2(requestCode)

    /**
     * The four values are passed positionally to the data class. Swapping `filename` and
     * `downloadPath` at a call site would compile but put each value under the wrong key.
     */
    public fun actionMainToDownloadTo(
      title: String,
      filename: String,
      downloadPath: String,
      requestCode: String
    ): NavDirections = ActionMainToDownloadTo(title, filename, downloadPath, requestCode)

    /**
     * `ActionOnlyNavDirections` carries no arguments of its own, so the destination receives only
     * the action id.
     */
    public fun actionMainToOnboarding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_to_onboarding)

    public fun actionMainToPm(): NavDirections = ActionOnlyNavDirections(R.id.action_main_to_pm)

    /**
     * This builds the local scanner class, which stores `zoneId` under `zone_id`.
     */
    public fun actionMainToScanner(zoneId: Long): NavDirections = ActionMainToScanner(zoneId)

    /**
     * When called without a request code, the bundle still gets a `requestCode` entry set to null,
     * as the `ActionMainToTabs` getter shows.
     */
    public fun actionMainToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        ActionMainToTabs(zoneId, requestCode)

    /**
     * The thank-you action has no parameters, like the onboarding and password-manager main
     * actions above.
     */
    public fun actionMainToThankyou(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_to_thankyou)
  }
}
