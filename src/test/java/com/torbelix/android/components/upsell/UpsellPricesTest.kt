/*
 * Checks UpsellUI's price strings for variant V4. The ProOffer values come from a helper that
 * takes a SKU, a display price and its micros, plus an optional intro price. The struck-through
 * price is twelve monthly payments, and the badge compares the yearly price against it. The
 * monthly text takes the intro price when one is set.
 */
package com.torbelix.android.components.upsell

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The upsell's price texts: the yearly deal's badge against twelve monthly payments, the intro price, trial-only V4. */
@RunWith(RobolectricTestRunner::class)
class UpsellPricesTest {

    /**
     * Only the fields the test varies are parameters; every other constructor argument is null or
     * zero.
     */
    private fun offer(sku: String, price: String, micros: Long, intro: String? = null, introMicros: Long = 0L) =
        ProOffer(sku, sku, price, sku, null, micros, "USD", null, intro, introMicros, null, 0, null, 0L)

    @Test
    fun badgeShowsTheYearlySavingAndMonthlyPriceTakesTheIntroPrice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val ui = UpsellUI.forVariant(UpsellVariant.V4)
        // Micros are the price times one million, so 4.99 becomes 4,990,000.
        val monthly = offer("pro.monthly", "$4.99", 4_990_000L)
        val yearly = offer("pro.yearly", "$39.99", 39_990_000L)

        // 12 x 4.99 = 59.88; 39.99 is 66.78 % of it, shown as a 34 % saving
        assertEquals(59.88f, ui.getStrikedPrice(monthly), 0.001f)
        assertEquals(context.getString(R.string.pro_best_deal, "34"),
            ui.applyBadgeText(context, yearly, ui.getStrikedPrice(monthly)))
        assertEquals(context.getString(R.string.pro_price_month, "$4.99"), ui.applyMonthlyPrice(context, monthly))
        // The same monthly offer with an intro price shows 0.99 instead of 4.99.
        assertEquals(context.getString(R.string.pro_price_month, "$0.99"),
            ui.applyMonthlyPrice(context, offer("pro.monthly", "$4.99", 4_990_000L, "$0.99", 990_000L)))
        // V4 offers the trial only, and shows one yearly text
        assertTrue(ui.isTrialOnly)
        assertEquals(1, ui.applyYearlyPrice(context, yearly, ui.getNumberFormat(context, "USD"), 59.88f).size)
    }
}
