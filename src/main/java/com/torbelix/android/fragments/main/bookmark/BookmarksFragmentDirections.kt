/*
 * Builds NavDirections values for leaving the bookmarks screen. One action, BookmarkEditorAction,
 * belongs to this screen: it pairs a fixed action id with an arguments Bundle that holds the
 * parent id and an optional bookmark. Every other companion function passes its arguments straight
 * to the function of the same name in MainNavigationDirections, so the destination ids and
 * argument keys for those come from that class. Because each argument is passed on explicitly, the
 * default values written here decide what an omitted argument becomes.
 */
package com.torbelix.android.fragments.main.bookmark

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.torbelix.android.core.R
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; only the nested class and the companion
 * functions are used.
 */
public class BookmarksFragmentDirections private constructor() {
    /**
     * As a data class, two actions with the same parentId and bookmark are equal, which is what
     * NavDirections comparisons see.
     */
    public data class BookmarkEditorAction(
        public val parentId: Long,
        public val bookmark: BookmarkModel? = null
    ) : NavDirections {
        /**
         * The id is the same for every instance; only arguments changes with the constructor
         * values.
         */
        public override val actionId: Int = R.id.action_bookmarks_to_bookmarkeditor

        /**
         * Builds a new Bundle on each read, so changing the returned Bundle has no effect on this
         * action or on later reads.
         */
        public override val arguments: Bundle
            /**
             * The cast warning is suppressed because whether BookmarkModel can be cast to
             * Parcelable or Serializable is checked only at run time, in the branches below.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a BookmarkModel that implements both interfaces
                // is stored with putParcelable. If it implements neither, no "bookmark" key is
                // written at all. A null bookmark is still written as a null value under
                // "bookmark".
                if (Parcelable::class.java.isAssignableFrom(BookmarkModel::class.java)) {
                    result.putParcelable("bookmark", this.bookmark as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(BookmarkModel::class.java)) {
                    result.putSerializable("bookmark", this.bookmark as Serializable?)
                }
                // parentId is written in every case, under the camel-case key "parentId", unlike
                // the snake-case keys in BookmarksFragmentArgs.
                result.putLong("parentId", this.parentId)
                return result
            }

        /**
         * Reports the action name with both fields instead of the data class's default text, which
         * would begin with BookmarkEditorAction.
         */
        public override fun toString(): String =
            "ActionBookmarksToBookmarkeditor(parentId=$parentId, bookmark=$bookmark)"
    }

