/*
 * Ends the activity with error code 7 when applying a product instance fails, and the reason
 * records whether a retry applies.
 */
package com.lanretro.nlt.internal.cloudconnect

internal class ApplyProductInstanceCallback(private val activity: CloudConnectActivity) : (Boolean) -> Unit {
    override fun invoke(retry: Boolean) {
        val reason = if (retry) "APPLY_PRODUCT_INSTANCE_FAILED" else "APPLY_PRODUCT_INSTANCE_FAILED_NO_RETRY"
        activity.finishWithError(7, reason)
    }
}
