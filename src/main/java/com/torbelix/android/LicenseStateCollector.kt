/*
 * Receives license states from a flow and logs each one. For a Success state it passes the pro
 * feature to the application's handleSubscription, and it only logs any other state.
 */
package com.torbelix.android

import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class LicenseStateCollector(
    val application: TentaApplication,
    val billingManager: BillingManager,
    val client: ClientVM,
) : FlowCollector<LicenseManagerState> {

    override suspend fun emit(value: LicenseManagerState) {
        val state = value
        Logger.BILLING.i { "License state: $state" }
        when (state) {
            is LicenseManagerState.Success -> {
                val feature = state.proFeature
                Logger.BILLING.v { "Pro feature: $feature" }
                // Failures while handling the subscription are ignored
                runCatching {
                    application.handleSubscription(
                        billingManager,
                        client,
                        feature
                    )
                }
                // This line is logged even when handleSubscription threw, because runCatching
                // swallows the failure and its result is never checked.
                Logger.BILLING.d { "Subscription handled: $feature" }
            }
            else -> Unit
        }
    }

}
