/*
 * Reports how many held subscriptions block an upgrade, and an empty list yields a message
 * starting with 0.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class HeldSubscriptionsLog(
    private val heldSubscriptions: List<Purchase>
) : () -> String {

    override fun invoke() : String = "${heldSubscriptions.size} subscriptions subscribed to, upgrade not possible."
}
