/*
 * Converts the complementary-fields response into the domain FormFields. Each field response is
 * copied into a FormFields.Field in list order, and the characteristics list is passed through as
 * is.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.data.service.network.response.ComplementaryFieldsResponse;
import com.selvoro.globovendassdk.data.service.network.response.FormFieldResponse;
import com.selvoro.globovendassdk.domain.entity.FormFields;

import java.util.ArrayList;
import java.util.List;

public class FormFieldsMapper {
    public static FormFields map(ComplementaryFieldsResponse response) {
        List<FormFields.Field> fields = new ArrayList<>();
        // A null field list throws NullPointerException here, and an empty one gives an empty
        // field list.
        for (FormFieldResponse field : response.getFields()) {
            fields.add(new FormFields.Field(field.getName(), field.getType(), field.getHelp(), field.isMandatory()));
        }

        List<String> characteristics = response.getCharacteristics();
        return new FormFields(fields, characteristics);
    }
}
