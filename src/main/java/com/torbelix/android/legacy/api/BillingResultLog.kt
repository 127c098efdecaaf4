/*
 * Builds, only on invocation, a log line pairing the result's response code with its debug
 * message.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.BillingResult

internal class BillingResultLog(private val billingResult: BillingResult) : () -> String {

    override fun invoke() = "billing result [${billingResult.responseCode}]: ${billingResult.debugMessage}"
}
