/*
 * On the dialog's confirm button, records the confirmation and then continues the activation along
 * one of two paths, chosen by the fragment's authorized flag.
 */
package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

class ConfirmActivationClickListener
implements DialogInterface.OnClickListener {
    final GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment;

    ConfirmActivationClickListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.startActivationFragment = startActivationFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        GloboIDCrossAuthActivity.eventTracker.sendConfirmAction(this.startActivationFragment.connector.getStartedBy());
        // An authorized user gets an extra authorized event and goes straight to activate with the
        // code and product name. Otherwise authorizeForActivation is called instead, and it also
        // receives the serviceId.
        if (this.startActivationFragment.authorized) {
            GloboIDCrossAuthActivity.eventTracker.sendAuthorizedAction(this.startActivationFragment.connector.getStartedBy());
            this.startActivationFragment.connector.activate(this.startActivationFragment.userCode, this.startActivationFragment.productName);
        } else {
            this.startActivationFragment.connector.authorizeForActivation(this.startActivationFragment.userCode, this.startActivationFragment.productName, this.startActivationFragment.serviceId);
        }
    }
}
