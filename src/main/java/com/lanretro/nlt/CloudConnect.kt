package com.lanretro.nlt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanretro.nlt.internal.PingBuilder
import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity
import com.lanretro.nlt.internal.cloudconnect.CloudConnectRestClient
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import com.lanretro.symlog.SymLog
import java.lang.reflect.Type

/**
 * Flag for the CCAction parameters, used within CloudConnect (WebApp) SDK.
 */
const val INTENT_EXTRA_CC_ACTION_PARAM = "com.pritario.nlt.extra.CC_ACTION_PARAM"

/**
 * Flag for the CC flow result, used within CloudConnect (WebApp) SDK.
 */
const val INTENT_EXTRA_CC_FLOW_RESULT = "com.pritario.nlt.extra.CC_FLOW_RESULT"


/**
 * Convenience function to start the [CloudConnectActivity] for result with the action as defined by
 * [com.lanretro.nlt.CCActionParams].
 */
inline fun <reified T: Activity> T.startCloudConnectForResult(action: CCActionParams, requestCode: Int) {
    // The extra key here is the literal "cc.parameters", not INTENT_EXTRA_CC_ACTION_PARAM. All
    // four launchers use the same literal.
    val intent = Intent(this, CloudConnectActivity::class.java)
        .apply {
            putExtra("cc.parameters", action)
            // Lets the receiver unparcel the concrete CCActionParams subclass with the loader that
            // defined it.
            setExtrasClassLoader(action.javaClass.classLoader)
        }
    startActivityForResult(intent, requestCode)
}


/**
 * Convenience fragment extension function to start the [CloudConnectActivity] for result with the action as defined by
 * [com.lanretro.nlt.CCActionParams].
 */
inline fun <reified T: Fragment> T.startCloudConnectForResult(action: CCActionParams, requestCode: Int) {
    // The intent is built from the host activity. startActivityForResult is the Fragment's own, so
    // the fragment receives the result.
    val intent = Intent(this@startCloudConnectForResult.activity, CloudConnectActivity::class.java)
        .apply {
            putExtra("cc.parameters", action)
            setExtrasClassLoader(action.javaClass.classLoader)
        }
    startActivityForResult(intent, requestCode)
}


/**
 * Convenience Activity extension function to init Resuming Onboarding process via onboarding service
 */
inline fun <reified T: Activity> T.resumeOnboardingForResult(requestCode: Int) {
    val onboarding = CCActionParams.ResumeOnboarding()
    val intent = Intent(this@resumeOnboardingForResult, CloudConnectActivity::class.java)
        .apply {
            setExtrasClassLoader(CCActionParams.ResumeOnboarding::class.java.classLoader)
            putExtra("cc.parameters", onboarding)
        }
    startActivityForResult(intent, requestCode)
}


/**
 * Convenience fragment extension function to start resume Onboarding process via onboarding service
 */
inline fun <reified T: Fragment> T.resumeOnboardingForResult(requestCode: Int) {
    val onboarding = CCActionParams.ResumeOnboarding()
    val intent = Intent(this@resumeOnboardingForResult.activity, CloudConnectActivity::class.java)
        .apply {
            setExtrasClassLoader(CCActionParams.ResumeOnboarding::class.java.classLoader)
            putExtra("cc.parameters", onboarding)
        }
    startActivityForResult(intent, requestCode)
}


/**
 * This function needs to be called from a CoroutineScope.
 * This is SDK internal function and should not be called by client app.
 * Returns result data of the CC action that was executed.
 */
internal suspend fun <T: Context> T.startCloudConnectSilentForResult(ccAction: CCActionParams): CCActionResult {
    val cloudConnectRestClient = CloudConnectRestClient(this@startCloudConnectSilentForResult)
    return startCloudConnectSilentForResult(this@startCloudConnectSilentForResult, ccAction, cloudConnectRestClient)
}

/**
 * This function needs to be called from a CoroutineScope.
 * This is SDK internal function and should not be called by client app.
 * Returns result data of the CC action that was executed.
 */
