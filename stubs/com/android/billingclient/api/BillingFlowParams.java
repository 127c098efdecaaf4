// Stand-in for Google Play Billing's BillingFlowParams (billing 4.x, not served here).
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final SubscriptionUpdateParams subscriptionUpdateParams;

    private BillingFlowParams(SkuDetails skuDetails, SubscriptionUpdateParams subscriptionUpdateParams) {
        this.skuDetails = skuDetails;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private SubscriptionUpdateParams subscriptionUpdateParams;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            subscriptionUpdateParams = params;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, subscriptionUpdateParams);
        }
    }

    public static final class SubscriptionUpdateParams {
        final int prorationMode;
        final String oldSkuPurchaseToken;

        private SubscriptionUpdateParams(int prorationMode, String oldSkuPurchaseToken) {
            this.prorationMode = prorationMode;
            this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int prorationMode;
            private String oldSkuPurchaseToken;

            public Builder setReplaceSkusProrationMode(int mode) {
                prorationMode = mode;
                return this;
            }

            public Builder setOldSkuPurchaseToken(String purchaseToken) {
                oldSkuPurchaseToken = purchaseToken;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(prorationMode, oldSkuPurchaseToken);
            }
        }
    }

    public static final class ProrationMode {
        /**
         * Only this one proration value is defined here. In the library, ProrationMode is an
         * annotation type that also lists the other modes, such as DEFERRED.
         */
        public static final int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;

        private ProrationMode() {
        }
    }
}
