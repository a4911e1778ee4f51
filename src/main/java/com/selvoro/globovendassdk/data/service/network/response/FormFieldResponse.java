/*
 * Jackson model for one form field definition: name, type, help text and mandatory flag, read from
 * Portuguese JSON keys. Unknown keys are ignored, and FormFieldsMapper copies each instance into a
 * FormFields.Field.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.Getter;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class FormFieldResponse {
    @Getter
    @JsonProperty("nome")
    private final String name;

    @Getter
    @JsonProperty("tipo")
    private final String type;

    @Getter
    @JsonProperty("ajuda")
    private final String help;

    /**
     * This is a primitive boolean, so a missing "obrigatorio" key yields false rather than null.
     */
    @Getter
    @JsonProperty("obrigatorio")
    private final boolean isMandatory;

    public FormFieldResponse(
            @JsonProperty("nome") String name,
            @JsonProperty("tipo") String type,
            @JsonProperty("ajuda") String help,
            @JsonProperty("obrigatorio") boolean isMandatory) {
        this.name = name;
        this.type = type;
        this.help = help;
        this.isMandatory = isMandatory;
    }
}
