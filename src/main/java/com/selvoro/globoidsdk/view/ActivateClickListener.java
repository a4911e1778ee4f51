/*
 * Handles taps on the activate button of the user-code form by recording the click and then
 * checking the typed code against the fragment's userCodePattern. A code that does not match shows
 * the error container with a message. A matching code goes unchanged to the connector's
 * startActivation, which drives the rest of the flow.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvoro.globoidsdk.R;

class ActivateClickListener
implements View.OnClickListener {
    final GloboIDCrossAuthActivity.UserCodeFormFragment userCodeFormFragment;
    final View errorContainer;
    final EditText userCodeInput;
    /**
     * Root view of the form, used to look up the error message text view.
     */
    final View view;

    ActivateClickListener(GloboIDCrossAuthActivity.UserCodeFormFragment userCodeFormFragment, EditText editText, View view, View view2) {
        this.userCodeFormFragment = userCodeFormFragment;
        this.userCodeInput = editText;
        this.errorContainer = view;
        this.view = view2;
    }

    public void onClick(View v) {
        GloboIDCrossAuthActivity.eventTracker.sendClickActivationButtonAction();
        String userCode = this.userCodeInput.getText().toString();
        // Matching covers the whole text, so extra characters around an otherwise valid code make
        // it fail.
        if (!GloboIDCrossAuthActivity.UserCodeFormFragment.userCodePattern.matcher(userCode).matches()) {
            // The text watcher hides this again on the next edit.
            this.errorContainer.setVisibility(View.VISIBLE);
            ((TextView)this.view.findViewById(R.id.fragment_crossauth_form_error_message)).setText("C\u00f3digo inv\u00e1lido.");
        } else {
            this.userCodeFormFragment.connector.startActivation(userCode);
        }
    }
}
