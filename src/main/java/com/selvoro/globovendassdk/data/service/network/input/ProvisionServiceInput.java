/*
 * Request body describing a completed store purchase for provisioning: order id, package, SKU,
 * token, timing, renewal and trial flags, and the globo_id. Every field is set once in the
 * constructor and has no getter, so Jackson serializes the fields through their annotations.
 * Lombok equality compares all nine values.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class ProvisionServiceInput {

    @JsonProperty(value = "order_id")
    private String orderId;

    @JsonProperty(value = "package_name")
    private String packageName;

    @JsonProperty(value = "sku_product_id")
    private String sku;

    @JsonProperty(value = "purchase_token")
    private String token;

    /**
     * This field and the numeric and boolean fields after it are primitives, so each is always
     * written as a value and never as null.
     */
    @JsonProperty(value = "purchase_time")
    private long purchaseTime;

    @JsonProperty(value = "assinatura_id")
    private long signatureId;

    @JsonProperty(value = "auto_renewing")
    private boolean autoRenewing;

    @JsonProperty(value = "trial_period")
    private boolean trialPeriod;

    @JsonProperty(value = "globo_id")
    private String globoId;

    public ProvisionServiceInput(String orderId, String packageName,
                                 String sku, String token, long purchaseTime,
                                 long signatureId, boolean autoRenewing,
                                 boolean trialPeriod, String globoId) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.signatureId = signatureId;
        this.autoRenewing = autoRenewing;
        this.trialPeriod = trialPeriod;
        this.globoId = globoId;
    }
}
