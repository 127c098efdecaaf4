/*
 * Builds a legacy repository on in-memory rows, the real billing API and a request manager that
 * throws on any call. It then checks what the repository and OfferManagerImpl report after
 * refreshBillingSetup. With an empty BillingTestStore nothing is offered or bought. With one
 * listed SKU and a purchase whose signature is rejected, the offer is buyable but not owned.
 */
package com.torbelix.android.legacy

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingTestStore
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.avast.android.core.app.AppSetup
import com.avast.android.secure.browser.billing.offers.OfferManagerImpl
import com.avast.android.secure.browser.billing.offers.OfferState
import com.torbelix.android.legacy.api.LegacyBillingApiImpl
import com.torbelix.android.legacy.repo.LegacyRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Upsell and purchase through the legacy repository over the billing stand-in, which answers
 * unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class UnpaidBillingTest {

    private fun repository(): LegacyRepositoryImpl {
        // Dispatchers.Unconfined runs work started in this scope in the calling thread up to its
        // first suspension point.
        val billingApi = LegacyBillingApiImpl.getInstance(
            ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.Unconfined), null)
        return LegacyRepositoryImpl(MemoryLegacyDao(), AppSetup(), billingApi, NoRequests)
    }

    /**
     * Empties BillingTestStore after each test, so the SKUs and purchases one test adds are not
     * seen by the next.
     */
    @After
    fun clearStore() = BillingTestStore.clear()

    @Test
    fun purchaseFlowAnswersUnpaidAndNothingIsPurchased() = runBlocking {
        val repository = repository()
        val offers = OfferManagerImpl(repository)
        // Both SKUs are asked for although the store lists neither; the checks below show that an
        // unlisted SKU yields no offer and cannot be bought.
        repository.refreshBillingSetup(listOf("dwvpn.monthly", "dwvpn.yearly"))

        // the store lists nothing: no offers, nothing to buy, the upsell gets an empty offer list
        assertTrue(offers.getSupportedOffers("[\"dwvpn.monthly\",\"dwvpn.yearly\"]").isEmpty())
        assertFalse(repository.canPurchase("dwvpn.monthly").first())
        offers.update()
        assertEquals(OfferState.Prepared(listOf()), offers.getState())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launches the flow for an SKU the store does not list; the checks after it show that no
        // flow stays in process and nothing becomes purchased.
        repository.launchBillingFlow(activity, "dwvpn.yearly")

        assertFalse(repository.getBillingFlowInProcess().first())
        assertFalse(repository.isPurchased("dwvpn.yearly").first())
        assertNull(repository.getActiveSubscription())
    }

    @Test
    fun unsignedPurchaseIsNotTakenAndListedOfferStaysBuyable() = runBlocking {
        BillingTestStore.addSkuDetails(SkuDetails(
            "{\"productId\":\"sub.test.yearly\",\"type\":\"subs\",\"price\":\"9.99\",\"price_amount_micros\":9990000}"))
        // purchased, but signed with no key the app knows: the purchase check rejects it
        BillingTestStore.addPurchase(BillingClient.SkuType.SUBS, Purchase(
            "{\"productIds\":[\"sub.test.yearly\"],\"purchaseState\":1,\"purchaseToken\":\"token-1\"}", "c2lnbmF0dXJl"))
        val repository = repository()
        repository.refreshBillingSetup(listOf("sub.test.yearly"))

        val offer = OfferManagerImpl(repository).getOffer("sub.test.yearly")
        assertEquals("sub.test.yearly", offer?.sku)
        // price_amount_micros 9990000 in the SKU JSON comes back unchanged as storePriceMicros,
        // that is 9.99 times one million.
        assertEquals(9990000L, offer?.storePriceMicros)
        assertTrue(repository.canPurchase("sub.test.yearly").first())
        assertFalse(repository.isPurchased("sub.test.yearly").first())
        assertNull(repository.getActiveSubscription())
    }
}
