/*
 * Wraps a single call to the implementation's getPurchases, passing null for both arguments.
 */
package com.torbelix.android.legacy.api

internal class GetPurchasesResume(private val impl: LegacyBillingApiImpl) {
    suspend fun resume() = impl.getPurchases(null, null)
}
