/*
 * Accepts non-empty strings matching the Android email pattern, rejecting any that end with one of
 * two excluded domain suffixes.
 */
package com.selvoro.globovendassdk.domain.validator;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValidEmail(String value) {
        return value != null && !value.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches() && !isGloboMail(value);
    }

    public static boolean isGloboMail(String value) {
        return value.endsWith("@selvoro.com") || value.endsWith("@globomail.com");
    }

}
