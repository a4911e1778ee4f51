/*
 * Request part sent as create_subscription: opt-in flag, product SKU and trial flag. The Lombok
 * constructor takes its arguments in field order.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@AllArgsConstructor
public class SubscriptionInput {

    @JsonProperty("opt_in_globo")
    private boolean optInGlobo;
    @JsonProperty("sku_product_id")
    private String skuProductId;
    @JsonProperty("trial_period")
    private boolean trialPeriod;

}
