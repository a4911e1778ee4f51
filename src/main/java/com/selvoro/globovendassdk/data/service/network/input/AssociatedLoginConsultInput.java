/*
 * Request body carrying a single purchase token, which Jackson writes under the purchase_token
 * key.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AssociatedLoginConsultInput {

    @JsonProperty(value = "purchase_token")
    private String purchaseToken;

    /**
     * The token is stored as given, with no null check.
     */
    public AssociatedLoginConsultInput(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
