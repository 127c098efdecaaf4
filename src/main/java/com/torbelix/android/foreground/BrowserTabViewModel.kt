/*
 * Keeps per-tab browser state in a SavedStateHandle, storing each value under a key built from a
 * fixed prefix plus the tab id. The id is formatted with Locale.US so that the same tab always
 * maps to the same key. Counters are read, incremented and written back. Site lists are read,
 * appended to and then set again. A shield decision is a two-step flow: setShieldPendingSite
 * records one URL, then processPendingSite files it into the shielded or unshielded list and
 * clears the pending entry.
 */
package com.torbelix.android.foreground

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.apache.commons.lang3.StringUtils
import java.util.Locale

class BrowserTabViewModel(private val savedState: SavedStateHandle) : ViewModel() {

  /**
   * A null or blank url is ignored. Otherwise the url is appended with no duplicate check, so the
   * same site can appear in the list more than once.
   */
  fun addWhitelistedSite(tabId: Long, url: String?) {
    if (StringUtils.isBlank(url)) {
      return
    }
    val whitelisted = getWhitelistedSites(tabId)
    whitelisted.add(url!!)
    // The list is written back because getWhitelistedSites returns a new empty list when the key
    // is missing, and that list is stored only through this set.
    savedState.set("Key.Browser.Whitelisted.tab%d".format(Locale.US, tabId), whitelisted)
  }

  /**
   * Resets the count to 0 instead of removing the key. getBlockedAdCount returns 0 in both cases.
   */
  fun clearBlockedAdcount(tabId: Long) {
    savedState.set("Key.Browser.BlockedAds.tab%d".format(Locale.US, tabId), 0)
  }

  fun clearHttpsRewritecount(tabId: Long) {
    savedState.set("Key.Browser.HttpsRewrites.tab%d".format(Locale.US, tabId), 0)
  }

  /**
   * Removing the key makes the next getWhitelistedSites call start again from a new empty list.
   */
  fun clearWhitelistCache(tabId: Long) {
    savedState.remove<Any?>("Key.Browser.Whitelisted.tab%d".format(Locale.US, tabId))
  }

  /**
   * A missing key gives a new empty list, which is not stored until a caller sets it.
   */
  fun getShieldedSites(tabId: Long): ArrayList<String?> {
    return savedState.get<ArrayList<String?>>(
           "Key.Browser.Shielded.tab%d".format(Locale.US, tabId)) ?: ArrayList()
  }

  fun getUnshieldedSites(tabId: Long): ArrayList<String?> {
    return savedState.get<ArrayList<String?>>(
           "Key.Browser.Unshielded.tab%d".format(Locale.US, tabId)) ?: ArrayList()
  }

  fun getWhitelistedSites(tabId: Long): ArrayList<String?> {
    return savedState.get<ArrayList<String?>>(
           "Key.Browser.Whitelisted.tab%d".format(Locale.US, tabId)) ?: ArrayList()
  }

  fun getBlockedAdCount(tabId: Long): Int {
    return savedState.get<Int>("Key.Browser.BlockedAds.tab%d".format(Locale.US, tabId)) ?: 0
  }

  fun getFilteredPhishingCount(tabId: Long): Int {
    return savedState.get<Int>(
            "Key.Browser.FilteredPhishing.tab%d".format(Locale.US, tabId)) ?: 0
  }

  fun getHttpsRewriteCount(tabId: Long): Int {
    return savedState.get<Int>(
            "Key.Browser.HttpsRewrites.tab%d".format(Locale.US, tabId)) ?: 0
  }

  fun getShieldPendingSite(tabId: Long): String? {
    return savedState.get<String?>(
            "Key.Browser.ShieldPending.tab%d".format(Locale.US, tabId))
  }

  fun getShieldedSitesCount(tabId: Long): Int {
    return getShieldedSites(tabId).size
  }

  fun getViewState(tabId: Long): Bundle? {
    return savedState.get<Bundle?>(
            "Key.TentaWeb.ViewState.tab%d".format(Locale.US, tabId))
  }

  /**
   * Read-increment-write: with no stored value, 0 + 1 stores 1, and the next call stores 2.
   */
  fun increaseBlockedAdCount(tabId: Long) {
    val count = getBlockedAdCount(tabId) + 1
    savedState.set("Key.Browser.BlockedAds.tab%d".format(Locale.US, tabId), count)
  }

  fun increaseFilteredPhishingCount(tabId: Long) {
    val count = getFilteredPhishingCount(tabId) + 1
    savedState.set("Key.Browser.FilteredPhishing.tab%d".format(Locale.US, tabId), count)
  }

  fun increaseHttpsRewriteCount(tabId: Long) {
    val count = getHttpsRewriteCount(tabId) + 1
    savedState.set("Key.Browser.HttpsRewrites.tab%d".format(Locale.US, tabId), count)
  }

  /**
   * Matches by exact string equality. Any exception thrown while reading or searching the list is
   * reported as false.
   */
  fun isShieldedSite(tabId: Long, url: String): Boolean {
    return try {
      getShieldedSites(tabId).contains(url)
    } catch (e: Exception) {
      false
    }
  }

  fun isUnshieldedSite(tabId: Long, url: String): Boolean {
    return try {
      getUnshieldedSites(tabId).contains(url)
    } catch (e: Exception) {
      false
    }
  }

  fun isWhitelistedSite(tabId: Long, url: String): Boolean {
    return try {
      getWhitelistedSites(tabId).contains(url)
    } catch (e: Exception) {
      false
    }
  }

  /**
   * With block true the pending URL goes to the shielded list, otherwise to the unshielded list. A
   * null or blank pending URL adds nothing. The pending entry is cleared in every case.
   */
  fun processPendingSite(tabId: Long, block: Boolean) {
    val pendingSite = getShieldPendingSite(tabId)
    if (block) {
      if (!StringUtils.isBlank(pendingSite)) {
        val sites = getShieldedSites(tabId)
        sites.add(pendingSite!!)
        savedState.set("Key.Browser.Shielded.tab%d".format(Locale.US, tabId), sites)
      }
    } else {
      if (!StringUtils.isBlank(pendingSite)) {
        val sites = getUnshieldedSites(tabId)
        sites.add(pendingSite!!)
        savedState.set("Key.Browser.Unshielded.tab%d".format(Locale.US, tabId), sites)
      }
    }
    this.setShieldPendingSite(tabId, null)
  }

  fun saveViewState(viewState: Bundle?, tabId: Long) {
    savedState.set("Key.TentaWeb.ViewState.tab%d".format(Locale.US, tabId), viewState)
  }

  /**
   * A blank or null url removes the key, so getShieldPendingSite then returns null instead of a
   * blank string.
   */
  fun setShieldPendingSite(tabId: Long, url: String?) {
    val key = "Key.Browser.ShieldPending.tab%d".format(Locale.US, tabId)
    if (StringUtils.isBlank(url)) savedState.remove<Any>(key) else savedState.set(key, url)
  }

  companion object
}
