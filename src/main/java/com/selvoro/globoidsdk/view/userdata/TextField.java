/*
 * Lays out an EditText with an error TextView below it, and the error stays hidden until
 * showError. The constructor copies android:hint and android:inputType from the XML attributes
 * onto the input. Values, text watchers and key, click and focus listeners are all routed to the
 * input, so the layout acts as one field.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text input with its error line under it. Listeners go to the input; android:hint and
 * android:inputType are the input's.
 */
public class TextField extends LinearLayout {
    private final EditText input;
    private final TextView error;

    public TextField(Context context) {
        this(context, null);
    }

    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        error = new TextView(context);
        error.setTextColor(0xFFC62828);
        error.setVisibility(GONE);
        // Index 0 is hint and index 1 is inputType, following this array's order. inputType is set
        // only when the XML gives it, otherwise the EditText keeps its default. The TypedArray
        // must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        input.setHint(a.getText(0));
        if (a.hasValue(1)) input.setInputType(a.getInt(1, 0));
        a.recycle();
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getValue() {
        return input.getText().toString();
    }

    /**
     * Returns this, so it can be chained with addTextChangedListener.
     */
    public TextField setValue(String value) {
        input.setText(value);
        return this;
    }

    public void showError(String message) {
        error.setText(message);
        error.setVisibility(VISIBLE);
    }

    public void hideError() {
        error.setVisibility(GONE);
    }

    public TextField addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
        return this;
    }

    public void setKeyListener(KeyListener keyListener) {
        input.setKeyListener(keyListener);
    }

    /**
     * Overridden so that click and focus listeners reach the input, which is the view that
     * actually takes clicks and focus, not the surrounding layout.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        input.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        input.setOnFocusChangeListener(listener);
    }
}
