package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

class CancelActivationClickListener
implements DialogInterface.OnClickListener {
    final /* synthetic */ GloboIDCrossAuthActivity.StartActivationFragment this$0;

    CancelActivationClickListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.this$0 = startActivationFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Cancel is tracked even when no activity is left to finish.
        GloboIDCrossAuthActivity.eventTracker.sendCancelAction(this.this$0.connector.getStartedBy());
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (this.this$0.isAdded()) {
            this.this$0.getActivity().finish();
        }
    }
}
