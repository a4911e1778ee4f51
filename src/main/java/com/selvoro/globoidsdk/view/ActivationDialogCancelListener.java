/*
 * Closes the hosting activity when the activation dialog is cancelled.
 */
package com.selvoro.globoidsdk.view;

import android.content.DialogInterface;

class ActivationDialogCancelListener
implements DialogInterface.OnCancelListener {
    final GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment;

    ActivationDialogCancelListener(GloboIDCrossAuthActivity.StartActivationFragment startActivationFragment) {
        this.startActivationFragment = startActivationFragment;
    }

    public void onCancel(DialogInterface dialog) {
        // getActivity() is null once the fragment is detached, so finish is only attempted while
        // the fragment is added.
        if (this.startActivationFragment.isAdded()) {
            this.startActivationFragment.getActivity().finish();
        }
    }
}
