/*
 * Throttles SKU detail refreshes: when prices are shown and the interval has passed on the
 * elapsedRealtime clock, it restamps impl.lastSkuQueryTime and refreshes.
 */
package com.torbelix.android.legacy.api

import android.os.SystemClock
import com.torbelix.android.utils.Logger

// 4 hours
private const val REQUERY_EVERY_MS = 14400000L

internal class SkuRequeryCheck(private val impl: LegacyBillingApiImpl) {

    suspend operator fun invoke(showPrice: Boolean) {
        if (showPrice && SystemClock.elapsedRealtime() - impl.lastSkuQueryTime > REQUERY_EVERY_MS) {
            // The time is stamped before refreshing, so calls made while the refresh is suspended
            // see the new time and skip.
            impl.lastSkuQueryTime = SystemClock.elapsedRealtime()
            Logger.BILLING.v { "requerying SKUs for they are outdated" }
            /* requery SKU details */
            impl.refreshSkuDetails()
        }
    }
}
