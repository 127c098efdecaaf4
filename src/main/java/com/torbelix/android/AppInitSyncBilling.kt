/*
 * Fetches the billing helper from outer via get(), then initializes billing with app.
 */
package com.torbelix.android

suspend fun appInitSyncBilling(outer: TentaApplication, app: TentaApplication) =
    outer.billingHelper.get().initBilling(app)
