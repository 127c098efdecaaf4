/*
 * Starts an immediate renewal purchase from the expired screen for the first listed product.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.onSubscribeNow

internal class ExpiredSubscribeNowClickListener(
    private val fragment: ExpiredFragment,
    private val actions: Subscription.Actions
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The product list must not be empty, because the first entry is read without a check.
        fragment.onSubscribeNow(true, actions.products[0], "#Renewal #PayWall #Expired")
    }
}
