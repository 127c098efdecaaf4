/*
 * Sends the action request through a REST client that is closed after use, then logs the outcome.
 * It sends a success or failure ping, with result code and reason as error details only on
 * failure. It then always ends through finishWithError with the returned result and reason,
 * whether the request succeeded or not.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.internal.PingBuilder
import com.lanretro.symlog.SymLog

internal suspend fun CloudConnectActivity.startCCRestJob(ccActionParams: CCActionParams) {
    val (success, result, failReason) = cloudConnectRestClient.get().use {
        it.sendRequest(ccActionParams)
    }

    SymLog.d("nlt", "CloudConnectActivity::startCCRestJob ccAction: ${ccActionParams.action} completed. " +
        "Success:$success result: $result, detail: $failReason")
    val errorDetails = if (!success) {
        "resultCode:$result, failReason:$failReason"
    } else {
        ""
    }

    PingBuilder(applicationContext).setAction(ccActionParams.action).setActionResult(if (success) "success" else "failure")
        .setErrorDetail(errorDetails).sendPing()
    finishWithError(result, failReason)
}
