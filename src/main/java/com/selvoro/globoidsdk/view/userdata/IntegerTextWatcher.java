package com.selvoro.globoidsdk.view.userdata;

import android.text.Editable;

/**
 * Hands on the text as a number; -1 when it holds none.
 */
abstract class IntegerTextWatcher extends AfterTextChangeWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
        Integer value;
        try {
            value = Integer.valueOf(editable.toString().trim());
        } catch (NumberFormatException e) {
            value = -1;
        }
        afterTextChanged(value);
    }

    abstract void afterTextChanged(Integer value);
}
