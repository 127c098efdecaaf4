/*
 * Caches purchase options for each purchase type and fetches new ones from billing only when
 * needed. Each get call runs under a mutex. If the active state is sos or provisional, the cached
 * entry is reset to empty options. Otherwise the code decides whether to sync, fetches from
 * billing if so, and saves the active state for the next comparison. The saved state is shared by
 * all purchase types, so a call for one type changes what the next call for another type is
 * compared with.
 */
package com.pritario.feature.licensing

import android.content.Context
import com.pritario.feature.licensing.Subscription.ActiveState
import com.pritario.licensing.iap.PurchaseOptions
import com.pritario.licensing.iap.PurchaseOptionsAction
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Maintain purchase options results in memory, caching it for later use until requested.
 *
 */
internal class PurchaseOptionsHolder(context: Context) {
    /**
     * Every PurchaseType starts with empty options, so the later !! lookups cannot fail. Entries
     * are only ever replaced.
     */
    private val purchaseOptions = mutableMapOf<PurchaseType, PurchaseOptions>(
        PurchaseType.PURCHASE to PurchaseOptions(),
        PurchaseType.RENEW to PurchaseOptions(),
        PurchaseType.UPSELL to PurchaseOptions(),
        PurchaseType.CROSS_SELL to PurchaseOptions(),
    )

    /**
     * Keeps the map and the saved activeState consistent across concurrent get calls. Callers wait
     * in turn.
     */
    private val mutex = Mutex()
    /**
     * Billing is created on the first sync, not when the holder is built.
     */
    private val billing by lazy { Provider.getBilling(context) }

    // active state of the last request
    private var activeState: ActiveState? = null

    /**
     * An ActiveState can trigger a PurchaseOptions update if:
     * - Product state has changed, or
     * - PSN has changed, but only when onboarding is ready, or
     * - auto-renew has changed
     */
    private fun hasStateChanged(
        activeState: ActiveState,
    ) =
        this.activeState.let { old ->
            val newLicense = activeState.license
            // && binds tighter than ||, so a PSN change counts only when onboarding is ready.
            // Example: if autoRenew goes from true to false, the result is true even when the PSN
            // changed before onboarding was ready.
            old == null ||
                old.license.productState != newLicense.productState ||
                activeState.onboardingReady() &&
                old.license.sku.psn != newLicense.sku.psn ||
                old.license.state.autoRenew != newLicense.state.autoRenew
        }

    /**
     * Obtain the purchase options for a specific purchase type.
     *
     * @return the PurchaseOptions for the type requested.
     */
    suspend fun get(purchaseType: PurchaseType, activeState: ActiveState) =
        purchaseOptions.let { purchaseOptions ->
            mutex.withLock {
                // No billing call is made in these states. Any cached result for the type is
                // discarded.
                if (activeState.sos() || activeState.provisional()) {
                    SymLog.d("licensing", "$this.get: cannot sync")
                    purchaseOptions[purchaseType] = PurchaseOptions()
                } else {
                    val sync = when (purchaseType) {
                        // PURCHASE and RENEW reuse the cache unless the last fetch carried an
                        // error or the state has changed.
                        PurchaseType.PURCHASE, PurchaseType.RENEW ->
                            purchaseOptions[purchaseType]!!.error != null ||
                                    hasStateChanged(activeState)

                        // Don't cache upsell purchase options
                        PurchaseType.UPSELL,
                        PurchaseType.CROSS_SELL
                        -> true
                    }
                    SymLog.d("licensing", "$this.get: sync=$sync")
                    if (sync) {
                        val action = when (purchaseType) {
                            PurchaseType.PURCHASE -> PurchaseOptionsAction.Purchase
                            PurchaseType.RENEW -> PurchaseOptionsAction.Renew
                            PurchaseType.UPSELL -> PurchaseOptionsAction.Upsell
                            PurchaseType.CROSS_SELL -> PurchaseOptionsAction.CrossSell
                        }
                        SymLog.d("licensing", "$this.get: $action")
                        val propertyManager = Provider.getPropertyManager()
                        // Error results are cached too, which makes the next PURCHASE or RENEW
                        // call retry. A missing xls property throws inside withLock, and the lock
                        // is still released.
                        purchaseOptions[purchaseType] =
                            billing.getPurchaseOptions(
                                action,
                                activeState.region,
                                activeState.license.sku.psn,
                                listOf(),
                                propertyManager.getProperty("xls.application.id")!!,
                                propertyManager.getUserAgent(),
                                activeState.license.device.endpointId,
                                propertyManager.getProperty("xls.host")!!
                            )
                        SymLog.d("licensing", "$this.get: ${purchaseOptions[purchaseType]}")
                    }
                }

                // Always save the latest active state
                this.activeState = activeState
                // Returns the fresh, reset or reused entry for the requested type.
                purchaseOptions[purchaseType]!!
            }
        }
}
