/*
 * Calls onLostFocus only when focus is lost; gaining focus does nothing.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

abstract class OnLostFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) onLostFocus();
    }

    abstract void onLostFocus();
}
