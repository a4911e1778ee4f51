/*
 * Swallows all key input: each key callback returns true, which marks the event as handled without
 * editing the text, so the field changes only when code sets its value.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Takes every key and types nothing, for fields filled by a picker.
 */
class IgnoreKeyListener implements KeyListener {
    @Override
    public int getInputType() {
        // TYPE_NULL tells input methods that the field has no editable text.
        return InputType.TYPE_NULL;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
    }
}
