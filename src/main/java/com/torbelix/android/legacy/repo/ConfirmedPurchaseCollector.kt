/*
 * Parses each incoming JSON string into a ConfirmedPurchase and re-emits it on the repository's
 * confirmed-purchase shared flow.
 */
package com.torbelix.android.legacy.repo

import com.torbelix.android.legacy.data.ConfirmedPurchase
import kotlinx.coroutines.flow.FlowCollector

internal class ConfirmedPurchaseCollector(val repo: LegacyRepositoryImpl) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val confirmedPurchase = ConfirmedPurchase.fromJson(value)
        repo.confirmedPurchaseFlow.emit(confirmedPurchase)
    }
}
