package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.data.service.network.input.CreateSubscriptionInput;
import com.selvoro.globovendassdk.data.service.network.input.FormRegisterInput;
import com.selvoro.globovendassdk.data.service.network.input.SubscriptionInput;

/**
 * Builds the create-subscription request body from the subscription flags plus the person's
 * complementary form fields.
 */
public class CreateSubscriptionMapper {
    /**
     * The token and both flags pass through unchanged. Person must be non-null.
     */
    public static CreateSubscriptionInput map(Person person, boolean globoTokenValid, String accessToken, boolean enabled) {
        SubscriptionInput subscription = SubscriptionInputMapper.map(globoTokenValid, accessToken, enabled);
        FormRegisterInput formRegister = FormRegisterInputMapper.map(person);

        return new CreateSubscriptionInput(subscription, formRegister);
    }
}
