/*
 * Per-row price click listener that marks its row as selected in the adapter, reports that row's
 * price description, then redraws every row.
 */
package com.pritario.feature.licensing.paywall

import android.view.View

internal class PriceOptionClickListener(
    private val adapter: ProductDetailsAdapter,
    private val position: Int,
    private val priceDescription: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.selectedIndex = position
        adapter.onPriceChanged(priceDescription)
        adapter.notifyDataSetChanged()
    }
}
