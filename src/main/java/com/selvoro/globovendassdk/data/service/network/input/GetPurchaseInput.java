/*
 * Request body pairing a product id, sent as sku_product_id, with its purchase token. It has no
 * getters, so Jackson reads the annotated fields.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetPurchaseInput {

    @JsonProperty(value = "sku_product_id")
    private String productId;

    @JsonProperty(value = "purchase_token")
    private String purchaseToken;

    public GetPurchaseInput(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
