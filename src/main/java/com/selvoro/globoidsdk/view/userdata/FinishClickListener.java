/*
 * On click, tells the success fragment's callback to finish with success.
 */
package com.selvoro.globoidsdk.view.userdata;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DataEnhancementSuccessFragment fragment;

    FinishClickListener(DataEnhancementSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.callback.finishWithSuccess();
    }
}
