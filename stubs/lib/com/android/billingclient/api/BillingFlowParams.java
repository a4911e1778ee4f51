/* Stand-in for the Play Billing client (com.android.billingclient.api): what a purchase flow buys. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;
    private String type = BillingClient.SkuType.SUBS;
    private int billingFlowType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public int getBillingFlowType() {
        return billingFlowType;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            params.type = type;
            return this;
        }

        public Builder setBillingFlowType(int billingFlowType) {
            params.billingFlowType = billingFlowType;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
