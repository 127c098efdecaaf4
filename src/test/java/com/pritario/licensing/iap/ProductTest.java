/*
 * Builds a Product from billing-library SkuDetails and Purchase objects made from JSON strings,
 * and checks which fields each copy takes.
 */
package com.pritario.licensing.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    @Test
    public void purchaseCopyTakesTheFirstSkuOrKeepsTheIdAndListingCopyCutsTheTitle() throws Exception {
        // The title is cut before its parenthesised part and keeps the trailing space. The ISO
        // 8601 period P1W, one week, comes out as 7 days.
        Product catalog = new Product().copy(new SkuDetails("{\"productId\":\"vpn.yearly\",\"type\":\"subs\","
                + "\"title\":\"VPN yearly (Browser)\",\"price\":\"$9.99\",\"freeTrialPeriod\":\"P1W\"}"));
        assertEquals("vpn.yearly", catalog.getId());
        assertEquals("VPN yearly ", catalog.getTitle());
        assertEquals("7", catalog.getFreeTrialDays());

        // With two productIds the first, vpn.monthly, becomes the id. The signature passed beside
        // the JSON ends up in the receipt.
        Product bought = catalog.copy(new Purchase("{\"productIds\":[\"vpn.monthly\",\"vpn.yearly\"],"
                + "\"purchaseToken\":\"tok\",\"acknowledged\":true}", "sig"));
        assertEquals("vpn.monthly", bought.getId());
        assertEquals("tok", bought.getPurchaseToken());
        assertTrue(bought.isAcknowledged());
        assertEquals("sig", bought.getReceipt().getSignature());

        // With no productIds in the purchase JSON, the id copied from the catalogue entry,
        // vpn.yearly, is kept.
        Product noSkus = catalog.copy(new Purchase("{\"purchaseToken\":\"tok2\"}", "sig2"));
        assertEquals("vpn.yearly", noSkus.getId());
        assertEquals("tok2", noSkus.getPurchaseToken());
    }
}
