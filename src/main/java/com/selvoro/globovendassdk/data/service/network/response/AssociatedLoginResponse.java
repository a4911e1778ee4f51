/*
 * Jackson model for an associated-login reply that holds only the email. The annotated constructor
 * builds it immutably, and unknown JSON properties are ignored.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssociatedLoginResponse{
    @JsonProperty("email")
    @Getter private final String email;

    public AssociatedLoginResponse(@JsonProperty("email") String email) {
        this.email = email;
    }
}
