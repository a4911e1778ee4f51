package com.selvoro.globoidsdk.view;

import android.view.View;

class GloboIDActivity$2
implements View.OnClickListener {
    final /* synthetic */ GloboIDActivity this$0;

    GloboIDActivity$2(GloboIDActivity globoIDActivity) {
        this.this$0 = globoIDActivity;
    }

    public void onClick(View view) {
        // The tap closes the window instead of navigating back.
        this.this$0.closeWindow();
    }
}
