/*
 * Immutable request body naming a purchase by its token and product SKU, built through the Lombok
 * builder or constructor.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class UserPeriodNotificationInput {

    @JsonProperty(value = "purchase_token")
    private final String purchaseToken;
    @JsonProperty(value = "sku_product_id")
    private final String skuProductId;

}
