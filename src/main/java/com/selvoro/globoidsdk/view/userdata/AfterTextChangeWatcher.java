package com.selvoro.globoidsdk.view.userdata;

import android.text.TextWatcher;

/**
 * A TextWatcher that only looks at the text after it changed.
 */
abstract class AfterTextChangeWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
