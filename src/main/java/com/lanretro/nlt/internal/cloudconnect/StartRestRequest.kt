/*
 * Sends the current action request without UI through a REST client closed after use, then decides
 * how the flow ends. Success finishes with 0. A launch-cloud-connect reply relaunches with new
 * parameters for SeatTransfer, Onboard or Activate. Anything else finishes with the returned
 * error.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.lanretro.nlt.CCActionParams
import com.lanretro.symlog.SymLog

internal suspend fun CloudConnectActivity.startRestRequest() {
    val (success, result, failReason, launchCCFlag, launchCCAction) =  cloudConnectRestClient.get().use {
        it.sendRequest(ccActionParams)
    }
    when {
        success -> finishFlow(0)
        launchCCFlag -> {
            SymLog.w("nlt", "Silent flow returns LAUNCHCCTLOUD with $launchCCAction")
            when (launchCCAction) {
                "SeatTransfer" -> {
                    SymLog.i("nlt", "Relaunch SeatTransfer with receipt")
                    // ccActionParams is replaced before relaunch so that the relaunch uses the new
                    // action, and the return skips the failure path below.
                    ccActionParams = CCActionParams.SeatTransfer(ccActionParams.receipts)
                    relaunch()
                    return
                }
                "Onboard" -> {
                    SymLog.i("nlt", "Relaunch Onboard")
                    // Inside run, cckey, receipts and accessToken are read from the old params
                    // before the activity's property is reassigned.
                    ccActionParams.run {
                        ccActionParams = CCActionParams.Onboard(cckey, receipts, true, accessToken)
                    }
                    relaunch()
                    return
                }
                "Activate" -> {
                    SymLog.i("nlt", "Relaunch Activate")
                    ccActionParams = CCActionParams.Activate(ccActionParams.cckey)
                    relaunch()
                    return
                }
            }
            SymLog.w("nlt", "Silent flow returns LAUNCHCCTLOUD with $launchCCAction. Failed to relaunch!")
            // This line is reached only when the launch action is none of the three names,
            // including null, and the flow ends with code 8.
            finishFlow(8)
        }
        else -> {
            SymLog.w("nlt", "Silent flow returns $result")
            finishWithError(result, failReason)
        }
    }
}
