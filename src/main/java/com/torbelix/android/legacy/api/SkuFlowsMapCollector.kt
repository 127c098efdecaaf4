/*
 * Emits whether each numeric value, truncated by toInt, exceeds zero: 2 gives true and 0.9 gives
 * false.
 */
package com.torbelix.android.legacy.api

import kotlinx.coroutines.flow.FlowCollector

class SkuFlowsMapCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Number).toInt() > 0)
    }
}
