/*
 * Jackson model for one product's availability: its name ("produto"), a purchasable flag
 * ("compravel") and an optional error ("erro"). Unknown properties are ignored.
 */
package com.selvoro.globovendassdk.data.service.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import lombok.Getter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public final class AvailableProductResponse {
    @Getter private final String name;
    @Getter private final Boolean available;
    @Getter private final ErrorResponse error;

    public AvailableProductResponse(
            @JsonProperty("produto") String name,
            @JsonProperty("compravel") Boolean available,
            @JsonProperty("erro") ErrorResponse error
    ) {
        this.name = name;
        this.available = available;
        this.error = error;
    }

    /**
     * Returns the boxed value, which is null when the JSON lacks the flag.
     */
    public Boolean isAvailable() {
        return available;
    }

    /**
     * Comparison ignores case. The argument must be non-null, while a null stored name simply
     * gives false.
     */
    public boolean isProduct(String name) {
        return name.equalsIgnoreCase(this.name);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name decides equality, and case counts. Two entries with the same name but
        // different availability are therefore equal in sets and maps.
        if (obj instanceof AvailableProductResponse && Objects.equals(name, ((AvailableProductResponse) obj).getName())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
