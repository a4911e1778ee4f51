/*
 * On the dialog's cancel button, reports a cancel event tagged with whoever started the
 * activation, then closes the hosting activity.
 */
package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

class CancelActivationClickListener
implements DialogInterface.OnClickListener {
    final GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment;

    CancelActivationClickListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.startActivationFragment = startActivationFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        GloboIDCrossAuthActivity.eventTracker.sendCancelAction(this.startActivationFragment.connector.getStartedBy());
        // The event is sent even when the fragment is detached; only the finish needs an attached
        // activity.
        if (this.startActivationFragment.isAdded()) {
            this.startActivationFragment.getActivity().finish();
        }
    }
}
