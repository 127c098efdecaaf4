/*
 * Builds, when invoked, an error message for a failed purchase query from the result's debug text.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.BillingResult

internal class GetPurchasesErrorMessage(
        private val br: BillingResult
) : () -> String {

    override fun invoke() = "error getting purchases: ${br.debugMessage}"
}
