/*
 * Starts a subscription refresh from the expiring screen, labelled with the caller's source.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onRefreshSubscription

internal class ExpiringRefreshClickListener(
    val fragment: ExpiringFragment,
    source: String
) : View.OnClickListener {
    /**
     * Built once, when the listener is created. For example, a source of "#PayWall" gives
     * "#Expiring #PayWall".
     */
    private val faString = "#Expiring $source"
    override fun onClick(v: View) = fragment.onRefreshSubscription(faString)
}
