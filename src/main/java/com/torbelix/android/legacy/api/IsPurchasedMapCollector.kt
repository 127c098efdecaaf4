/*
 * Forwards each value as true only when it equals SKU_STATE_PURCHASED_AND_ACKNOWLEDGED, so an
 * unacknowledged purchase gives false and a non-SkuState value makes the cast throw.
 */
package com.torbelix.android.legacy.api

import com.torbelix.android.legacy.api.LegacyBillingApiImpl.SkuState
import kotlinx.coroutines.flow.FlowCollector

class IsPurchasedMapCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as SkuState) == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
    }
}
