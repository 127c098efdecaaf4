/*
 * Opens cloud connect from a host fragment while another fragment's view lifecycle is active.
 * repeatOnLifecycle starts the block each time that lifecycle reaches minActiveState and cancels
 * it when the lifecycle drops below, so token collection restarts on every return. For each access
 * token emitted, the request is mapped to action parameters and logged, and then cloud connect is
 * started for a result.
 */
package com.pritario.feature.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.PurchaseReceipt
import com.lanretro.nlt.startCloudConnectForResult
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.onCompletion

/**
 * While [lifecycleFragment]'s view lifecycle is at least [minActiveState], fetches an OIDC access token
 * and opens cloud connect for [request] from [cloudConnectHostFragment].
 */
internal suspend fun startCloudConnectRepeat(
    lifecycleFragment: Fragment,
    minActiveState: Lifecycle.State,
    request: CCRequest,
    cloudConnectHostFragment: Fragment,
    receipts: List<PurchaseReceipt>,
    cckey: String?,
    callerHashTag: String?,
) = lifecycleFragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
    // Here this is the coroutine scope of the current repeat, which lets log lines from separate
    // runs be told apart.
    SymLog.d("licensing", "$this CCRequest: $request")
    // onCompletion logs its cause, which is null on normal completion and the cancellation or
    // error otherwise.
    Provider.getAccountManager().getOidcAccessToken(cloudConnectHostFragment.requireContext())
        .onCompletion { SymLog.d("licensing", "$this $it CCRequest: $request") }.collect { oidc ->
            val params = when (request) {
                CCRequest.ONBOARD_WITH_SIGN_IN -> CCActionParams.OnboardWithSignIn()
                CCRequest.ONBOARD_TO_REACTIVATE -> CCActionParams.OnboardToReactivate(oidc)
                CCRequest.ONBOARD_WITH_RECEIPTS -> CCActionParams.OnboardWithReceipts(receipts, oidc)
                CCRequest.RENEW -> CCActionParams.Renew(receipts, oidc)
                CCRequest.ONBOARD_WITH_CC_KEY -> run {
                    // The stored cckey referrer value is cleared before launching, and a null
                    // cckey argument becomes an empty string.
                    Provider.getReferrerParams(cloudConnectHostFragment.requireContext()).clearKey("cckey")
                    CCActionParams.Onboard(cckey.orEmpty(), accessToken = oidc)
                }

                CCRequest.ENTER_PARTNER_CODE -> CCActionParams.EnterPartnerCode()
                CCRequest.ENTER_PRODUCT_KEY -> CCActionParams.EnterKey(oidc)
                CCRequest.REFRESH_SUBSCRIPTION -> CCActionParams.RefreshSubscription(oidc)
                CCRequest.PMV_UPGRADE -> CCActionParams.PmvUpgrade(oidc)
                CCRequest.ADD_DEVICE -> CCActionParams.AddDevice()
                CCRequest.SUBSCRIPTION_UPGRADE -> CCActionParams.SubscriptionUpgrade(receipts, oidc)
                CCRequest.SUBSCRIPTION_CROSS_SELL -> CCActionParams.SubscriptionCrossSell(receipts, oidc)
            }
            // A null callerHashTag is rendered as the text "null" after the space.
            Provider.analytics.logCCRequest(
                params, "${params.toHashTag()} $callerHashTag"
            )
            Provider.getNortonLifecycle().sendEvent("ux:cct_opened")
            // request.code serves as the result request code.
            cloudConnectHostFragment.startCloudConnectForResult(params, request.code)
        }
}
