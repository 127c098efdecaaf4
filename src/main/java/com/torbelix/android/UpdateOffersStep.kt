package com.torbelix.android

/**
 * Billing offer update
 */
internal suspend fun TentaApplication.updateOffersStep() =
    billingManager.get().offer.update(true)
