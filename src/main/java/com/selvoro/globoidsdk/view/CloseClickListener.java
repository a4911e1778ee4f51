/*
 * Forwards a tap on its view to the activity's closeWindow, which decides how the login window is
 * dismissed.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

class CloseClickListener
implements View.OnClickListener {
    final GloboIDActivity globoIDActivity;

    CloseClickListener(GloboIDActivity globoIDActivity) {
        this.globoIDActivity = globoIDActivity;
    }

    public void onClick(View view) {
        this.globoIDActivity.closeWindow();
    }
}
