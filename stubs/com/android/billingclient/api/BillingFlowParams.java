// Stand-in for Google Play Billing (com.android.billingclient.api, v4/v5 shape with SkuDetails), plain Java with no Play Store: the product a purchase flow is launched for.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        /** The buyer never pays here, so the product chosen is not kept. */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        /** Only shown to the buyer in the EU; the stand-in keeps nothing of it. */
        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(); }
    }
}
