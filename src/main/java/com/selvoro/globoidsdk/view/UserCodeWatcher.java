package com.selvoro.globoidsdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Watches the user-code field to switch the activate button on and off.
 */
class UserCodeWatcher
implements TextWatcher {
    final GloboIDCrossAuthActivity.UserCodeFormFragment userCodeFormFragment;
    final Button activateButton;
    final View errorContainer;

    UserCodeWatcher(GloboIDCrossAuthActivity.UserCodeFormFragment userCodeFormFragment, Button button, View view) {
        this.userCodeFormFragment = userCodeFormFragment;
        this.activateButton = button;
        this.errorContainer = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // The activate button is only enabled once a full 8-character code is typed
        boolean shouldEnable = s.length() == 8;
        this.activateButton.setEnabled(shouldEnable);
        // Any edit hides the error until the next failed submit.
        this.errorContainer.setVisibility(View.GONE);
    }
}
