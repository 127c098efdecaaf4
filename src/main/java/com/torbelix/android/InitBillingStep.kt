/*
 * Resolves billingManager and clientVM through get() and passes both to initBilling.
 */
package com.torbelix.android

internal suspend fun TentaApplication.initBillingStep() = initBilling(billingManager.get(), clientVM.get())
