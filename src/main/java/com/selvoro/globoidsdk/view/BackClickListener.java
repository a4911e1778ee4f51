package com.selvoro.globoidsdk.view;

import android.view.View;

class BackClickListener
implements View.OnClickListener {
    final /* synthetic */ GloboIDActivity this$0;

    /**
     * Keeps a reference to the activity so the tap can reach it.
     */
    BackClickListener(GloboIDActivity globoIDActivity) {
        this.this$0 = globoIDActivity;
    }

    public void onClick(View view) {
        // The tap takes the same path as the system back key.
        this.this$0.onBackPressed();
    }
}
