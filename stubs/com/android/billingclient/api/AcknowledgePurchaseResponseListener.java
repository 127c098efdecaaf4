// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (billing 4.x, not served here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
