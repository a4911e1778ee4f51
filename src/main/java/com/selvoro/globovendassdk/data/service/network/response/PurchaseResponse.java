/*
 * Reads a purchase's expiry time and expired flag from JSON and exposes them through plain
 * getters; unknown keys are skipped.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PurchaseResponse {

    @JsonProperty("expiryTimeMillis")
    private final Long expiryTimeMillis;

    @JsonProperty("expired")
    private final Boolean expired;

    public PurchaseResponse(@JsonProperty("expiryTimeMillis") Long expiryTimeMillis,
            @JsonProperty("expired") Boolean expired) {
        this.expiryTimeMillis = expiryTimeMillis;
        this.expired = expired;
    }

    public Long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    /**
     * Returns a boxed Boolean that stays null when the key is absent, so unboxing it without a
     * null check throws.
     */
    public Boolean isExpired() {
        return expired;
    }
}
