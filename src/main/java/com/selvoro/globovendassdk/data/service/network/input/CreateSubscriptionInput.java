/*
 * Request body nesting the subscription choice under create_subscription and the registration
 * fields under form_register, with Lombok value-based equality and an all-args constructor.
 */
package com.selvoro.globovendassdk.data.service.network.input;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@AllArgsConstructor
public class CreateSubscriptionInput {

    @JsonProperty("create_subscription")
    private SubscriptionInput createSubscription;
    @JsonProperty("form_register")
    private FormRegisterInput formRegister;

}
