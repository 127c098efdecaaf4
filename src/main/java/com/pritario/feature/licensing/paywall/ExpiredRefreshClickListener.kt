/*
 * Starts a subscription refresh from the expired screen, tagging it with a fixed renewal and
 * paywall label.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onRefreshSubscription

internal class ExpiredRefreshClickListener(
    val fragment: ExpiredFragment
) : View.OnClickListener {
    override fun onClick(v: View) = fragment.onRefreshSubscription("#Renewal #PayWall #CurrentProduct")
}