internal suspend fun startCloudConnectSilentForResult(context: Context, ccAction: CCActionParams, cloudConnectRestClient: CloudConnectRestClient): CCActionResult {
    val actionName = ccAction.action
    var detailCode: String
    // Only these three action types can run without UI. Any other returns RESULT_INVALID_PARAM
    // before the flow marker is touched.
    if (!(ccAction is CCActionParams.PmvUpgrade || ccAction is CCActionParams.RefreshServiceResponse || ccAction is CCActionParams.RefreshProductInstance)) {
        detailCode = "CC silent action is not supported."
        SymLog.e("nlt", detailCode)
        return CCActionResult(actionName, CCActionResult.RESULT_INVALID_PARAM, detailCode)
    }

    val lastProductCoreData = ProductCoreModel.productCoreLiveData.value
    // With no product core data yet, the state stays null and fails the check below.
    val onboardingState = lastProductCoreData?.let{ NortonLicensing.populateOnboardingState(context, lastProductCoreData) }
    // Silent flows run only in ONBOARDING_READY or UPGRADE_REQUIRED.
    if (!(onboardingState == OnboardingState.ONBOARDING_READY || onboardingState == OnboardingState.UPGRADE_REQUIRED)) {
        detailCode = "Invalid state to start silent flows."
        SymLog.e("nlt", detailCode)
        return CCActionResult(actionName, CCActionResult.RESULT_INVALID_STATE_FOR_SILENT_FLOW, detailCode)
    }

    // Only one CC flow may run at a time. A set marker rejects this call with
    // RESULT_CONFLICTED_CC_FLOW and leaves the marker unchanged.
    if(ProductCoreModel.currentCCFlow != null) {
        detailCode = "CC flow ${ProductCoreModel.currentCCFlow} already in progress."
        SymLog.e("nlt", detailCode)
        return CCActionResult(actionName, CCActionResult.RESULT_CONFLICTED_CC_FLOW, detailCode)
    }

    // Marks this action as the running flow, so calls arriving before it is cleared are refused.
    ProductCoreModel.currentCCFlow = ccAction.action

    // The client is closed once the request completes
    val (success, resultCode, failReason) = cloudConnectRestClient.use { it.sendRequest(ccAction) }

    ProductCoreModel.currentCCFlow = null
    SymLog.d(
        "nlt",
        "CloudConnect::startCloudConnectSilentForResult: ccAction: $actionName completed. Success:$success result: $resultCode, detail: $failReason"
    )
    // The ping detail is empty on success. On failure it reads, for example, "resultCode:6,
    // failReason:" followed by the reason.
    detailCode = if (success) "" else ("resultCode:" + resultCode + ", " + "failReason:" + failReason)
    val pingBuilder = PingBuilder(context)
        .setAction(actionName).setActionResult(if (success) "success" else "failure")
        .setErrorDetail(detailCode)
    pingBuilder.sendPing()
    // The caller gets the raw failReason and the client's resultCode, not the combined ping
    // detail.
    return CCActionResult(actionName, resultCode, failReason)
}


/**
 * Extension function to retrieve data from the parcel
 * Parsing this custom object using Gson
 */
fun Parcel.readPurchaseReceipts(): List<PurchaseReceipt> {
    val jsonString = this.readString()
    // A null or empty string yields an empty list. An empty list written by toJson is "[]", which
    // also parses back to an empty list.
    return if (jsonString.isNullOrEmpty()) {
        listOf()
    } else {
        val gson = Gson()
        // The TypeToken keeps the element type that erasure would drop. Without it Gson would not
        // build PurchaseReceipt instances.
        val type: Type = object : TypeToken<List<PurchaseReceipt?>?>() {}.type
        gson.fromJson<List<PurchaseReceipt>>(jsonString, type)
    }
}

/**
 * Extension function to convert a list of purchase receipts to JSON
 */
fun List<PurchaseReceipt>.toJson(): String {
    // Counterpart of readPurchaseReceipts. The JSON string is what gets written to and read from
    // the Parcel.
    return Gson().toJson(this)
}
