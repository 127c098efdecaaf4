/*
 * Constant message object whose invoke always returns the text ON_RESUME.
 */
package com.torbelix.android.legacy.api

internal object LegacyBillingApiImplOnStateChanged1 : () -> String? {
  override fun invoke() = "ON_RESUME"
}
