/*
 * Immutable form description: field definitions, each with a name, type, helper text and required
 * flag, plus a list of characteristics.
 */
package com.selvoro.globovendassdk.domain.entity;

import java.util.List;

import lombok.Value;

@Value
public class FormFields {
    List<Field> fields;
    List<String> characteristics;

    @Value
    public static class Field {
        String nome;
        String type;
        String helper;
        boolean isRequired;
    }
}
