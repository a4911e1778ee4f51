/*
 * True for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.selvoro.globovendassdk.domain.validator;

import android.support.annotation.Nullable;

public final class StringValidator {

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.length() == 0;
    }

}
