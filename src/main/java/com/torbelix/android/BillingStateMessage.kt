/*
 * Formats the given license manager state as "billing state: " plus its toString.
 */
package com.torbelix.android

import com.avast.android.secure.browser.billing.license.LicenseManagerState

private class BillingStateMessage(private val state: LicenseManagerState) {
    operator fun invoke() = "billing state: $state"
}
