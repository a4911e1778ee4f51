/*
 * Immutable customer record with contact data and an address, built through the explicit
 * constructor.
 */
package com.selvoro.globovendassdk.domain.entity;

import lombok.ToString;
import lombok.Value;

@ToString
@Value
public class Person {

  String type;
  String name;
  String email;
  String cpf;
  String cellphone;
  String cellphoneDdd;
  String birthDate;
  Address address;

  /**
   * This value is set here and left out of the constructor, so optIn is false on every Person.
   */
  boolean optIn = false;

  public Person(String type, String name, String email, String cpf, String cellphone, String cellphoneDdd, String birthDate, Address address) {
    this.type = type;
    this.name = name;
    this.email = email;
    this.cpf = cpf;
    this.cellphone = cellphone;
    this.cellphoneDdd = cellphoneDdd;
    this.birthDate = birthDate;
    this.address = address;
  }

}
