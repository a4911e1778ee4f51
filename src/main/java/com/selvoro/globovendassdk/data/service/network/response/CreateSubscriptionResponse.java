/*
 * Jackson model for the create-subscription reply, holding the new subscription id from
 * "assinatura_id". The id is a boxed Long, so it is null when the key is absent.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode
@Getter
public class CreateSubscriptionResponse {
    @JsonProperty("assinatura_id")
    private final Long assinaturaId;

    public CreateSubscriptionResponse(@JsonProperty("assinatura_id") Long assinaturaId) {
        this.assinaturaId = assinaturaId;
    }
}
