/*
 * Wraps a person's complementary fields into the registration form body. No other data from the
 * person is sent.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.data.service.network.input.FormRegisterInput;

public class FormRegisterInputMapper {
    public static FormRegisterInput map(Person person) {
        return new FormRegisterInput(person.getComplementaryFields());
    }
}
