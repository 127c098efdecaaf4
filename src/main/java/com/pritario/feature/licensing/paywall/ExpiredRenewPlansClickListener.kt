/*
 * Opens plan selection from the expired screen as a renewal and offers every product in the given
 * actions.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.onChoosePlan

internal class ExpiredRenewPlansClickListener(
    private val fragment: ExpiredFragment,
    private val actions: Subscription.Actions
): View.OnClickListener {
    override fun onClick(v: View) {
        // The plans layout is parsed from the static settings on each click, not once when the
        // listener is built.
        fragment.onChoosePlan(PurchaseType.RENEW,
            actions.products,
            "#Renewal #PayWall #Expired #MultipleOffer",
            plansLayout = actions.staticSettings.parsePlansLayout())
    }
}
