/*
 * Turns a person response into the domain Person. It first groups the seven address-related
 * values, from street through CEP, into an Address. It then passes that Address along with the
 * identity and contact values.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.data.service.network.response.PersonResponse;
import com.selvoro.globovendassdk.domain.entity.Address;
import com.selvoro.globovendassdk.domain.entity.Person;

public class PersonMapper {
    public static Person map(PersonResponse response) {
        // The arguments are positional, so their order must follow the Address constructor's
        // parameters. Two swapped values of the same type would still compile.
        Address address = new Address(
                response.getAddress(),
                response.getAddressNumber(),
                response.getAddressComplement(),
                response.getCity(),
                response.getState(),
                response.getNeighborhood(),
                response.getCep()
        );

        return new Person(
                response.getType(),
                response.getName(),
                response.getEmail(),
                response.getCpf(),
                response.getCellphone(),
                response.getCellphoneDdd(),
                response.getBornDate(),
                address
        );
    }
}
