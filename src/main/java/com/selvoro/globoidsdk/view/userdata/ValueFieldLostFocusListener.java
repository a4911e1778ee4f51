/*
 * Calls validate on the held ValueField when focus leaves the view; gaining focus does nothing,
 * and the view argument is not used.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

/**
 * Validates a field when it loses focus.
 */
class ValueFieldLostFocusListener implements View.OnFocusChangeListener {
    private final ValueField field;

    ValueFieldLostFocusListener(ValueField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) field.validate();
    }
}
