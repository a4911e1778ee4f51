/*
 * Immutable postal address value. Lombok's @Value makes the fields private final and adds getters,
 * equals, hashCode and toString, and the constructor takes the fields in declaration order.
 */
package com.selvoro.globovendassdk.domain.entity;

import lombok.Value;

@Value
public class Address {
  String street;
  String number;
  String complement;
  String cityId;
  String stateId;
  String neighborhood;
  String cep;

  public Address(String street, String number, String complement, String cityId, String stateId, String neighborhood, String cep) {
    this.street = street;
    this.number = number;
    this.complement = complement;
    this.cityId = cityId;
    this.stateId = stateId;
    this.neighborhood = neighborhood;
    this.cep = cep;
  }
}
