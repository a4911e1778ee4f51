package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

class ActivationDialogCancelListener
implements DialogInterface.OnCancelListener {
    final /* synthetic */ GloboIDCrossAuthActivity.StartActivationFragment this$0;

    ActivationDialogCancelListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.this$0 = startActivationFragment;
    }

    /**
     * Dismissing without a button finishes the activity, as cancel does, but sends no tracking
     * event.
     */
    public void onCancel(DialogInterface dialog) {
        if (this.this$0.isAdded()) {
            this.this$0.getActivity().finish();
        }
    }
}
