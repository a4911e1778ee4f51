package com.selvoro.globoidsdk.view.userdata;

/**
 * A form field of the user-data enhancement form.
 */
public interface ValueField<T> {
    T getValue();

    boolean isValid();

    /** Shows or hides the field's error. */
    void validate();
}
