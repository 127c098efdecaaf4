/*
 * Keeps a legacy account session in a key-value store behind the dao, stored as JSON strings under
 * fixed keys, and exposes it as flows and LiveData. REST calls write their results into those
 * keys. Two coroutines started at construction turn the stored confirmed-purchase and profile
 * strings into parsed objects on shared flows. The LiveData getters parse each stored string on
 * change. The billing methods pass calls to billingApi and turn any Throwable into a logged,
 * neutral fallback value, so callers never see billing exceptions.
 */
package com.torbelix.android.legacy.repo

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.avast.android.core.app.AppSetup
import com.torbelix.android.legacy.api.LegacyBillingApi
import com.torbelix.android.legacy.api.LegacyRestApi
import com.torbelix.android.legacy.api.RestApiFactory
import com.torbelix.android.legacy.data.ConfirmedPurchase
import com.torbelix.android.legacy.data.LegacySession
import com.torbelix.android.legacy.data.Plan
import com.torbelix.android.legacy.data.Profile
import com.torbelix.android.legacy.data.RewardSummary
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.utils.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LegacyRepositoryImpl @Inject constructor(
    val dao: LegacyDao,
    val appSetup: AppSetup,
    val billingApi: LegacyBillingApi,
    requestManager: RemoteRequestManager

    ) : LegacyRepository {

    /**
     * IO-bound scope shared by the init collectors, refreshToken, registerSubscription and every
     * setter. Nothing in this class cancels it, so launched work outlives the call that started
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Built on first REST use, not during injection, and this repository is handed to the factory.
     */
    private val restApi: LegacyRestApi by lazy { RestApiFactory.restApi(this, requestManager) }

    /**
     * Default MutableSharedFlow has no replay, so a profile emitted while nobody collects is
     * dropped, and new subscribers only see later values.
     */
    internal val profileFlow = MutableSharedFlow<Profile?>()

    /**
     * Same no-replay behaviour as profileFlow; use getConfirmedPurchase for the current stored
     * value.
     */
    internal val confirmedPurchaseFlow = MutableSharedFlow<ConfirmedPurchase?>()

    init {
        // Each key gets its own coroutine because collect suspends for as long as the source flow
        // stays active, so one collector would block the other.
        scope.launch {
            dao.loadValueIntoFlow(KEY_CONFIRMED_PURCHASE).collect(ConfirmedPurchaseCollector(this@LegacyRepositoryImpl))
        }
        scope.launch {
            dao.loadValueIntoFlow(KEY_PROFILE).collect(ProfileCollector(this@LegacyRepositoryImpl))
        }
    }

    //region rest

    override suspend fun requestLogin(email: String) : Boolean{
        Logger.SESSION.log { "requesting login for $email" }
        val response = restApi.requestLogin(appSetup.deviceId, email)
        if (!response.success) {
            Logger.SESSION.log { "failed requesting login for $email\n$response" }
        } else {
            // The email is kept as pending until confirmLogin or logout clears it;
            // loadPendingEmail reads this key.
            dao.set(KEY_UNCONFIRMED_EMAIL, email)
            return true
        }
        return false
    }

    override suspend fun confirmLogin(code: String): LegacySession? {
        val response = restApi.confirmLogin(appSetup.deviceId, code)
        // Both a successful response and a non-null profile are required; otherwise nothing is
        // stored and null is returned.
        if (!response.success || response.body?.profile == null) {
            Logger.SESSION.log { "failed signing in\n$response" }
        } else {
            val newProfile = response.body?.profile

            // Tokens and profile are written before the pending email is cleared. KEY_PROFILE is
            // the same key the profile collector and loadProfile read.
            dao.set(KEY_AT, response.body?.accessToken)
            dao.set(KEY_RT, response.body?.refreshToken)
            dao.set(KEY_PROFILE, newProfile?.toJson())
            dao.set(KEY_UNCONFIRMED_EMAIL, null)
            return response.body?.legacySession
        }
        return null
    }

    override suspend fun logout() {
        // Only the four session keys are cleared; plan, reward summary and confirmed purchase stay
        // stored.
        dao.set(KEY_AT, null)
        dao.set(KEY_RT, null)
        dao.set(KEY_PROFILE, null)
        dao.set(KEY_UNCONFIRMED_EMAIL, null)
    }

    override fun refreshToken() {
        // Returns immediately; the request runs on scope. It is only accepted when both tokens are
        // present, and then only KEY_AT is overwritten.
        scope.launch {
            val response = restApi.refreshToken(appSetup.deviceId)
            if (!response.success || response.body?.accessToken == null || response.body?.refreshToken == null) {
                Logger.SESSION.log { "failed refreshing token\n$response" }
            } else {
                dao.set(KEY_AT, response.body?.accessToken)
            }
        }
    }

    override fun registerSubscription() : Purchase? {
        // Read synchronously and returned at once, while server registration continues in the
        // background. If billing throws, sub is null and is still sent.
        val sub = getActiveSubscription()
        scope.launch {
            val response = restApi.registerSubscription(appSetup.deviceId, sub)
            if (!response.success || response.body == null) {
                Logger.SESSION.log { "failed refreshing summary\n$response" }
            } else {
                Logger.SESSION.log { "${if (response.success) "successfully" else "failed"} registering sub $sub: $response" }
                // Stores the server's confirmed purchase as JSON, which feeds the
                // confirmed-purchase collector's key.
                dao.set(KEY_CONFIRMED_PURCHASE, response.body?.confirmedPurchase?.toJson())
            }
        }
        return sub
    }

  //region billing

    override fun getBillingFlowInProcess(): Flow<Boolean>
            = try {
        billingApi.getBillingFlowInProcess()
    } catch (ex: Throwable) {
        Logger.BILLING.et(ex) { "error loading billing flow in process" }
        // Fallback for a failed billing call: a flow that only ever holds false.
        MutableStateFlow(false)
    }

    override fun loadNewSubscriptions(): SharedFlow<Purchase>
            = try {
        (billingApi).loadNewSubscriptions()
    } catch (e: Throwable) {
        Logger.BILLING.et(e) { "error loading new subscriptions" }
        // Fallback is a fresh shared flow that nothing emits into, so collectors simply wait.
        MutableSharedFlow()
    }

    override fun canPurchase(sku: String): Flow<Boolean>
            = try {
        billingApi.canPurchase(sku)
    } catch (ex: Throwable) {
        Logger.BILLING.et(ex) { "error loading can-purchase flow" }
        MutableStateFlow(false)
    }

    override fun getActiveSubscription(): Purchase? = try {
        billingApi.getActiveSubscription()
    } catch (e: Throwable) {
        Logger.BILLING.et(e) { "error loading new subscriptions" }
        // Failures read as "no active subscription", which registerSubscription passes on as null.
        null
    }

    override fun getSkuDetails(sku: String): SkuDetails? = try {
        billingApi.getSkuDetails(sku)
    } catch (e: Throwable) {
        Logger.BILLING.et(e) { "error getting sku details" }
        null
    }

    override fun getSkuDetails(vararg skus: String): List<SkuDetails> = try {
        billingApi.getSkuDetails(*skus)
    } catch (e: Throwable) {
        Logger.BILLING.et(e) { "error getting sku details" }
        // An empty list stands for a failed lookup, the same as no matching SKUs.
        emptyList()
    }

    override fun isPurchased(sku: String): Flow<Boolean>
            = try {
        billingApi.isPurchased(sku)
    } catch (ex: Throwable) {
        Logger.BILLING.et(ex) { "error loading is-purchase flow" }
        MutableStateFlow(false)
    }

    override fun launchBillingFlow(activity: Activity?, sku: String, vararg upgradeSkus: String) = try {
        billingApi.launchBillingFlow(activity, sku, *upgradeSkus)
    } catch (ex: Throwable) {
        Logger.BILLING.et(ex) { "error launching purchase flow" }
    }

    override suspend fun refreshBillingSetup(forSkus: List<String>) {
        try {
            // Errors are logged and swallowed, so callers cannot tell a failed refresh from a
            // successful one.
            billingApi.refresh(forSkus)
        } catch (e: Throwable) {
            Logger.BILLING.et(e) { "error loading new subscriptions" }
        }
    }
    //endregion

    override suspend fun refreshSummary(): Profile? {
        val response = restApi.refreshSummary(appSetup.deviceId)
        if (!response.success || response.body == null) {
            Logger.SESSION.log { "failed refreshing summary\n$response" }
        } else {
            // Each part of the summary is written independently. A missing part is passed to
            // dao.set as null, the same value logout uses to clear a key.
            dao.set(KEY_PLAN, response.body?.plan?.toJson())
            dao.set(KEY_PROFILE, response.body?.user?.toJson())
            dao.set(KEY_REWARD_SUMMARY, response.body?.rewardSummary?.toJson())
            // May be null even after a successful response if the body carries no user.
            return response.body?.user
        }
        return null
    }
    //endregion

    //region getters
    override fun getConfirmedPurchase(): ConfirmedPurchase? {
        return try {
            // Reads and parses in one step; any error from either step gives null instead of
            // propagating.
            ConfirmedPurchase.fromJson(dao.getString(KEY_CONFIRMED_PURCHASE, null))
        } catch (ex: Throwable) {
            null
        }
    }

    internal suspend fun getAccessToken(): String? = dao.getString(KEY_AT, null)
    internal suspend fun getRefreshToken(): String? = dao.getString(KEY_RT, null)

    /**
     * Read-only view, so callers can observe but cannot emit into the internal flow.
     */
    override fun loadConfirmedPurchase() = confirmedPurchaseFlow.asSharedFlow()

    override fun loadProfileFlow() = profileFlow.asSharedFlow()

    override fun loadPlan(): LiveData<Plan?>
            = dao.loadValue(KEY_PLAN).switchMap { MutableLiveData(Plan.fromJson(it)) }

    /**
     * Raw string; unlike the other getters, no JSON parsing.
     */
    override fun loadPendingEmail() = dao.loadValue(KEY_UNCONFIRMED_EMAIL)

    override fun loadProfile(): LiveData<Profile?>
            = dao.loadValue(KEY_PROFILE).switchMap { MutableLiveData(Profile.fromJson(it)) }

    override fun loadRewardSummary(): LiveData<RewardSummary?>
            = dao.loadValue(KEY_REWARD_SUMMARY)
                .switchMap { MutableLiveData(RewardSummary.fromJson(it)) }
    //endregion

    //region setters

    override fun setConfirmedPurchase(confirmedPurchase: ConfirmedPurchase?) {
        // Fire-and-forget: returns before the write completes. Two quick calls launch separate
        // coroutines on the multi-threaded IO dispatcher, so their order is not guaranteed.
        scope.launch { dao.set(KEY_CONFIRMED_PURCHASE, confirmedPurchase?.toJson()) }
    }

    override fun setPendingEmail(pendingEmail: String?) {
        // Same fire-and-forget write as the other setters; a null value is passed to dao.set, as
        // logout does to clear the key.
        scope.launch { dao.set(KEY_UNCONFIRMED_EMAIL, pendingEmail) }
    }

    override fun setPlan(plan: Plan?) {
        scope.launch { dao.set(KEY_PLAN, plan?.toJson()) }
    }

    override fun setProfile(profile: Profile?) {
        scope.launch { dao.set(KEY_PROFILE, profile?.toJson()) }
    }

    override fun setRewardSummary(rewardSummary: RewardSummary?) {
        // Serialised on the IO scope; null is written through unchanged.
        scope.launch { dao.set(KEY_REWARD_SUMMARY, rewardSummary?.toJson()) }
    }
    //endregion

    private companion object {
        /**
         * Values already stored under a key are no longer read if that key string changes.
         */
        const val KEY_AT = "Legacy.access_token"
        const val KEY_RT = "Legacy.refresh_token"
        const val KEY_PROFILE = "Legacy.profile"
        const val KEY_UNCONFIRMED_EMAIL = "Legacy.unconfirmed_email"
        const val KEY_CONFIRMED_PURCHASE = "Legacy.confirmed_purchase"
        const val KEY_PLAN = "Legacy.plan"
        const val KEY_REWARD_SUMMARY = "Legacy.reward_summary"
    }
}
