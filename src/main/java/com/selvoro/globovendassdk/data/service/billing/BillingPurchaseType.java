/*
 * Purchase kinds whose toString gives the SKU type strings "inapp" and "subs" that are passed to
 * BillingFlowParams.setType.
 */
package com.selvoro.globovendassdk.data.service.billing;

public enum BillingPurchaseType {
    IN_APP("inapp"),
    SUBSCRIPTION("subs");

    private String skuType;

    BillingPurchaseType(String skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return skuType;
    }
}
