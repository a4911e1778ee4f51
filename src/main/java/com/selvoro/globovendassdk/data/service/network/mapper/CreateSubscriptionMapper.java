/*
 * Builds the create-subscription request body by joining two parts. The subscription part comes
 * from the opt-in flag, product id and trial flag. The registration form part comes from the
 * person's complementary fields.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.data.service.network.input.CreateSubscriptionInput;
import com.selvoro.globovendassdk.data.service.network.input.FormRegisterInput;
import com.selvoro.globovendassdk.data.service.network.input.SubscriptionInput;

public class CreateSubscriptionMapper {
    /**
     * The product id and both flags pass through unchanged. Person must be non-null.
     */
    public static CreateSubscriptionInput map(Person person, boolean optInGlobo, String productId, boolean trialPeriod) {
        SubscriptionInput subscription = SubscriptionInputMapper.map(optInGlobo, productId, trialPeriod);
        // This step is independent of the one above, so the two calls can run in either order.
        FormRegisterInput formRegister = FormRegisterInputMapper.map(person);

        return new CreateSubscriptionInput(subscription, formRegister);
    }
}
