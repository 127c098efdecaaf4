/*
 * Declares the legacy account session and the store billing behind it: suspending sign-in and
 * refresh calls, billing queries as Flows keyed by SKU, and for pending email, plan, profile,
 * reward summary and confirmed purchase a setter paired with a LiveData or SharedFlow reader.
 */
package com.torbelix.android.legacy.repo

import android.app.Activity
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.torbelix.android.legacy.data.ConfirmedPurchase
import com.torbelix.android.legacy.data.LegacySession
import com.torbelix.android.legacy.data.Plan
import com.torbelix.android.legacy.data.Profile
import com.torbelix.android.legacy.data.RewardSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The legacy account session (sign-in by e-mail code, tokens, profile, plan, rewards) and the
 * store billing behind it.
 */
interface LegacyRepository {
    /**
     * Sign-in runs in two steps: requestLogin with the e-mail, then confirmLogin with the code.
     */
    suspend fun requestLogin(email: String): Boolean
    suspend fun confirmLogin(code: String): LegacySession?
    suspend fun logout()
    fun refreshToken()
    fun registerSubscription(): Purchase?

    fun getBillingFlowInProcess(): Flow<Boolean>
    fun loadNewSubscriptions(): SharedFlow<Purchase>
    fun canPurchase(sku: String): Flow<Boolean>
    fun getActiveSubscription(): Purchase?
    fun getSkuDetails(sku: String): SkuDetails?
    fun getSkuDetails(vararg skus: String): List<SkuDetails>
    fun isPurchased(sku: String): Flow<Boolean>
    fun launchBillingFlow(activity: Activity?, sku: String, vararg upgradeSkus: String)
    suspend fun refreshBillingSetup(forSkus: List<String>)

    suspend fun refreshSummary(): Profile?
    fun getConfirmedPurchase(): ConfirmedPurchase?
    fun loadConfirmedPurchase(): SharedFlow<ConfirmedPurchase?>
    /**
     * The profile is offered both as a SharedFlow here and as LiveData through loadProfile.
     */
    fun loadProfileFlow(): SharedFlow<Profile?>
    fun loadPlan(): LiveData<Plan?>
    fun loadPendingEmail(): LiveData<String?>
    fun loadProfile(): LiveData<Profile?>
    fun loadRewardSummary(): LiveData<RewardSummary?>

    /**
     * Each setter accepts null, so a value can be cleared as well as stored.
     */
    fun setConfirmedPurchase(confirmedPurchase: ConfirmedPurchase?)
    fun setPendingEmail(pendingEmail: String?)
    fun setPlan(plan: Plan?)
    fun setProfile(profile: Profile?)
    fun setRewardSummary(rewardSummary: RewardSummary?)
}
