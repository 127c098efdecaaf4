package com.torbelix.android

import com.torbelix.android.utils.LegacyBillingSetup

/**
 * Refreshes billing for the SKUs
 */
internal suspend fun TentaApplication.refreshBillingSkusStep() =
    LegacyBillingSetup.refreshBillingForSKUs(billingManager.get())
