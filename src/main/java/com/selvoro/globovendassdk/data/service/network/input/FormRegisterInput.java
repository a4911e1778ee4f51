/*
 * Holds free-form registration fields that Jackson flattens into this object's JSON.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@AllArgsConstructor
public class FormRegisterInput {

    private Map<String, String> complementaryFields;

    /**
     * Each map entry becomes its own property of this object, so no complementaryFields key is
     * written; the NON_NULL setting skips null values.
     */
    @JsonAnyGetter
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Map<String, String> getComplementaryFields() {
        return complementaryFields;
    }

}
