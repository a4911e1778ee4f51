package com.selvoro.globoidsdk.view;

import android.view.View;

class CloseClickListener
implements View.OnClickListener {
    final /* synthetic */ GloboIDActivity this$0;

    CloseClickListener(GloboIDActivity globoIDActivity) {
        this.this$0 = globoIDActivity;
    }

    public void onClick(View view) {
        // The tap closes the window instead of navigating back.
        this.this$0.closeWindow();
    }
}
