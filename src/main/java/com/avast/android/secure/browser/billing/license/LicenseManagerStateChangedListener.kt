/*
 * Callback that takes a license manager state; a lambda can implement it.
 */
package com.avast.android.secure.browser.billing.license

fun interface LicenseManagerStateChangedListener {
    fun onStateChange(licenseManagerState: LicenseManagerState)
}
