/*
 * Sealed set of license-manager states, each with a default integer id: NotStarted 0,
 * Synchronising 1, Success 2 with an optional pro feature, Error -1 with an optional exception.
 */
package com.avast.android.secure.browser.billing.license

sealed class LicenseManagerState(
    internal open val id: Int
) {
    data class NotStarted(
        override val id: Int = 0
    ) : LicenseManagerState(id)

    data class Synchronising(
        override val id: Int = 1
    ) : LicenseManagerState(id)

    data class Success(
        val proFeature: ProFeature?,
        override val id: Int = 2
    ) : LicenseManagerState(id)

    data class Error(
        val e: Exception?,
        override val id: Int = -1
    ) : LicenseManagerState(id)
}
