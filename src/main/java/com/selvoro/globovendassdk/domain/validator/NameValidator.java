/*
 * Requires a non-empty string of at least two words separated by spaces, letters drawn from a-z,
 * A-Z and the À to ú range.
 */
package com.selvoro.globovendassdk.domain.validator;

import java.util.regex.Pattern;

public class NameValidator {
    private static final String NAME_PATTERN = "^([a-zA-ZÀ-ú]{2,}\\s[a-zA-ZÀ-ú]{1,}’?-?[a-zA-ZÀ-ú]{1,}\\s?([a-zA-ZÀ-ú]{1,})?)*$";

    public static boolean isValidName(String value) {
        return value != null && !value.isEmpty() && Pattern.matches(NAME_PATTERN, value);
    }
}
