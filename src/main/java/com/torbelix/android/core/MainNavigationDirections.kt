/*
 * Builds the navigation requests that move the app between its screens. Callers use the companion
 * factories, each of which returns either a plain ActionOnlyNavDirections or one of the nested
 * classes below. Each nested class holds its arguments as read-only fields, reports a fixed action
 * id from the generated R class, and writes those fields into a Bundle under fixed string keys
 * whenever `arguments` is read. The receiving destination must declare arguments with the same key
 * names and types, or the values will not be found there. Equality, hashing and toString use every
 * argument field, so two requests with equal arguments compare equal.
 */
package com.torbelix.android.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.client.model.Session
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import java.io.Serializable

/**
 * Holds no state of its own; everything is reached through the companion factories, and the nested
 * classes are also public for callers that build them directly.
 */
class MainNavigationDirections {
  /**
   * Each factory forwards its parameters in order to one constructor. Defaults on the factory
   * parameters are the only defaults, because the nested constructors take every argument
   * explicitly.
   */
  public companion object {
    /**
     * requestCode is non-null here and is always written to the bundle under "requestCode".
     */
    public fun actionGlobalToLogin(requestCode: String): NavDirections =
        ActionGlobalToLogin(requestCode)

    /**
     * With no arguments this sends openAfterOnboarding -1, zoneId -1, tabId -1 and null strings.
     * The receiver gets those values as they are, so it has to treat -1 and null as the "not
     * given" case.
     */
    public fun actionGlobalToBrowser(
      openAfterOnboarding: Int = -1,
      zoneId: Long = -1L,
      tabId: Long = -1L,
      contentData: String? = null,
      searchType: String? = null
    ): NavDirections = ActionGlobalToBrowser(openAfterOnboarding, zoneId, tabId, contentData,
        searchType)

    /**
     * No default for zoneId, so every caller must pick the zone explicitly.
     */
    public fun actionGlobalToPrivacyStatistics(zoneId: Long): NavDirections =
        ActionGlobalToPrivacyStatistics(zoneId)

    /**
     * zone has no default even though it is nullable, so callers must pass null explicitly. tab
     * and blockedCount default to null and 0.
     */
    public fun actionGlobalToSettings(
      zone: ZoneModel?,
      tab: TabModel? = null,
      blockedCount: Int = 0
    ): NavDirections = ActionGlobalToSettings(zone, tab, blockedCount)

    /**
     * All three are required; title is non-null and goes to the bundle as a string.
     */
    public fun actionGlobalToBookmarks(zoneId: Long, folderId: Long, title: String): NavDirections
        = ActionGlobalToBookmarks(zoneId, folderId, title)

    public fun actionGlobalToHistory(zoneId: Long): NavDirections = ActionGlobalToHistory(zoneId)

    /**
     * navSrc is passed through as an int with no range check.
     */
    public fun actionGlobalToUpsell(navSrc: Int): NavDirections = ActionGlobalToUpsell(navSrc)

    /**
     * permissionState defaults to false, which is written as a real false value rather than left
     * out of the bundle.
     */
    public fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        ActionGlobalToDeviceWide(permissionState)

    /**
     * zone is non-null here, unlike in actionGlobalToSettings, so the zone key always carries an
     * object.
     */
    public fun actionGlobalToSecurityscan(
      zone: ZoneModel,
      urlName: String? = null,
      blockedCount: Int = 0
    ): NavDirections = ActionGlobalToSecurityscan(zone, urlName, blockedCount)

    public fun actionGlobalToAdblock(zoneId: Long): NavDirections = ActionGlobalToAdblock(zoneId)

    /**
     * All three strings default to null, and a null is still written under its key rather than
     * skipped.
     */
    public fun actionGlobalToVault(
      path: String? = null,
      requestCode: String? = null,
      pickerMessage: String? = null
    ): NavDirections = ActionGlobalToVault(path, requestCode, pickerMessage)

    public fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        ActionGlobalToPromoCode(promoCode)

    /**
     * The default -1 matches the default zoneId used by actionGlobalToBrowser.
     */
    public fun actionGlobalToAdvancedSettings(zoneId: Long = -1L): NavDirections =
        ActionGlobalToAdvancedSettings(zoneId)

    /**
     * requestCode is nullable but has no default, so callers must state null on purpose. Only
     * reason defaults to null.
     */
    public fun actionGlobalToPin(
      action: String,
      requestCode: String?,
      reason: String? = null
    ): NavDirections = ActionGlobalToPin(action, requestCode, reason)

    /**
     * A null speedDial is still put into the bundle under "speedDial", provided SpeedDial is
     * Parcelable or Serializable.
     */
    public fun actionGlobalToSpeeddialeditor(speedDial: SpeedDial? = null): NavDirections =
        ActionGlobalToSpeeddialeditor(speedDial)

    /**
     * requestCode defaults to null, while zoneId must be given.
     */
    public fun actionGlobalToTabs(zoneId: Long, requestCode: String? = null): NavDirections =
        ActionGlobalToTabs(zoneId, requestCode)

    /**
     * searchengineId, zoneId and requestCode are required; only focusAddressbar has a default
     * (false).
     */
    public fun actionGlobalToSearchEngine(
      searchengineId: Long,
      zoneId: Long,
      requestCode: String,
      focusAddressbar: Boolean = false
    ): NavDirections = ActionGlobalToSearchEngine(searchengineId, zoneId, requestCode, focusAddressbar)

    /**
     * Both arguments are required and non-null.
     */
    public fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        ActionGlobalToDnsselector(dnsId, requestCode)

    public fun actionGlobalToSiteTrackers(urlName: String): NavDirections =
        ActionGlobalToSiteTrackers(urlName)

    public fun actionGlobalToBrowservpn(zoneId: Long): NavDirections =
        ActionGlobalToBrowservpn(zoneId)

    public fun actionGlobalToConfirmAccount(confirmationCode: String? = null): NavDirections =
        ActionGlobalToConfirmAccount(confirmationCode)

    /**
     * No default; a session object must exist before this screen can be reached.
     */
    public fun actionGlobalToSyncTurnon(session: Session): NavDirections = ActionGlobalToSyncTurnon(session)

    /**
     * Screens reached through ActionOnlyNavDirections take no arguments. Only the action id is
     * carried, and the argument bundle is empty.
     */
    public fun actionGlobalToAntitrackStats(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_antitrack_stats)

    public fun actionGlobalToAppwidgets(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_appwidgets)

    public fun actionGlobalToDevelopers(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_developers)

    /**
     * passphraseRequest defaults to false and is written under the camel-case key
     * "passphraseRequest".
     */
    public fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        ActionGlobalToMyAccount(passphraseRequest)

    public fun actionGlobalToFeedback(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_feedback)

    public fun actionGlobalToRewards(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_rewards)

    public fun actionGlobalToCmCustomModes(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_custom_modes)

    public fun actionGlobalToCmVpn1(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_vpn_1)

    public fun actionGlobalToCmWebshield1(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_webshield_1)

    public fun actionGlobalToCmWebshield3(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_webshield_3)

    public fun actionGlobalToCmDefaultApp(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_default_app)

    /**
     * The default period "P0D" is an ordinary string, forwarded unchanged under "period" without
     * being parsed here.
     */
    public fun actionGlobalToCmRewardsPromoCode(period: String = "P0D"): NavDirections =
        ActionGlobalToCmRewardsPromoCode(period)

    /**
     * Both ints default to 0. description is passed on as a raw int with no checking at this
     * point.
     */
    public fun actionGlobalToCmRewardsReferee(monthCount: Int = 0, description: Int = 0):
        NavDirections = ActionGlobalToCmRewardsReferee(monthCount, description)

    /**
     * Uses the same "P0D" default and "period" key as actionGlobalToCmRewardsPromoCode.
     */
    public fun actionGlobalToCmRewardsReferrer(period: String = "P0D"): NavDirections =
        ActionGlobalToCmRewardsReferrer(period)

    public fun actionGlobalToCmRewardsSignIn(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_rewards_sign_in)

    public fun actionGlobalToCmModesReworkNotice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_modes_rework_notice)

