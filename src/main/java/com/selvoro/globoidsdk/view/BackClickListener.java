/*
 * Routes a tap on its view to the activity's back handling, so the on-screen button behaves like
 * the system back key.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

class BackClickListener
implements View.OnClickListener {
    final GloboIDActivity globoIDActivity;

    BackClickListener(GloboIDActivity globoIDActivity) {
        this.globoIDActivity = globoIDActivity;
    }

    public void onClick(View view) {
        this.globoIDActivity.onBackPressed();
    }
}
