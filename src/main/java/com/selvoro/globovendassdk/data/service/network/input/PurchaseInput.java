/*
 * Immutable request body holding signed purchase data and its signature, built through the Lombok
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
public class PurchaseInput {

    @JsonProperty(value = "signed_data")
    private String signedData;

    @JsonProperty(value = "signature")
    private String signature;

}
