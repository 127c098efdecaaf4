/*
 * Returns true only for an unpurchased SKU whose details exist, so null details always give false.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.SkuDetails
import com.torbelix.android.legacy.api.LegacyBillingApiImpl.SkuState

internal class CanPurchaseCheck {

    suspend operator fun invoke(state: SkuState, details: SkuDetails?): Boolean =
            state == SkuState.SKU_STATE_UNPURCHASED && details != null
}