    public companion object {
        /**
         * Leaving out bookmark passes null, which still goes into the Bundle when BookmarkModel is
         * Parcelable or Serializable.
         */
        public fun actionBookmarksToBookmarkeditor(parentId: Long, bookmark: BookmarkModel? =
                null): NavDirections = BookmarkEditorAction(parentId, bookmark)
        
      /**
       * From here on, each function builds nothing itself; it returns whatever
       * MainNavigationDirections returns for the same arguments.
       */
      public fun actionBrowserlockToLockoptions(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionBrowserlockToLockoptions()

      public fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToActivationCode(activationCode)

      /**
       * zoneId has no default here, so every caller must supply it.
       */
      public fun actionGlobalToAdblock(zoneId: Long): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToAdblock(zoneId)

      /**
       * Calling with no argument passes -1L on unchanged.
       */
      public fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToAdvancedSettings(zoneId)

      public fun actionGlobalToAntiTrackSettings(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToAntiTrackSettings()

      public fun actionGlobalToAntitrackStats(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToAntitrackStats()

      public fun actionGlobalToAppwidgets(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToAppwidgets()

      /**
       * All three parameters are required and have the same names and types as the fields of
       * BookmarksFragmentArgs.
       */
      public fun actionGlobalToBookmarks(
        zoneId: Long,
        folderId: Long,
        title: String
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToBookmarks(zoneId,
          folderId, title)

      /**
       * Every parameter has a default. For example, actionGlobalToBrowser(zoneId = 3L) forwards
       * -1, 3L, -1L, null, null in that order.
       */
      public fun actionGlobalToBrowser(
        openAfterOnboarding: Int = -1,
        zoneId: Long = -1L,
        tabId: Long = -1L,
        contentData: String? = null,
        searchType: String? = null
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding,
          zoneId, tabId, contentData, searchType)

      public fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

      public fun actionGlobalToCmCustomModes(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmCustomModes()

      public fun actionGlobalToCmDefaultApp(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmDefaultApp()

      public fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()

      public fun actionGlobalToCmModesReworkNotice(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmModesReworkNotice()

      public fun actionGlobalToCmPermCamera1(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmPermCamera1()

      public fun actionGlobalToCmPermStorage(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmPermStorage()

      /**
       * The default "P0D" is passed on as a plain string; nothing here parses or checks it.
       */
      public fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmRewardsPromoCode(period)

      /**
       * Both Int parameters default to 0, so a call with no arguments forwards 0 and 0.
       */
      public fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0):
          NavDirections = com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmRewardsReferee(monthCount,
          description)

      public fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmRewardsReferrer(period)

      public fun actionGlobalToCmRewardsSignIn(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmRewardsSignIn()

      public fun actionGlobalToCmVpn1(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmVpn1()

      public fun actionGlobalToCmWebshield1(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmWebshield1()

      public fun actionGlobalToCmWebshield3(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToCmWebshield3()

      /**
       * confirmationCode defaults to null, so a call with no argument forwards null.
       */
      public fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToConfirmAccount(confirmationCode)

      public fun actionGlobalToDevelopers(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToDevelopers()

      /**
       * permissionState defaults to false when omitted.
       */
      public fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

      /**
       * Both parameters are required; neither has a default.
       */
      public fun actionGlobalToDnsselector(
        dnsId: Long,
        requestCode: String
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToDnsselector(dnsId,
          requestCode)

      public fun actionGlobalToFeedback(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToFeedback()

      public fun actionGlobalToHistory(zoneId: Long): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToHistory(zoneId)

      public fun actionGlobalToLogin(requestCode: String): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToLogin(requestCode)

      public fun actionGlobalToManagePassword(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToManagePassword()

      public fun actionGlobalToManageSubs(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToManageSubs()

      public fun actionGlobalToManageSync(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToManageSync()

      /**
       * passphraseRequest is forwarded as false unless the caller sets it.
       */
      public fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

      public fun actionGlobalToPasswordManager(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToPasswordManager()

      /**
       * requestCode is nullable but has no default, so each caller must name a value for it, even
       * if that value is null; only reason may be left out.
       */
      public fun actionGlobalToPin(
        action: String,
        requestCode: String?,
        reason: String? = null
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

      public fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToPrivacyStatistics(zoneId)

      public fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToPromoCode(promoCode)

      public fun actionGlobalToReferAFriend(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToReferAFriend()

      public fun actionGlobalToRewardHistory(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToRewardHistory()

      public fun actionGlobalToRewards(): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToRewards()

      /**
       * The first three parameters are required, and focusAddressbar falls back to false.
       */
      public fun actionGlobalToSearchEngine(
        searchengineId: Long,
        zoneId: Long,
        requestCode: String,
        focusAddressbar: Boolean = false
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToSearchEngine(searchengineId,
          zoneId, requestCode, focusAddressbar)

      /**
       * zone is required and non-null here, while urlName and blockedCount fall back to null and
       * 0.
       */
      public fun actionGlobalToSecurityscan(
        zone: ZoneModel,
        urlName: String? = null,
        blockedCount: Int = 0
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName,
          blockedCount)

      /**
       * Unlike actionGlobalToSecurityscan, zone is nullable here, yet it has no default, so
       * callers must still pass it, possibly as null.
       */
      public fun actionGlobalToSettings(
        zone: ZoneModel?,
        tab: TabModel? = null,
        blockedCount: Int = 0
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToSettings(zone, tab, blockedCount)

      public fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToSiteTrackers(urlName)

      /**
       * Leaving out speedDial forwards null.
       */
      public fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToSpeeddialeditor(speedDial)

      /**
       * zoneId is required, and requestCode defaults to null.
       */
      public fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToTabs(zoneId, requestCode)

      /**
       * navSrc is a required Int with no default, forwarded unchanged.
       */
      public fun actionGlobalToUpsell(navSrc: Int): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToUpsell(navSrc)

      /**
       * All three parameters are nullable and default to null, so actionGlobalToVault() forwards
       * three nulls.
       */
      public fun actionGlobalToVault(
        path: String? = null,
        requestCode: String? = null,
        pickerMessage: String? = null
      ): NavDirections =
          com.torbelix.android.core.MainNavigationDirections.actionGlobalToVault(path, requestCode,
          pickerMessage)
    }
}
