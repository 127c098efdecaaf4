/*
 * Holds fixed brand strings, a deeplink scheme and service base addresses that subclasses inherit
 * and cannot override; each subclass must supply the account URL and both email addresses.
 */
package com.torbelix.android.utils

abstract class ALinkManager {
  // user brand
  val USER_AGENT_BRAND = "AT"
  val brand = "atb"

  val deeplinkScheme = "exampleatb"
  val AUTH_API = "https://auth-mobile.vendor.example/"
  val GET_API = "https://get-mobile.vendor.example/"
  val BILLING_API = "https://billing-mobile.vendor.example/"
  /**
   * Unlike the other endpoints, this is a bare host name with no scheme or trailing slash.
   */
  val VPNCENTER_API = "vpncenter.vendor.example"
  val REWARDS_API = "https://rewards.vendor.example/"
  val SYNC_API = "https://sync.vendor.example/"
  /**
   * The only endpoint that names its port explicitly.
   */
  val SYNC_AUTH_API = "https://auth-sync.vendor.example:443/"

  abstract val myAccountUrl: String
  abstract val proEmailAddress: String
  abstract val supportEmailAddress: String
}
