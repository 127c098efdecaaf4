package com.pritario.feature.licensing

import android.view.View
import androidx.fragment.app.Fragment
import com.pritario.licensing.iap.Product

/**
 * A [click-listener][View.OnClickListener] that triggers one of two flows, depending on the given mode.
 * Mode 0 onboards with the receipt of the first purchase; any other mode restores the first subscription.
 */
class ExistingPurchaseClickListener(
    private val fragment: Fragment,
    private val purchases: List<Product>,
    private val mode: Int
) : View.OnClickListener {
    /**
     * Both flows use only the first purchase, so an empty list throws IndexOutOfBoundsException on
     * click.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.startCloudConnect(
                CCRequest.ONBOARD_WITH_RECEIPTS, listOf(purchases[0].receipt)
            )
            else -> fragment.onRestoreSubscription(purchases[0].id)
        }
    }
}