    public fun actionGlobalToCmDisabledCustomModeChoice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_disabled_custom_mode_choice)

    public fun actionGlobalToCmPermCamera1(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_perm_camera_1)

    public fun actionGlobalToCmPermStorage(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_cm_perm_storage)

    /**
     * activationCode defaults to null and is written under the snake-case key "activation_code".
     */
    public fun actionGlobalToActivationCode(activationCode: String? = null): NavDirections =
        ActionGlobalToActivationCode(activationCode)

    public fun actionGlobalToManagePassword(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_manage_password)

    public fun actionGlobalToManageSubs(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_manage_subs)

    public fun actionGlobalToPasswordManager(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_password_manager)

    public fun actionGlobalToReferAFriend(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_refer_a_friend)

    public fun actionGlobalToRewardHistory(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_reward_history)

    public fun actionGlobalToManageSync(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_manage_sync)

    public fun actionGlobalToAntiTrackSettings(): NavDirections = ActionOnlyNavDirections(
        R.id.action_global_to_anti_track_settings)

    /**
     * Built like the global actions, from an R.id value, but the id name starts with
     * action_browserlock rather than action_global.
     */
    public fun actionBrowserlockToLockoptions(): NavDirections = ActionOnlyNavDirections(
        R.id.action_browserlock_to_lockoptions)
  }

  /**
   * The one required argument for the login action. It is written to the bundle and used for
   * equality.
   */
  class ActionGlobalToLogin(
    public val requestCode: String
  ) : NavDirections {
    /**
     * Read once per instance from the generated R class of this package.
     */
    override val actionId: Int = R.id.action_global_to_login

    /**
     * A getter, not a stored value, so every read builds a fresh Bundle. Changing a returned
     * bundle does not change this object or later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("requestCode", this.requestCode)
        return result
      }

    /**
     * The identity check returns early. The type check rejects every other class, so only the
     * requestCode string comparison decides the result.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToLogin) return false

      if (requestCode != other.requestCode) return false

      return true
    }

    /**
     * Uses the String hash of requestCode directly, because it is the only field and is never
     * null.
     */
    override fun hashCode(): Int {
      var result = requestCode.hashCode()
      return result
    }

    /**
     * Shows the request code as it is, which helps when logging navigation.
     */
    override fun toString(): String = "ActionGlobalToLogin(" +
        "requestCode=$requestCode)"
  }

  /**
   * Carries five arguments. Ints and longs default to -1 through the factory, and the two strings
   * may be null.
   */
  class ActionGlobalToBrowser(
    public val openAfterOnboarding: Int,
    public val zoneId: Long,
    public val tabId: Long,
    public val contentData: String?,
    public val searchType: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_browser

    /**
     * Keys mix styles: "openAfterOnboarding" is camel case while the rest are snake case. Each key
     * must match the argument name declared for the browser destination.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("openAfterOnboarding", this.openAfterOnboarding)
        result.putLong("zone_id", this.zoneId)
        result.putLong("tab_id", this.tabId)
        // putString accepts null, so a null contentData or searchType is stored as an explicit
        // null entry under its key.
        result.putString("content_data", this.contentData)
        result.putString("search_type", this.searchType)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToBrowser) return false

      if (openAfterOnboarding != other.openAfterOnboarding) return false
      if (zoneId != other.zoneId) return false
      if (tabId != other.tabId) return false
      if (contentData != other.contentData) return false
      if (searchType != other.searchType) return false

      return true
    }

    /**
     * Folds each field in with the usual multiply-by-31 step, and null strings count as 0. For the
     * factory defaults the steps are: start at -1, and since Long -1 hashes to 0, go to -31, then
     * -961, then -29791 and -923521 for the two nulls.
     */
    override fun hashCode(): Int {
      var result = openAfterOnboarding.hashCode()
      result = 31 * result + zoneId.hashCode()
      result = 31 * result + tabId.hashCode()
      result = 31 * result + (contentData?.hashCode() ?: 0)
      result = 31 * result + (searchType?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ActionGlobalToBrowser(" +
        "openAfterOnboarding=$openAfterOnboarding, " +
        "zoneId=$zoneId, " +
        "tabId=$tabId, " +
        "contentData=$contentData, " +
        "searchType=$searchType)"
  }

  class ActionGlobalToPrivacyStatistics(
    public val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_privacy_statistics

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToPrivacyStatistics) return false

      if (zoneId != other.zoneId) return false

      return true
    }

    override fun hashCode(): Int {
      return zoneId.hashCode()
    }

    override fun toString(): String = "ActionGlobalToPrivacyStatistics(" +
        "zoneId=$zoneId)"
  }

  /**
   * zone and tab are both nullable model objects, and blockedCount is a plain int.
   */
  class ActionGlobalToSettings(
    public val zone: ZoneModel?,
    public val tab: TabModel?,
    public val blockedCount: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_settings

    /**
     * Which put call is used depends on the declared model class, not on the value. A null zone or
     * tab therefore still reaches putParcelable or putSerializable as null.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a model class that implemented both interfaces would be
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
          result.putParcelable("zone", this.zone as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
          result.putSerializable("zone", this.zone as Serializable?)
        } else {
          // If ZoneModel implements neither interface, every read of arguments throws.
          // Construction and equality keep working, and only bundle creation fails.
          throw UnsupportedOperationException(ZoneModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike zone, tab has no else branch. If TabModel implements neither interface, the "tab"
        // key is left out with no error.
        if (Parcelable::class.java.isAssignableFrom(TabModel::class.java)) {
          result.putParcelable("tab", this.tab as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TabModel::class.java)) {
          result.putSerializable("tab", this.tab as Serializable?)
        }
        // Written last. Bundle key order has no meaning, so the position does not matter.
        result.putInt("blocked_count", this.blockedCount)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToSettings) return false

      // Compares the models with their own equals, so equality here is only as precise as
      // ZoneModel and TabModel define it.
      if (zone != other.zone) return false
      if (tab != other.tab) return false
      if (blockedCount != other.blockedCount) return false

      return true
    }

    override fun hashCode(): Int {
      // A null zone starts the hash at 0. Two settings requests with null models and blockedCount
      // 3 hash to 31 * (31 * 0 + 0) + 3 = 3.
      var result = zone?.hashCode() ?: 0
      result = 31 * result + (tab?.hashCode() ?: 0)
      result = 31 * result + blockedCount.hashCode()
      return result
    }

    override fun toString(): String = "ActionGlobalToSettings(" +
        "zone=$zone, " +
        "tab=$tab, " +
        "blockedCount=$blockedCount)"
  }

  /**
   * All three fields are non-null, so the bundle always holds real values for zone, folder and
   * title.
   */
  class ActionGlobalToBookmarks(
    public val zoneId: Long,
    public val folderId: Long,
    public val title: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_bookmarks

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        result.putLong("folder_id", this.folderId)
        result.putString("title", this.title)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToBookmarks) return false

      if (zoneId != other.zoneId) return false
      if (folderId != other.folderId) return false
      if (title != other.title) return false

      return true
    }

    /**
     * For example, zoneId 1, folderId 2 and title "a" give 1, then 31 + 2 = 33, then 31 * 33 + 97
     * = 1120.
     */
    override fun hashCode(): Int {
      var result = zoneId.hashCode()
      result = 31 * result + folderId.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String = "ActionGlobalToBookmarks(" +
        "zoneId=$zoneId, " +
        "folderId=$folderId, " +
        "title=$title)"
  }

  class ActionGlobalToHistory(
    public val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_history

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToHistory) return false

      if (zoneId != other.zoneId) return false

      return true
    }

    override fun hashCode(): Int {
      return zoneId.hashCode()
    }

    override fun toString(): String = "ActionGlobalToHistory(" +
        "zoneId=$zoneId)"
  }

  /**
   * navSrc is carried as a raw int under "nav_src" and is not checked here.
   */
  class ActionGlobalToUpsell(
    public val navSrc: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_upsell

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("nav_src", this.navSrc)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToUpsell) return false

      if (navSrc != other.navSrc) return false

      return true
    }

    override fun hashCode(): Int {
      return navSrc.hashCode()
    }

    override fun toString(): String = "ActionGlobalToUpsell(" +
        "navSrc=$navSrc)"
  }

  /**
   * The single Boolean is stored with putBoolean, so the receiver reads a primitive and not a
   * nullable value.
   */
  class ActionGlobalToDeviceWide(
    public val permissionState: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_device_wide

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("permission_state", this.permissionState)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToDeviceWide) return false

      if (permissionState != other.permissionState) return false

      return true
    }

    override fun hashCode(): Int {
      // A Boolean hashes as 1 or 0 here, which puts equal and unequal states in different buckets.
      return if (permissionState) 1 else 0
    }

    override fun toString(): String = "ActionGlobalToDeviceWide(" +
        "permissionState=$permissionState)"
  }

  /**
   * zone is non-null, so the casts below are non-null casts and a zone value is always stored.
   */
  class ActionGlobalToSecurityscan(
    public val zone: ZoneModel,
    public val urlName: String?,
    public val blockedCount: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_securityscan

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same class-based choice as in ActionGlobalToSettings. Because the type is non-null,
        // the cast has no nullable form.
        if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
          result.putParcelable("zone", this.zone as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
          result.putSerializable("zone", this.zone as Serializable)
        } else {
          // Throws on every read of arguments when ZoneModel is neither Parcelable nor
          // Serializable, just as the settings action does.
          throw UnsupportedOperationException(ZoneModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // "urlName" is camel case while "blocked_count" is snake case. Both must match this
        // destination's declared argument names.
        result.putString("urlName", this.urlName)
        result.putInt("blocked_count", this.blockedCount)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToSecurityscan) return false

      if (zone != other.zone) return false
      if (urlName != other.urlName) return false
      if (blockedCount != other.blockedCount) return false

      return true
    }

    /**
     * zone is non-null, so its hash is used directly without a null guard. urlName, which may be
     * null, counts as 0.
     */
    override fun hashCode(): Int {
      var result = zone.hashCode()
      result = 31 * result + (urlName?.hashCode() ?: 0)
      result = 31 * result + blockedCount.hashCode()
      return result
    }

    override fun toString(): String = "ActionGlobalToSecurityscan(" +
        "zone=$zone, " +
        "urlName=$urlName, " +
        "blockedCount=$blockedCount)"
  }

  /**
   * Same single-field shape as the history and privacy statistics actions, but with a different
   * bundle key.
   */
  class ActionGlobalToAdblock(
    public val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_adblock

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Uses the key "zoneId" rather than "zone_id", which the history, privacy statistics and
        // advanced settings actions use. The receiving screen must read "zoneId".
        result.putLong("zoneId", this.zoneId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToAdblock) return false

      if (zoneId != other.zoneId) return false

      return true
    }

    override fun hashCode(): Int {
      return zoneId.hashCode()
    }

    override fun toString(): String = "ActionGlobalToAdblock(" +
        "zoneId=$zoneId)"
  }

  /**
   * All three strings are nullable and default to null through the factory.
   */
  class ActionGlobalToVault(
    public val path: String?,
    public val requestCode: String?,
    public val pickerMessage: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_vault

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        result.putString("requestCode", this.requestCode)
        result.putString("pickerMessage", this.pickerMessage)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToVault) return false

      if (path != other.path) return false
      if (requestCode != other.requestCode) return false
      if (pickerMessage != other.pickerMessage) return false

      return true
    }

    /**
     * Each null field counts as 0. With only path set to "a", the steps are 97, then 31 * 97 =
     * 3007, then 31 * 3007 = 93217.
     */
    override fun hashCode(): Int {
      var result = path?.hashCode() ?: 0
      result = 31 * result + (requestCode?.hashCode() ?: 0)
      result = 31 * result + (pickerMessage?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ActionGlobalToVault(" +
        "path=$path, " +
        "requestCode=$requestCode, " +
        "pickerMessage=$pickerMessage)"
  }

  class ActionGlobalToPromoCode(
    public val promoCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_promo_code

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("promo_code", this.promoCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToPromoCode) return false

      if (promoCode != other.promoCode) return false

      return true
    }

    override fun hashCode(): Int {
      return promoCode?.hashCode() ?: 0
    }

    override fun toString(): String = "ActionGlobalToPromoCode(" +
        "promoCode=$promoCode)"
  }

  class ActionGlobalToAdvancedSettings(
    public val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_advanced_settings

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToAdvancedSettings) return false

      if (zoneId != other.zoneId) return false

      return true
    }

    override fun hashCode(): Int {
      return zoneId.hashCode()
    }

    override fun toString(): String = "ActionGlobalToAdvancedSettings(" +
        "zoneId=$zoneId)"
  }

  /**
   * action is required and non-null, while requestCode and reason may be null.
   */
  class ActionGlobalToPin(
    public val action: String,
    public val requestCode: String?,
    public val reason: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_pin

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The bundle writes action, reason and then requestCode, which is not the constructor
        // order. Keys are looked up by name, so the order has no effect.
        result.putString("action", this.action)
        result.putString("reason", this.reason)
        result.putString("requestCode", this.requestCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToPin) return false

      if (action != other.action) return false
      if (requestCode != other.requestCode) return false
      if (reason != other.reason) return false

      return true
    }

    /**
     * The hash follows the constructor order (action, requestCode, reason), not the bundle order.
     * It has to stay consistent with equals, not with the bundle.
     */
    override fun hashCode(): Int {
      var result = action.hashCode()
      result = 31 * result + (requestCode?.hashCode() ?: 0)
      result = 31 * result + (reason?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ActionGlobalToPin(" +
        "action=$action, " +
        "requestCode=$requestCode, " +
        "reason=$reason)"
  }

  /**
   * The one optional argument is a SpeedDial model, passed as Parcelable or Serializable depending
   * on its class.
   */
  class ActionGlobalToSpeeddialeditor(
    public val speedDial: SpeedDial?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_speeddialeditor

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Has no else branch. If SpeedDial implements neither interface, the "speedDial" key is
        // left out and no error is raised.
        if (Parcelable::class.java.isAssignableFrom(SpeedDial::class.java)) {
          result.putParcelable("speedDial", this.speedDial as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SpeedDial::class.java)) {
          result.putSerializable("speedDial", this.speedDial as Serializable?)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToSpeeddialeditor) return false

      if (speedDial != other.speedDial) return false

      return true
    }

    /**
     * A null speedDial hashes to 0, the same value a speedDial whose own hash is 0 would give.
     */
    override fun hashCode(): Int {
      return speedDial?.hashCode() ?: 0
    }

    override fun toString(): String = "ActionGlobalToSpeeddialeditor(" +
        "speedDial=$speedDial)"
  }

  /**
   * Pairs a required zoneId with an optional requestCode.
   */
  class ActionGlobalToTabs(
    public val zoneId: Long,
    public val requestCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_tabs

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        result.putString("requestCode", this.requestCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToTabs) return false

      if (zoneId != other.zoneId) return false
      if (requestCode != other.requestCode) return false

      return true
    }

    /**
     * For example, zoneId 5 with a null requestCode gives 5, and then 31 * 5 + 0 = 155.
     */
    override fun hashCode(): Int {
      var result = zoneId.hashCode()
      result = 31 * result + (requestCode?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ActionGlobalToTabs(" +
        "zoneId=$zoneId, " +
        "requestCode=$requestCode)"
  }

  /**
   * Carries four arguments, and only focusAddressbar has a factory default.
   */
  class ActionGlobalToSearchEngine(
    public val searchengineId: Long,
    public val zoneId: Long,
    public val requestCode: String,
    public val focusAddressbar: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_search_engine

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("searchengine_id", this.searchengineId)
        result.putLong("zone_id", this.zoneId)
        result.putString("requestCode", this.requestCode)
        // Stored as a primitive Boolean under a snake-case key next to the camel-case
        // "requestCode".
        result.putBoolean("focus_addressbar", this.focusAddressbar)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToSearchEngine) return false

      if (searchengineId != other.searchengineId) return false
      if (zoneId != other.zoneId) return false
      if (requestCode != other.requestCode) return false
      if (focusAddressbar != other.focusAddressbar) return false

      return true
    }

    /**
     * For example, ids 2 and 3, requestCode "a" and focus true give 2, then 65, then 31 * 65 + 97
     * = 2112, then 31 * 2112 + 1 = 65473.
     */
    override fun hashCode(): Int {
      var result = searchengineId.hashCode()
      result = 31 * result + zoneId.hashCode()
      result = 31 * result + requestCode.hashCode()
      result = 31 * result + (if (focusAddressbar) 1 else 0)
      return result
    }

    override fun toString(): String = "ActionGlobalToSearchEngine(" +
        "searchengineId=$searchengineId, " +
        "zoneId=$zoneId, " +
        "requestCode=$requestCode, " +
        "focusAddressbar=$focusAddressbar)"
  }

  /**
   * dnsId and requestCode are both required and non-null.
   */
  class ActionGlobalToDnsselector(
    public val dnsId: Long,
    public val requestCode: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_dnsselector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("dns_id", this.dnsId)
        result.putString("requestCode", this.requestCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToDnsselector) return false

      if (dnsId != other.dnsId) return false
      if (requestCode != other.requestCode) return false

      return true
    }

    override fun hashCode(): Int {
      var result = dnsId.hashCode()
      result = 31 * result + requestCode.hashCode()
      return result
    }

    override fun toString(): String = "ActionGlobalToDnsselector(" +
        "dnsId=$dnsId, " +
        "requestCode=$requestCode)"
  }

  /**
   * urlName is non-null here, while the security scan action accepts a null urlName under the same
   * key.
   */
  class ActionGlobalToSiteTrackers(
    public val urlName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_site_trackers

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("urlName", this.urlName)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToSiteTrackers) return false

      if (urlName != other.urlName) return false

      return true
    }

    override fun hashCode(): Int {
      return urlName.hashCode()
    }

    override fun toString(): String = "ActionGlobalToSiteTrackers(" +
        "urlName=$urlName)"
  }

  /**
   * Same single-zone shape as ActionGlobalToAdblock.
   */
  class ActionGlobalToBrowservpn(
    public val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_browservpn

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Uses the camel-case key "zoneId", like the adblock action and unlike most of the
        // zone-carrying actions.
        result.putLong("zoneId", this.zoneId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToBrowservpn) return false

      if (zoneId != other.zoneId) return false

      return true
    }

    override fun hashCode(): Int {
      return zoneId.hashCode()
    }

    override fun toString(): String = "ActionGlobalToBrowservpn(" +
        "zoneId=$zoneId)"
  }

  /**
   * confirmationCode may be null and then counts as 0 in the hash.
   */
  class ActionGlobalToConfirmAccount(
    public val confirmationCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_confirm_account

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("confirmation_code", this.confirmationCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToConfirmAccount) return false

      if (confirmationCode != other.confirmationCode) return false

      return true
    }

    override fun hashCode(): Int {
      return confirmationCode?.hashCode() ?: 0
    }

    override fun toString(): String = "ActionGlobalToConfirmAccount(" +
        "confirmationCode=$confirmationCode)"
  }

  /**
   * The passphrase flag is the only argument, and its hash is 1 or 0.
   */
  class ActionGlobalToMyAccount(
    public val passphraseRequest: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_my_account

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("passphraseRequest", this.passphraseRequest)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToMyAccount) return false

      if (passphraseRequest != other.passphraseRequest) return false

      return true
    }

    override fun hashCode(): Int {
      return if (passphraseRequest) 1 else 0
    }

    override fun toString(): String = "ActionGlobalToMyAccount(" +
        "passphraseRequest=$passphraseRequest)"
  }

  /**
   * period is non-null, so the "P0D" default, or any string the caller gives, always reaches the
   * bundle.
   */
  class ActionGlobalToCmRewardsPromoCode(
    public val period: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_cm_rewards_promo_code

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("period", this.period)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToCmRewardsPromoCode) return false

      if (period != other.period) return false

      return true
    }

    override fun hashCode(): Int {
      return period.hashCode()
    }

    override fun toString(): String = "ActionGlobalToCmRewardsPromoCode(" +
        "period=$period)"
  }

  /**
   * Both ints are stored as they are, and zero is a valid value that is still written.
   */
  class ActionGlobalToCmRewardsReferee(
    public val monthCount: Int,
    public val description: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_cm_rewards_referee

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("monthCount", this.monthCount)
        result.putInt("description", this.description)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToCmRewardsReferee) return false

      if (monthCount != other.monthCount) return false
      if (description != other.description) return false

      return true
    }

    override fun hashCode(): Int {
      // For example, monthCount 2 and description 0 give 2 and then 31 * 2 + 0 = 62.
      var result = monthCount.hashCode()
      result = 31 * result + description.hashCode()
      return result
    }

    override fun toString(): String = "ActionGlobalToCmRewardsReferee(" +
        "monthCount=$monthCount, " +
        "description=$description)"
  }

  /**
   * Has the same field, key and hash rule as ActionGlobalToCmRewardsPromoCode, but a different
   * action id. The two are never equal because the type check runs first.
   */
  class ActionGlobalToCmRewardsReferrer(
    public val period: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_cm_rewards_referrer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("period", this.period)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToCmRewardsReferrer) return false

      if (period != other.period) return false

      return true
    }

    override fun hashCode(): Int {
      return period.hashCode()
    }

    override fun toString(): String = "ActionGlobalToCmRewardsReferrer(" +
        "period=$period)"
  }

  /**
   * activationCode may be null, and a null still gets an explicit entry under "activation_code".
   */
  class ActionGlobalToActivationCode(
    public val activationCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_to_activation_code

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("activation_code", this.activationCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGlobalToActivationCode) return false

      if (activationCode != other.activationCode) return false

      return true
    }

    override fun hashCode(): Int {
      return activationCode?.hashCode() ?: 0
    }

    override fun toString(): String = "ActionGlobalToActivationCode(" +
        "activationCode=$activationCode)"
  }

  /** The signed-in session goes on to the sync switch-on screen under "session". */
  data class ActionGlobalToSyncTurnon(public val session: Session) : NavDirections {
    /**
     * Refers to R through the full package name, unlike the other actions. The action id comes
     * from that R class. As a data class, its equals, hashCode and toString are generated from
     * session.
     */
    override val actionId: Int = com.torbelix.android.R.id.action_global_to_sync_turnon

    /**
     * putParcelable requires a Parcelable, so Session must implement it for this to compile. The
     * session is always stored, and no Serializable fallback is tried.
     */
    override val arguments: Bundle
      get() = Bundle().apply { putParcelable("session", session) }
  }
}
