/*
 * Jackson model for the complementary registration form: field definitions under "campos" and
 * characteristic strings under "caracteristicas". Lombok @Data adds equals, hashCode and toString
 * over both lists. A missing key leaves its list null.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.Getter;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ComplementaryFieldsResponse {
    @Getter
    @JsonProperty("campos")
    private final List<FormFieldResponse> fields;

    @Getter
    @JsonProperty("caracteristicas")
    private final List<String> characteristics;

    public ComplementaryFieldsResponse(
            @JsonProperty("campos") List<FormFieldResponse> fields,
            @JsonProperty("caracteristicas") List<String> characteristics
    ) {
        this.fields = fields;
        this.characteristics = characteristics;
    }
}
