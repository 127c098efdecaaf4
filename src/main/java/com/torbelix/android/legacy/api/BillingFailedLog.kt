/*
 * Builds a billing-failure log line from the result's debug message, only when invoked.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.BillingResult

internal class BillingFailedLog(private val br: BillingResult) : () -> String {

    override fun invoke(): String = "Billing failed: ${br.debugMessage}"
}
