/*
 * Keeps the current license state for the browser's billing and publishes each change to a
 * LiveData and one registered listener. On construction it starts collecting the licensing
 * library's license flow on the main dispatcher, and LicenseStateCollector writes a Success state
 * through the setter for each distinct license. reloadLicense builds a pro feature from the active
 * billing subscription. If there is none, it falls back to the feature held before the last
 * Success state was replaced, then to the caller's value. Only the setter records lastProFeature
 * and notifies observers.
 */
package com.avast.android.secure.browser.billing.license

import android.app.Activity
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.licenseAsFlow
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.lanretro.nlt.NortonLicensing
import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.repo.MainDispatcher
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.apache.commons.lang3.time.DateUtils

class LicenseManagerImpl @Inject constructor(
    private val repository: LegacyRepository,
    @ApplicationContext val appContext: Context,
    @MainDispatcher val mainDispatcher: CoroutineDispatcher
) : LicenseManager {

    /**
     * Only one listener is held; registerListener replaces any earlier one.
     */
    private var listener: LicenseManagerStateChangedListener? = null
    private var lastProFeature: ProFeature? = null
    private val scope = CoroutineScope(mainDispatcher)

    override var state: LicenseManagerState = LicenseManagerState.NotStarted()
        set(value) {
            // Only the very same instance is skipped, so a new but equal Success still posts and
            // notifies.
            if (field === value) return
            // Remember the last known pro feature before leaving a successful state
            if (state is LicenseManagerState.Success) {
                lastProFeature = (state as LicenseManagerState.Success).proFeature
            }
            // Reads of state before this line return the outgoing value; after it, both
            // notifications below carry the new one.
            field = value
            // postValue delivers on the main thread later, and several posts before it runs reach
            // observers as only the last value, while the listener is called synchronously on the
            // setter's thread.
            stateLiveData.postValue(state)
            listener?.onStateChange(state)
        }

    override val stateFlow: LiveData<LicenseManagerState> get() = stateLiveData
    private val stateLiveData = MutableLiveData(
        state
    )

    override val licenseTicket: String? get() = null

    /**
     * Must stay after stateLiveData, since emissions reach the setter, which posts to it;
     * distinctUntilChanged drops repeated equal licenses.
     */
    init {
        scope.launch {
            NortonLicensing(appContext)
                .licenseAsFlow()
                .distinctUntilChanged()
                .collect(LicenseStateCollector(this@LicenseManagerImpl))
        }
    }

    @WorkerThread
    override suspend fun activateWalletKey(walletKey: String?): ProFeature? {
        return null
    }

    @WorkerThread
    override suspend fun deactivateWalletKey(): ProFeature? {
        return null
    }

    override suspend fun purchase(activity: Activity, proOffer: ProOffer): ProFeature? {
        repository.launchBillingFlow(activity, proOffer.sku)
        return null
    }

    override suspend fun unwireAccount(licenseTicket: String?): ProFeature? {
        // Clearing is launched on the main scope and not awaited, so the method returns before it
        // finishes.
        scope.launch {
            NortonLicensing(appContext).clear()
        }
        return null
    }

    override suspend fun wireLicenseToAccount(account: BrowserAccount): ProFeature? {
        return null
    }

    internal fun registerListener(listener: LicenseManagerStateChangedListener) {
        this.listener = listener
    }

    override suspend fun reloadLicense(account: BrowserAccount?, proFeature: ProFeature?): ProFeature? {
        Logger.BILLING.v { "reloading license for account $account, stored pro feature: $proFeature" }
        var source = WalletKeySource.DEVICE
        // Any null step (no active subscription, no SKU list, no SKU details) falls through to
        // lastProFeature.
        val lastFeature = repository.getActiveSubscription()?.let { purchase ->
            purchase.skus?.get(0)?.let { sku -> repository.getSkuDetails(sku) }?.let { skuDetails ->
                val confirmedPurchase = repository.getConfirmedPurchase()
                // A confirmed expiry wins; otherwise a P1M period gives one month from now and any
                // other period one year from now.
                val expiryDate = confirmedPurchase?.expiryTimeMillis?.let {
                    Date(it)
                } ?: if (skuDetails.subscriptionPeriod == "P1M") {
                    DateUtils.addMonths(Date(), 1)
                } else {
                    DateUtils.addYears(Date(), 1)
                }

                Logger.BILLING.v { "converting purchase to pro feature with expiration $expiryDate\n$purchase" }
                // The trial flag is true only when the free trial period is exactly P1W.
                ProFeature(
                    expiryDate.time,
                    purchase.purchaseToken,
                    source,
                    purchase.skus[0],
                    skuDetails.freeTrialPeriod == "P1W"
                )
            }
        } ?: lastProFeature

        // Precedence is the subscription-derived feature, then lastProFeature, then the caller's
        // proFeature; even a null result is stored as Success.
        val actualProFeature = lastFeature ?: proFeature

        Logger.BILLING.i { "updating license state for $actualProFeature" }
        state = LicenseManagerState.Success(actualProFeature)
        return actualProFeature
    }
}

fun LicenseManager.registerLicense() {
}
