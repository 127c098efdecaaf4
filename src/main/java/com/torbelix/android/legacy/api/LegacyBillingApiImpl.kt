/*
 * Wraps one Play Billing client per process. Construction starts the connection, and SKU details
 * and subscription purchases are queried once setup succeeds and on every refresh. refresh must
 * register SKUs first: only registered SKUs get state and details flows, and queries or purchases
 * that name other SKUs are logged and ignored. Every purchase list, whether from a query or from
 * onPurchasesUpdated, goes through processPurchaseList, which moves the per-SKU state flows that
 * canPurchase and isPurchased read. billingFlowInProcess covers the time from a launched purchase
 * until the store answers.
 */
package com.torbelix.android.legacy.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.torbelix.android.utils.Logger
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The store's subscriptions through the billing client: one state and one details flow per known
 * SKU, the purchase flow, and the purchases the store reports. A purchase counts only when its
 * signature verifies against the app's public key; without a key none does.
 */
class LegacyBillingApiImpl private constructor(
    context: Context,
    private val defaultScope: CoroutineScope,
    private val publicKey: String?
) : LegacyBillingApi, PurchasesUpdatedListener, BillingClientStateListener, DefaultLifecycleObserver {

    /**
     * setSkuStateFromPurchase derives these from the purchase's state; PURCHASED splits on whether
     * the store has acknowledged the purchase.
     */
    enum class SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * The client reports purchase results to this object's onPurchasesUpdated.
     * enablePendingPurchases lets pending purchases through, and they become SKU_STATE_PENDING.
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /** The SKUs the last refresh asked for. */
    internal var forSkus: List<String> = emptyList()

    /** elapsedRealtime of the last SKU details query. */
    internal var lastSkuQueryTime: Long = 0L

    /**
     * Only addSkuFlows fills the two maps, with one entry per registered SKU, and entries are
     * never removed.
     */
    private val skuStateMap = HashMap<String, MutableStateFlow<SkuState>>()
    private val skuDetailsMap = HashMap<String, MutableStateFlow<SkuDetails?>>()
    /**
     * True from a successful launchBillingFlow until the next onPurchasesUpdated; onResume skips
     * its purchase lookup during that time.
     */
    private val billingFlowInProcess = MutableStateFlow(false)
    /**
     * tryEmit never suspends. With no collector a purchase is dropped; with a slow collector, one
     * purchase can wait in the buffer.
     */
    private val newPurchaseFlow = MutableSharedFlow<Purchase>(extraBufferCapacity = 1)

    @Volatile
    private var activeSubscription: Purchase? = null

    init {
        // Setup finishes asynchronously, in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    // BillingClientStateListener ---------------------------------------------

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.BILLING.d(BillingSetupLog(billingResult.responseCode, billingResult.debugMessage))
        // Only a successful setup triggers queries: details first, then subscriptions, in one
        // coroutine.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            defaultScope.launch {
                refreshSkuDetails()
                refreshSubscriptions()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Nothing reconnects here; the next refresh restarts the connection if the client is not
        // ready.
        Logger.BILLING.d { "billing service disconnected" }
    }

    // DefaultLifecycleObserver -------------------------------------------------

    override fun onResume(owner: LifecycleOwner) {
        Logger.BILLING.d(LegacyBillingApiImplOnStateChanged1)
        // Purchases made or changed outside the app show up on return.
        if (billingClient.isReady && billingFlowInProcess.value.not()) {
            defaultScope.launch { GetPurchasesResume(this@LegacyBillingApiImpl).resume() }
        }
    }

    // PurchasesUpdatedListener -------------------------------------------------

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only OK changes state; for the other codes, the code only picks the log level.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> if (purchases != null) {
                // No skusToUpdate is passed here, so SKUs missing from this list keep their state.
                // Each purchase is then offered to newPurchaseFlow.
                processPurchaseList(purchases, null)
                purchases.forEach { newPurchaseFlow.tryEmit(it) }
            } else {
                Logger.BILLING.d(NullPurchaseListLog)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> Logger.BILLING.i(UserCanceledLog)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Logger.BILLING.i(UserAlreadyOwnsLog)
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> Logger.BILLING.e(ConfigErrorLog)
            else -> Logger.BILLING.d(BillingResultLog(billingResult))
        }
        // Cleared on every response, including cancellation and errors, so the flag ends with the
        // store's answer.
        billingFlowInProcess.value = false
    }

    // LegacyBillingApi -----------------------------------------------------------

    override fun getBillingFlowInProcess(): Flow<Boolean> = billingFlowInProcess

    override fun loadNewSubscriptions(): SharedFlow<Purchase> = newPurchaseFlow.asSharedFlow()

    /**
     * Both flows must exist, and only refresh creates them, so an unregistered SKU gives a
     * constant false. The result is recomputed whenever the state or the details change.
     */
    override fun canPurchase(sku: String): Flow<Boolean> {
        val state = skuStateMap[sku] ?: return flowOf(false)
        val details = skuDetailsMap[sku] ?: return flowOf(false)
        val check = CanPurchaseCheck()
        return state.combine(details) { skuState, skuDetails -> check(skuState, skuDetails) }
    }

    override fun getActiveSubscription(): Purchase? = activeSubscription

    /**
     * Null until refreshSkuDetails has loaded the SKU, and null for unregistered SKUs; the vararg
     * form below leaves those out.
     */
    override fun getSkuDetails(sku: String): SkuDetails? = skuDetailsMap[sku]?.value

    override fun getSkuDetails(vararg skus: String): List<SkuDetails> = skus.mapNotNull { getSkuDetails(it) }

    override fun isPurchased(sku: String): Flow<Boolean> =
        skuStateMap[sku]?.let { IsPurchasedFlow(it) } ?: flowOf(false)

    override fun launchBillingFlow(activity: Activity?, sku: String, vararg upgradeSkus: String) {
        val skuDetails = skuDetailsMap[sku]?.value
        // Without loaded details or an activity, the purchase is not started and the flag stays
        // false.
        if (skuDetails == null || activity == null) {
            Logger.BILLING.e(SkuNotFoundLog(sku))
            return
        }
        defaultScope.launch {
            val builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
            // Looks up held subscriptions among upgradeSkus. When none are given, the list is
            // empty and a plain purchase starts.
            val heldSubscriptions = getPurchases(upgradeSkus.toList().toTypedArray(), BillingClient.SkuType.SUBS)
            // A single held subscription is replaced through its purchase token; two or more are
            // logged, and the purchase starts without replacement.
            when (heldSubscriptions.size) {
                0 -> {}
                1 -> builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(heldSubscriptions[0].purchaseToken)
                        .build()
                )
                else -> Logger.BILLING.e(HeldSubscriptionsLog(heldSubscriptions))
            }
            val billingResult = billingClient.launchBillingFlow(activity, builder.build())
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Set only once the store has shown its flow; onPurchasesUpdated clears it.
                billingFlowInProcess.value = true
            } else {
                Logger.BILLING.e(BillingFailedLog(billingResult))
            }
        }
    }

    override suspend fun refresh(forSkus: List<String>) {
        Logger.BILLING.d(LegacyBillingApiImplRefresh2(forSkus))
        // Each call replaces the SKU list that later queries use, while the flows of SKUs
        // registered earlier remain.
        this.forSkus = forSkus
        forSkus.forEach { addSkuFlows(it) }
        if (!billingClient.isReady) {
            // startConnection returns before setup completes, so the queries below may fail and be
            // logged; onBillingSetupFinished queries again once setup succeeds.
            billingClient.startConnection(this)
        }
        refreshSkuDetails()
        refreshSubscriptions()
        Logger.BILLING.d(LegacyBillingApiImplRefresh4(this, forSkus))
    }

    // internals ------------------------------------------------------------------

    /**
     * A details flow with collectors means prices are shown: SkuRequeryCheck then requeries
     * outdated details.
     */
    private fun addSkuFlows(sku: String) {
        // Registering a SKU twice keeps its existing flows and their values.
        if (skuStateMap.containsKey(sku)) return
        skuStateMap[sku] = MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED)
        val details = MutableStateFlow<SkuDetails?>(null)
        skuDetailsMap[sku] = details
        val requery = SkuRequeryCheck(this)
        // Collected in defaultScope for as long as that scope lives; distinctUntilChanged means
        // the requery check runs only when the value changes.
        SkuFlowsMapFlow(details.subscriptionCount)
            .distinctUntilChanged()
            .onEach { showPrice -> requery(showPrice) }
            .launchIn(defaultScope)
    }

    internal suspend fun refreshSkuDetails() {
        // With no registered SKUs there is no query, and lastSkuQueryTime stays unchanged.
        if (forSkus.isEmpty()) return
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(forSkus)
            .build()
        val skuDetailsResult = billingClient.querySkuDetails(params)
        // Stamped after every query, whatever its response code.
        lastSkuQueryTime = android.os.SystemClock.elapsedRealtime()
        Logger.BILLING.v(LegacyBillingApiImplQuerySkuDetailsAsync2(this, skuDetailsResult))
        val billingResult = skuDetailsResult.billingResult
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Only the OK branch changes state; the other branches only choose a log level.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger.BILLING.i(LegacyBillingApiImplOnSkuDetailsResponse4(responseCode, debugMessage))
                val skuDetailsList = skuDetailsResult.skuDetailsList
                if (skuDetailsList.isNullOrEmpty()) {
                    Logger.BILLING.e(SkuDetailsEmptyLog(skuDetailsList))
                } else {
                    // Details for a SKU that was never registered are logged and dropped.
                    skuDetailsList.forEach { details ->
                        val flow = skuDetailsMap[details.sku]
                        if (flow == null) {
                            Logger.BILLING.e(LegacyBillingApiImplOnSkuDetailsResponse3(details.sku))
                        } else {
                            flow.value = details
                        }
                    }
                }
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ->
                Logger.BILLING.w(LegacyBillingApiImplOnSkuDetailsResponse5(responseCode, debugMessage))
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR ->
                Logger.BILLING.e(LegacyBillingApiImplOnSkuDetailsResponse6(responseCode, debugMessage))
            else ->
                Logger.BILLING.i(LegacyBillingApiImplOnSkuDetailsResponse7(responseCode, debugMessage))
        }
    }

    private suspend fun refreshSubscriptions() {
        Logger.BILLING.d(LegacyBillingApiImplRefreshSubscriptions2)
        val purchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        val billingResult = purchasesResult.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.BILLING.e(LegacyBillingApiImplRefreshSubscriptions3(billingResult))
        } else {
            // Passing forSkus resets to unpurchased every registered SKU that no returned purchase
            // holds; when the query fails, states stay as they were.
            processPurchaseList(purchasesResult.purchasesList, forSkus)
        }
        Logger.BILLING.d(LegacyBillingApiImplRefreshSubscriptions4)
    }

    /**
     * The store's purchases of skuType (subscriptions when null) holding any of skus (any SKU when
     * null). Their SKU states are brought up to date on the way.
     */
    internal suspend fun getPurchases(skus: Array<String>?, skuType: String?): List<Purchase> {
        // A null skuType means subscriptions.
        val purchasesResult = billingClient.queryPurchasesAsync(skuType ?: BillingClient.SkuType.SUBS)
        val billingResult = purchasesResult.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Logger.BILLING.e(GetPurchasesErrorMessage(billingResult))
            return emptyList()
        }
        val purchases = purchasesResult.purchasesList
        // States are updated here, but nothing is reset to unpurchased.
        processPurchaseList(purchases, null)
        // Example: skus [a] keeps a purchase that holds [a, b] and drops one that holds [c].
        return if (skus == null) purchases else purchases.filter { purchase -> purchase.skus.any { it in skus } }
    }

    /**
     * Brings each known SKU up to date from purchases; SKUs of skusToUpdate that no purchase holds
     * become unpurchased.
     */
    private fun processPurchaseList(purchases: List<Purchase>?, skusToUpdate: List<String>?) {
        // Collects the registered SKUs named by any purchase in the list, whatever that purchase's
        // state.
        val updatedSkus = HashSet<String>()
        if (purchases == null || purchases.isEmpty()) {
            Logger.BILLING.d(LegacyBillingApiImplProcessPurchaseList7)
        } else {
            Logger.BILLING.d(LegacyBillingApiImplProcessPurchaseList1(purchases, skusToUpdate ?: emptyList()))
            for (purchase in purchases) {
                for (sku in purchase.skus) {
                    if (skuStateMap[sku] == null) {
                        Logger.BILLING.e(LegacyBillingApiImplProcessPurchaseList2(sku))
                    } else {
                        updatedSkus.add(sku)
                    }
                }
                // A purchased item counts only with a valid signature; otherwise its SKU states
                // are left as they were. Pending and unspecified purchases are applied without
                // this check.
                if (purchase.purchaseState == PURCHASE_STATE_PURCHASED) {
                    if (!isSignatureValid(purchase)) {
                        Logger.BILLING.e(LegacyBillingApiImplProcessPurchaseList3)
                        continue
                    }
                    Logger.BILLING.i(LegacyBillingApiImplProcessPurchaseList4(purchase))
                    setSkuStateFromPurchase(purchase)
                    // Launched once per verified purchase, after that purchase's state has been
                    // set.
                    defaultScope.launch { processPurchaseList5(purchase, this@LegacyBillingApiImpl) }
                } else {
                    Logger.BILLING.d(LegacyBillingApiImplProcessPurchaseList6(purchase))
                    setSkuStateFromPurchase(purchase)
                }
            }
        }
        // Example: with skusToUpdate [monthly, yearly] and one pending purchase of monthly,
        // monthly becomes PENDING and yearly becomes UNPURCHASED.
        skusToUpdate?.forEach { sku ->
            if (!updatedSkus.contains(sku)) {
                Logger.BILLING.d(LegacyBillingApiImplProcessPurchaseList8(sku))
                setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED)
            }
        }
    }

    private fun setSkuStateFromPurchase(purchase: Purchase) {
        Logger.BILLING.v(LegacyBillingApiImplSetSkuStateFromPurchase1(purchase))
        // Every SKU of a purchase gets the same state; unregistered SKUs are logged and skipped.
        for (purchaseSku in purchase.skus) {
            val skuState = skuStateMap[purchaseSku]
            if (skuState == null) {
                Logger.BILLING.e(LegacyBillingApiImplSetSkuStateFromPurchase2(purchaseSku))
                continue
            }
            when (purchase.purchaseState) {
                PURCHASE_STATE_PENDING -> skuState.value = SkuState.SKU_STATE_PENDING
                PURCHASE_STATE_UNSPECIFIED -> skuState.value = SkuState.SKU_STATE_UNPURCHASED
                PURCHASE_STATE_PURCHASED -> skuState.value = if (purchase.isAcknowledged) {
                    SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                } else {
                    SkuState.SKU_STATE_PURCHASED
                }
                else -> Logger.BILLING.e(LegacyBillingApiImplSetSkuStateFromPurchase3(purchase))
            }
        }
    }

    internal fun setSkuState(sku: String, state: SkuState) {
        val skuState = skuStateMap[sku]
        // No flow is created for an unknown SKU; the call is only logged.
        if (skuState == null) {
            Logger.BILLING.e(LegacyBillingApiImplSetSkuState1(sku))
        } else {
            skuState.value = state
        }
    }

    internal fun setActiveSubscription(purchase: Purchase) {
        activeSubscription = purchase
    }

    /**
     * The store signs the purchase JSON with the app's key (SHA1withRSA); with no key nothing
     * verifies.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        // In that case processPurchaseList never sets any SKU to a purchased state.
        val key = publicKey ?: return false
        return try {
            // The key is the Base64 text of an X.509 SubjectPublicKeyInfo, which is turned here
            // into an RSA public key.
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(publicKey)
                // toByteArray encodes the purchase JSON as UTF-8, and the result is checked
                // against the Base64-decoded signature.
                update(purchase.originalJson.toByteArray())
                verify(Base64.decode(purchase.signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        // Purchase.PurchaseState values.
        private const val PURCHASE_STATE_UNSPECIFIED = 0
        private const val PURCHASE_STATE_PURCHASED = 1
        private const val PURCHASE_STATE_PENDING = 2

        @Volatile
        private var instance: LegacyBillingApiImpl? = null

        /**
         * One billing client per process: the first call builds it, later calls get the same one. It
         * follows the app's process lifecycle.
         */
        @JvmStatic
        fun getInstance(context: Context, defaultScope: CoroutineScope, publicKey: String?): LegacyBillingApiImpl =
            instance ?: synchronized(this) {
                // Only the first call's arguments take effect; later calls' arguments are ignored.
                // The application context keeps the singleton from holding an activity. Observer
                // registration is posted to the main looper, where Lifecycle requires it, so
                // getInstance can be called from any thread.
                instance ?: LegacyBillingApiImpl(context.applicationContext ?: context, defaultScope, publicKey)
                    .also { api ->
                        instance = api
                        // purchases are looked up again whenever the app comes back to the front
                        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(api) }
                    }
            }
    }
}
