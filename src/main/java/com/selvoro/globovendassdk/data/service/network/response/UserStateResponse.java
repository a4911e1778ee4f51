/*
 * Describes a user's state read from JSON: a signature id, a globo id, a SKU product id and a
 * recovery point. The constructor stores the ids as given and guarantees the recovery point is
 * never null, so callers can compare it against the enum without a null check.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

@Value
@JsonIgnoreProperties(ignoreUnknown=true)
public class UserStateResponse {

    @JsonProperty("assinatura_id")
    private final Long signatureId;

    @JsonProperty("globo_id")
    private final String globoId;

    @JsonProperty("sku_produto_id")
    private final String skuProductId;

    @JsonProperty("ponto_restauracao")
    private final RecoveryPoint recoveryPoint;

    /**
     * FORM_CADASTRO_COMPLEMENTAR in JSON maps to FINISHED_COMPLEMENTARY_FORM, while the bare
     * annotation on NONE keeps the constant's own name as its JSON value.
     */
    public enum RecoveryPoint {
        @JsonProperty("FORM_CADASTRO_COMPLEMENTAR") FINISHED_COMPLEMENTARY_FORM,
        @JsonProperty NONE
    }

    public UserStateResponse(@JsonProperty("assinatura_id") Long signatureId, @JsonProperty("globo_id") String globoId,
            @JsonProperty("sku_produto_id") String skuProductId,
            @JsonProperty("ponto_restauracao") RecoveryPoint recoveryPoint) {
        this.signatureId = signatureId;
        this.globoId = globoId;
        this.skuProductId = skuProductId;

        // A missing recovery point falls back to NONE
        if (recoveryPoint == null) {
            this.recoveryPoint = RecoveryPoint.NONE;
        } else {
            this.recoveryPoint = recoveryPoint;
        }
    }

}
