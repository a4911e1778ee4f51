/*
 * Immutable request body identifying a user by glb_id, app_id and usuario_id. It can be built
 * through the Lombok builder or the all-args constructor.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class ProductsInput {

    @JsonProperty(value = "glb_id")
    private final String glbId;

    @JsonProperty(value = "app_id")
    private final String appId;

    @JsonProperty(value = "usuario_id")
    private final String userId;

}
