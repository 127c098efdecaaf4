// Part of the Play Billing stand-in (no real class of this name): the store's contents. It starts and stays
// empty (unpaid); only a test's own call may add a purchase or a listing.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps purchases in two parallel lists, so the type at index i belongs to the purchase at index
 * i, and keeps listings in a third. acknowledge finds the first purchase with that token and swaps
 * in a copy whose JSON has acknowledged set to true.
 */
public final class BillingTestStore {
    private static final List<String> purchaseTypes = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<SkuDetails> listings = new ArrayList<>();

    private BillingTestStore() {
    }

    /** For tests only. */
    public static synchronized void addPurchase(String skuType, Purchase purchase) {
        purchaseTypes.add(skuType);
        purchases.add(purchase);
    }

    /** For tests only. */
    public static synchronized void addSkuDetails(SkuDetails skuDetails) {
        listings.add(skuDetails);
    }

    /** For tests only. */
    public static synchronized void clear() {
        purchaseTypes.clear();
        purchases.clear();
        listings.clear();
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (purchaseTypes.get(i).equals(skuType)) {
                found.add(purchases.get(i));
            }
        }
        return found;
    }

    static synchronized List<SkuDetails> skuDetails(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : listings) {
            if (details.getType().equals(skuType) && skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
