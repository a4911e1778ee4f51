package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

/**
 * Confirm button of the activation dialog; the confirm event is tracked in every case.
 */
class ConfirmActivationClickListener
implements DialogInterface.OnClickListener {
    final /* synthetic */ GloboIDCrossAuthActivity.StartActivationFragment this$0;

    ConfirmActivationClickListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.this$0 = startActivationFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        GloboIDCrossAuthActivity.eventTracker.sendConfirmAction(this.this$0.connector.getStartedBy());
        // Already authorized users activate directly and get an extra event; the others must first
        // authorize for the service.
        if (this.this$0.authorized) {
            GloboIDCrossAuthActivity.eventTracker.sendAuthorizedAction(this.this$0.connector.getStartedBy());
            this.this$0.connector.activate(this.this$0.userCode, this.this$0.productName);
        } else {
            this.this$0.connector.authorizeForActivation(this.this$0.userCode, this.this$0.productName, this.this$0.serviceId);
        }
    }
}
