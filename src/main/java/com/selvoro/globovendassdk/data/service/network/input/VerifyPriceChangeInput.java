/*
 * Request body for a price-change check: a list of per-user period notification inputs that
 * Jackson writes under the "price-change-consult" key.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Builder
public final class VerifyPriceChangeInput {
    @JsonProperty("price-change-consult")
    @Getter
    private final List<UserPeriodNotificationInput> priceChangeConsult;

    /**
     * Stores the list reference as given, so a null list is serialized as null.
     */
    public VerifyPriceChangeInput(List<UserPeriodNotificationInput> priceChangeConsult) {
        this.priceChangeConsult = priceChangeConsult;
    }
}
