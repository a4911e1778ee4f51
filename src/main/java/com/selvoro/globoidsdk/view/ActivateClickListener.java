package com.selvoro.globoidsdk.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvoro.globoidsdk.R;

class ActivateClickListener
implements View.OnClickListener {
    final /* synthetic */ GloboIDCrossAuthActivity.UserCodeFormFragment this$0;
    final /* synthetic */ View val$errorContainer;
    final /* synthetic */ EditText val$userCodeInput;
    final /* synthetic */ View val$view;

    ActivateClickListener(GloboIDCrossAuthActivity.UserCodeFormFragment userCodeFormFragment, EditText editText, View view, View view2) {
        this.this$0 = userCodeFormFragment;
        this.val$userCodeInput = editText;
        this.val$errorContainer = view;
        this.val$view = view2;
    }

    public void onClick(View v) {
        // Tracked before validation, so invalid attempts are counted too.
        GloboIDCrossAuthActivity.eventTracker.sendClickActivationButtonAction();
        String userCode = this.val$userCodeInput.getText().toString();
        // The pattern is checked here as well, because the button is enabled on length alone.
        if (!GloboIDCrossAuthActivity.UserCodeFormFragment.userCodePattern.matcher(userCode).matches()) {
            // The text watcher hides this again on the next edit.
            this.val$errorContainer.setVisibility(View.VISIBLE);
            ((TextView)this.val$view.findViewById(R.id.fragment_crossauth_form_error_message)).setText("C\u00f3digo inv\u00e1lido.");
        } else {
            // Only a code matching the pattern starts activation.
            this.this$0.connector.startActivation(userCode);
        }
    }
}
