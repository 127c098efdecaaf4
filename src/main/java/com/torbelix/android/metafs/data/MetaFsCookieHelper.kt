package com.torbelix.android.metafs.data

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkCookieManager

/**
 * Helper class used to maintain a single `XWalkCookieManager` instance whose role is to hold
 * cookies for a particular zone. Also manages the password for the native database.
 *
 */
class MetaFsCookieHelper : AMetaFsHelper("cookies") {
  // Instance members  ---------------------------------------------------------------------------
  @JvmField
  var cookieManager: XWalkCookieManager? = null

  // Implementation ------------------------------------------------------------------------------

  /**
   * Initialize the `cookieManager` and the native database
   * @param context
   */
  @Synchronized
  fun init(context: Context) {
    // Each call builds a new manager and replaces any earlier one.
    this.cookieManager = XWalkCookieManager()
    val key = getKey(context)
    Logger.METAFS.i { "initializing $dbName" }
    // The key must be set before any other call on the manager. Every other method checks for null
    // first, so calls made before init do nothing.
    cookieManager!!.setDbKey(key)
    Logger.METAFS.i { "initialized $dbName" }
  }

  /**
   * Sets the current zone to work with in the cookie manager
   * @param zoneId
   */
  fun setZone(zoneId: Long) {
    // Calls made before init are dropped with only a Crashlytics log, not an exception.
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (setZone)")
      return
    }

    Logger.METAFS.i { "zone_id=$zoneId" }
    // Zones are named "zone_<id>", so zone 42 becomes "zone_42". nukeZone must build the same name
    // or it will clear the wrong database.
    cookieManager!!.setZone("zone_$zoneId")
  }

  /** To be called when a page starts loading */
  fun pageLoadStarted(url: String?) {
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (pageLoadStarted)")
      return
    }

    Logger.METAFS.i { "url=$url" }
    cookieManager!!.pageLoadStarted(url)
  }

  /**
   * Clears cookies for a zone_? database from the cookie manager
   * @param zoneId
   */
  fun nukeZone(zoneId: Long) {
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (nukeZone)")
    } else {
      Logger.METAFS.i { "clearing cookies for zone $zoneId" }
      cookieManager!!.clearZoneCookies("zone_$zoneId")
      Logger.METAFS.i { "cleared cookies for zone $zoneId" }
    }
  }

  /**
   * Clears cookies for a specific domain in the cookie manager
   * @param domain
   */
  fun nukeDomain(domain: String?) {
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (nukeDomain)")
    } else {
      cookieManager!!.nukeDomain(domain)
    }
  }

  /**
   * Resets internal state of cookie manager
   */
  fun reset() {
    Logger.METAFS.i { "resetting" }
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (reset)")
      Logger.METAFS.i { "null cookie manager" }
    } else {
      cookieManager!!.reset()
    }
  }

  // IMetaFsHelperImpl impl ----------------------------------------------------------------------
  override fun reKey(oldKey: String, newKey: String) {
    if (cookieManager == null) {
      FirebaseCrashlytics.getInstance().log("cookie manager is null (reKey)")
      Logger.METAFS.i { "null cookie manager" }
    } else {
      // A failed rekey is only logged. Callers get no error code and no exception.
      val errorCode = cookieManager!!.rekeyDb(oldKey, newKey)
      Logger.METAFS.i {
        "changing key of $dbName: ${
          getErrorName(errorCode)
  }"
      }
    }
  }

  /**
   * Nothing is released here, and cookieManager stays usable after close.
   */
  override fun close() {
  }
}
